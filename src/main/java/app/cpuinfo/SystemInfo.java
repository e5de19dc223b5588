/*
 * Plain holder for device-wide CPU readings and identification strings, where -1 or an empty
 * string means not yet filled, together with the Android Context passed at construction.
 */
package app.cpuinfo;

import android.content.Context;

public class SystemInfo {

	public int coreCount = -1;
	public int threadCount = -1;
	public int cacheLineSize = -1;
	public int bitness = -1;
	public double frequencyMin = -1;
	public double frequencyMax = -1;
	public double loadAverage = -1;
	public double temperature = -1;
	public int voltage = -1;

	public String architecture = "";
	public String implementer = "";
	public String part = "";
	public String features = "";
	public String hardware = "";
	public String serial = "";
	public Context context;

	public SystemInfo(Context c) 
	{
		context = c;
	}
	
}
