package app.cpuinfo;

import com.welnelia.CPUIDSDK.CPUID;

import java.util.ArrayList;

public class CpuIdInfo extends CpuInfoBase {
	public int leaf = -1;
    public int major = -1;
	public int minor = -1;
	public int steppingId = -1;
	public int count = -1;
	public ArrayList entries = new ArrayList();
	
	@Override
	public String describe() {
		return versionString();
	}

	public String versionString() 
	{
		String result = "";
		
		if (major >= 0 && minor >= 0 && steppingId >= 0)
		{
			result = Integer.toHexString(major) + "." + Integer.toHexString(minor) + "." + Integer.toHexString(steppingId);
		}
		
		return result;
	}

	/**
	 * Counts distinct APIC ids after masking with the rounded-up sharingThreads, giving the number of
	 * cache instances. Returns null when no id is 0 or greater. At most 32 distinct masks fit in
	 * the array.
	 */
	public CacheInfo createCacheInfo(int level, int type, int sharingThreads, int sizeKb) 
	{
		int cacheMask = 0;
		int seenMasks[] = new int[32];
		int k = 0;
		int i = 0;
		int entryCount = 0;
		CacheInfo result = null;
		
		for (k=0; k<32; k++)
		{
			seenMasks[k] = -1;
		}
		
		k = 0;
		entryCount = entries.size();
		
		for (i=0; i<entryCount; i++)
		{
            int id = ((ApicCore) entries.get(i)).apicId;

			if (id >= 0)
			{
				int sharingSpan = CPUID.settings.roundUpToPowerOfTwo(sharingThreads);
				cacheMask = id & (-(sharingSpan));
			
				boolean okToAdd = true;
				for (int j=0; j<k; j++)
				{
					if (seenMasks[j] == cacheMask) 
					{
						okToAdd = false;
					}
				}
				
				if (okToAdd)
				{
					seenMasks[k] = cacheMask;
					k++;
					
				}
			}
		}

		if (k > 0)
		{
			result = new CacheInfo(k, level, type, sizeKb);
		}
		
		return result;
	}
}
