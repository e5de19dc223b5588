package app.cpuinfo;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the cpu&lt;N&gt; folders of /sys/devices/system/cpu, one per virtual CPU device.
 */
public class CpuDirFilter implements FileFilter {

	public CpuDirFilter(CpuInfo owner) {
	}

	@Override
	public boolean accept(File pathname) {
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}
