package app.cpuinfo;

import com.welnelia.CPUIDSDK.CPUID;

import java.util.ArrayList;

public class CpuIdInfo extends CpuInfoBase {
	public int leaf = -1;
    public int major = -1;
	public int minor = -1;
	public int stepping2 = -1;
	public int count = -1;
	public ArrayList entries = new ArrayList();
	
	@Override
	public String describe() {
		return versionString();
	}

	public String versionString() 
	{
		String result = "";
		
		if (major >= 0 && minor >= 0 && stepping2 >= 0)
		{
			result = Integer.toHexString(major) + "." + Integer.toHexString(minor) + "." + Integer.toHexString(stepping2);
		}
		
		return result;
	}

	/**
	 * Counts distinct APIC ids after masking with the rounded-up sizeCode, giving the number of
	 * cache instances. Returns null when no id is 0 or greater. At most 32 distinct masks fit in
	 * the array.
	 */
	public CacheInfo createCacheInfo(int mode, int kind, int sizeCode, int count) 
	{
		int lineMask = 0;
		int lineSizes[] = new int[32];
		int k = 0;
		int i = 0;
		int count2 = 0;
		CacheInfo result = null;
		
		for (k=0; k<32; k++)
		{
			lineSizes[k] = -1;
		}
		
		k = 0;
		count2 = entries.size();
		
		for (i=0; i<count2; i++)
		{
            int id = ((ApicCore) entries.get(i)).apicId;

			if (id >= 0)
			{
				int cs = CPUID.settings.roundUpToPowerOfTwo(sizeCode);
				lineMask = id & (-(cs));
			
				boolean okToAdd = true;
				for (int j=0; j<k; j++)
				{
					if (lineSizes[j] == lineMask) 
					{
						okToAdd = false;
					}
				}
				
				if (okToAdd)
				{
					lineSizes[k] = lineMask;
					k++;
					
				}
			}
		}

		if (k > 0)
		{
			result = new CacheInfo(k, mode, kind, count);
		}
		
		return result;
	}
}
