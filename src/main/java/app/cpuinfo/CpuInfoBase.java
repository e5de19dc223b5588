/*
 * Abstract base for CPU description objects: fields start unset (-1, 0 or empty) and describe
 * yields an empty string unless a subclass overrides it.
 */
package app.cpuinfo;

public abstract class CpuInfoBase {
	public int category = 0;
	public String vendorName = "";
	public String modelName = "";
	public int stepping = -1;
	public String revision = "";
	public int coreCount = 0;
	public int minFreq = -1;
	public int maxFreq = -1;

	public String describe() {
		return "";
	}
}
