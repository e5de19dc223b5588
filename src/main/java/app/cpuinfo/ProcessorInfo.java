/*
 * Mutable record of one processor's identity, frequency and cache details, whose computeSize
 * totals the category values of up to three linked CpuInfoBase cache objects.
 */
package app.cpuinfo;

import java.util.ArrayList;

public class ProcessorInfo {

	public String name = "";
	public String vendor = "";
	public String model = "";
	public String socName = "";
	public String socVendor = "";
	public String governor = "";
	public int coreIndex = 0;
	public int minimumSize = 1;
	public int currentSize = -1;
	public int flags = 0;
	public int cacheSizes[] = null;
	public int lowestLevel = -1;
	public int highestLevel = -1;
	public int online = 0;
	public CpuInfoBase primaryCache = null;
	public CpuInfoBase secondaryCache = null;
	public CpuInfoBase tertiaryCache = null;
	public int mode = 0;
	public CpuInfoBase caches[] = new CpuInfoBase[3];
	public int len = 0;
	public String serial = "";
	public String arch = "";
	public String bogus = "";
	public int pid = -1;
	public int maxFreq = -1;
	public int minFreq = -1;
	public ArrayList entries = new ArrayList();
	
	
	/**
	 * Takes primaryCache's category floored at 0, adds secondary and tertiary only when present
	 * and positive, stores the sum in currentSize, and falls back to minimumSize when it is not
	 * positive; primary 2, secondary 0, tertiary 3 gives 5, and all zero gives 1. primaryCache
	 * must be non-null.
	 */
	public int computeSize() 
	{
		int result = 0;
	
		currentSize = Math.max(result, primaryCache.category);
	
		if (secondaryCache!=null && secondaryCache.category > 0)
		{
			currentSize += secondaryCache.category;
		}
		
		if (tertiaryCache!=null && tertiaryCache.category > 0)
		{
			currentSize += tertiaryCache.category;
		}
		
		result = currentSize;
	
		if (result <= 0)
		{
			result = minimumSize;
		}
		
		return result;
	}
	
	{
		caches[2] = null;
		caches[1] = null;
		caches[0] = null;
	}
		
	
}
