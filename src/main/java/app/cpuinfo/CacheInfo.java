package app.cpuinfo;

/**
 * One cache descriptor: how many instances there are, its level, its type code (cpuid leaf 4:
 * 1 data, 2 instruction, 3 unified) and its size in KB.
 */
public class CacheInfo {
	public int count;
	public int level;
	public int type;
	public int sizeKb;

	public CacheInfo(int count, int level, int type, int sizeKb)
	{
		this.count = count;
		this.level = level;
		this.type = type;
		this.sizeKb = sizeKb;
	}
}
