/*
 * Builds a processor description for an Android device from /proc/cpuinfo, sysfs cpufreq and cache
 * files, Build fields and GPU sysfs nodes, and refreshes live clock and load readings. load()
 * counts the cpu directories first, then detectCpuLayout() clears socs and picks the ARM, x86 or
 * MIPS parser from the first supported ABI; each parser appends ProcessorInfo entries to socs and
 * sizes per-core arrays and loops with coreCount. The ARM parser groups up to three core clusters
 * by implementer, variant, part and revision, then runs ordered string tests, many of them
 * independent, so a later match overwrites an earlier one. updateCoreStats() then walks socs,
 * storing each core's current frequency and the GPU frequency and load, which come from fallback
 * chains of sysfs readers that use -1 for a failed read.
 */
package app.cpuinfo;

import android.os.Build;

import com.welnelia.CPUIDSDK.CPUID;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;

/**
 * Holds the detected layout in socs plus shared inputs: coreCount bounds every per-core loop and
 * array, while gpuVendor and boardName are copied into each new ProcessorInfo as serial and arch
 * and later steer model detection.
 */
@SuppressWarnings("unused")
public
class CpuInfo {
	public final boolean           ready   = false;
	
	/**
	 * Set from countCores by load(); parseArmCpuInfo may lower it to the number of processor
	 * entries, and all three parsers use it to size per-core arrays.
	 */
	public int                     coreCount;
	/**
	 * The parsers copy it into info.serial, and the ARM parser tests that copy for vendor
	 * substrings when picking a model.
	 */
	public String                  gpuVendor;
	/**
	 * Copied into info.arch; many ARM model choices test that copy for short number substrings
	 * such as "540" or "620".
	 */
	public String                  boardName;
	/**
	 * Created by load() only when CPUID.enabled is set and the SDK level is below O;
	 * updateCoreStats skips it while it is null.
	 */
	public CpuUsageMonitor         tracker = null;
	/**
	 * Raw list of ProcessorInfo entries: one per package on x86 and a single entry on ARM and
	 * MIPS. detectCpuLayout clears it before each parse, and readers cast each element back to
	 * ProcessorInfo.
	 */
	@SuppressWarnings("RawUseOfParameterized")
	public ArrayList socs = new ArrayList();
	
	{
		// Gives both strings a non-null start, so the contains tests on the copied serial and arch
		// cannot throw when nothing else assigns them.
		gpuVendor = "";
		boardName = "";
	}
	
	/**
	 * Returns the kgsl max_gpuclk value read through CPUID.settings, or -1 if the read throws;
	 * parseArmCpuInfo stores it as info.maxFreq.
	 */
	public
	int getMaxGpuClock()
	{
		try {
			return CPUID.settings.readIntFromFile("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Returns the ProcessorInfo at index, or null when socs is empty; on a non-empty list an
	 * out-of-range index throws from ArrayList.get.
	 */
	public
	ProcessorInfo getSoc(int index)
	{
		if (socs.size() > 0) {
			return (ProcessorInfo) socs.get(index);
		}
		return null;
	}
	
	/**
	 * Matches a lowercased hardware string against a fixed chip table and writes vendor, bogus,
	 * socName, currentSize and flags; a string that holds no key leaves info as it was.
	 * parseArmCpuInfo calls it twice, first with Build.HARDWARE and then with the Hardware line,
	 * so a match in the second call overwrites the first.
	 */
	public final
	void applyMediaTekModel(String hardware, ProcessorInfo info) throws IOException
	{
		
		// All tests are plain substring checks, so the first entry whose key appears anywhere in
		// the string wins and the rest of the chain is skipped.
		final String hw = hardware;
		
		// Order matters wherever one key contains another: the longer key has to be tested first,
		// or the shorter one would claim the string.
		if (hw.contains("mt6517")) {
			info.vendor = "MediaTek MT6517";
			info.bogus = "MT6517";
			info.currentSize = 40;
			info.flags = 11;
		} else if (hw.contains("mt6572")) {
			info.vendor = "MediaTek MT6572";
			info.bogus = "MT6572";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6575")) {
			info.vendor = "MediaTek MT6575";
			info.bogus = "MT6575";
			info.currentSize = 40;
			info.flags = 11;
		} else if (hw.contains("mt6577")) {
			info.vendor = "MediaTek MT6577";
			info.bogus = "MT6577";
			info.currentSize = 40;
			info.flags = 11;
		} else if (hw.contains("mt6580")) {
			info.vendor = "MediaTek MT6580";
			info.bogus = "MT6580";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6582")) {
			info.vendor = "MediaTek MT6582";
			info.bogus = "mt6582";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6588")) {
			info.vendor = "MediaTek MT6588";
			info.bogus = "MT6588";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6589")) {
			info.vendor = "MediaTek MT6589";
			info.bogus = "MT6589";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6591")) {
			info.vendor = "MediaTek MT6591";
			info.bogus = "MT6591";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6592")) {
			info.vendor = "MediaTek MT6592";
			info.bogus = "MT6592";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6595")) {
			info.vendor = "MediaTek MT6595";
			info.bogus = "MT6595";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6732")) {
			info.vendor = "MediaTek MT6732";
			info.bogus = "MT6732";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6735")) {
			info.vendor = "MediaTek MT6735";
			info.bogus = "MT6735";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6739")) {
			info.vendor = "MediaTek MT6739";
			info.bogus = "MT6739";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6750")) {
			info.vendor = "MediaTek MT6750";
			info.bogus = "MT6750";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6752")) {
			info.vendor = "MediaTek MT6752";
			info.bogus = "MT6752";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6753")) {
			info.vendor = "MediaTek MT6753";
			info.bogus = "MT6753";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6755")) {
			// From this entry on, the table also writes socName with the chip number while vendor
			// carries a series name; the entries above leave socName untouched.
			info.vendor = "MediaTek Helio P10";
			info.bogus = "P10";
			info.socName = "MT6755";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6757")) {
			info.vendor = "MediaTek Helio P20";
			info.bogus = "P20";
			info.socName = "MT6757";
			info.currentSize = 16;
			info.flags = 11;
		} else if (hw.contains("mt6765")) {
			info.vendor = "MediaTek Helio P35";
			info.bogus = "P35";
			info.socName = "MT6765";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6761")) {
			info.vendor = "MediaTek Helio A22";
			info.bogus = "A22";
			info.socName = "MT6761";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6762")) {
			info.vendor = "MediaTek Helio P22";
			info.bogus = "P22";
			info.socName = "MT6762";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6768")) {
			info.vendor = "MediaTek Helio P65";
			info.bogus = "P65";
			info.socName = "MT6768";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6771v/ct")) {
			info.vendor = "MediaTek Helio P70";
			info.bogus = "P70";
			info.socName = "MT6771V/CT";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6771v/c")) {
			info.vendor = "MediaTek Helio P60";
			info.bogus = "P60";
			info.socName = "MT6771V/C";
			info.currentSize = 12;
			info.flags = 11;
		}else if (hw.contains("mt6771v/wt")) {
			info.vendor = "MediaTek Helio P70";
			info.bogus = "P70";
			info.socName = "MT6771V/WT";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6771v/w")) {
			info.vendor = "MediaTek Helio P60";
			info.bogus = "P60";
			info.socName = "MT6771V/W";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6771")) {
			info.vendor = "MediaTek Helio P60";
			info.bogus = "P60";
			info.socName = "MT6771";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6779")) {
			info.vendor = "MediaTek Helio P90/P95";
			info.bogus = "P90/P95";
			info.socName = "MT6779";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6785")) {
			info.vendor = "MediaTek Helio G90";
			info.bogus = "G90";
			info.socName = "MT6785";
			info.currentSize = 12;
			info.flags = 11;
		} else if (hw.contains("mt6795")) {
			info.vendor = "MediaTek Helio X10";
			info.bogus = "X10";
			info.socName = "MT6795";
			info.currentSize = 28;
			info.flags = 11;
		} else if (hw.contains("mt6797d")) {
			info.vendor = "MediaTek Helio X23";
			info.bogus = "X23";
			info.socName = "MT6797D";
			info.currentSize = 20;
			info.flags = 11;
		} else if (hw.contains("mt6797t")) {
			info.vendor = "MediaTek Helio X25";
			info.bogus = "X25";
			info.socName = "MT6797T";
			info.currentSize = 20;
			info.flags = 11;
		} else if (hw.contains("mt6797x")) {
			info.vendor = "MediaTek Helio X27";
			info.bogus = "X27";
			info.socName = "MT6797X";
			info.currentSize = 20;
			info.flags = 11;
		} else if (hw.contains("mt6797")) {
			info.vendor = "MediaTek Helio X20/X23/X25/X27";
			info.bogus = "X2X";
			info.socName = "MT6797";
			info.currentSize = 20;
			info.flags = 11;
		} else if (hw.contains("mt6799")) {
			info.vendor = "MediaTek Helio X30";
			info.bogus = "X30";
			info.socName = "MT6799";
			info.currentSize = 10;
			info.flags = 11;
		} else if (hw.contains("mt8377")) {
			info.vendor = "MediaTek MT8377";
			info.bogus = "MT8377";
			info.currentSize = 40;
			info.flags = 11;
		} else if (hw.contains("mt8382")) {
			// This entry and the next two set no currentSize, so any value left by earlier code
			// stays in place.
			info.vendor = "MediaTek MT8382";
			info.bogus = "MT8382";
			info.flags = 11;
		} else if (hw.contains("mt8127")) {
			info.vendor = "MediaTek MT8127";
			info.bogus = "MT8127";
			info.flags = 11;
		} else if (hw.contains("mt8167")) {
			info.vendor = "MediaTek MT8167";
			info.bogus = "MT8167";
			info.flags = 11;
		}
		
		// Runs for any string containing "mt6797", including the suffixed keys, so the readout can
		// replace whatever the table picked.
		if (hw.contains("mt6797")) {
			FileInputStream file;
			try {
				// Only FileNotFoundException is caught here; any other IOException from reading or
				// closing passes to parseArmCpuInfo and from there to load(), which catches it.
				file = new FileInputStream("/sys/bus/platform/drivers/dev_info/dev_info");
				BufferedInputStream in = new BufferedInputStream(file);
				byte[] buffer = new byte[512];
				
				// Asks for at most 404 bytes into a 512-byte buffer; a shorter read skips the
				// decoding and keeps the table's values.
				int bytesRead = in.read(buffer, 0, 404);
				if (bytesRead >= 404) {
					// Values are read at byte offsets 20 and 92 (72 + 20) with
					// CPUID.settings.readLittleEndianInt; secondBlockCode picks the branch, and
					// firstBlockCode matters only for codes 0 and 3.
					int firstBlockCode = CPUID.settings.readLittleEndianInt(buffer, 20);
					int secondBlockCode = CPUID.settings.readLittleEndianInt(buffer, 72 + 20);
					
					// secondBlockCode values other than 0, 1, 3, 4 and 6 keep the earlier result.
					switch (secondBlockCode) {
						
						case 0:
						case 3:
							// Only the lowest bit of firstBlockCode separates X23 from X20.
							if ((firstBlockCode & 0x01) == 1) {
								info.vendor = "MediaTek X23";
								info.bogus = "X23";
								info.socName = "MT6797D";
								info.currentSize = 20;
								info.flags = 11;
							} else {
								info.vendor = "MediaTek X20";
								info.bogus = "X20";
								info.socName = "MT6797";
								info.currentSize = 20;
								info.flags = 11;
							}
							break;
						case 4:
							info.vendor = "MediaTek X27";
							info.bogus = "X27";
							info.socName = "MT6797X";
							info.currentSize = 20;
							info.flags = 11;
							break;
						// Codes 1 and 6 share one result, as codes 0 and 3 share the branch above.
						case 1:
						case 6:
							info.vendor = "MediaTek X25";
							info.bogus = "X25";
							info.socName = "MT6797T";
							info.currentSize = 20;
							info.flags = 11;
							break;
					}
				}
				
				in.close();
				file.close();
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tries six GPU clock sources in a fixed order and returns the first non-negative reading, or
	 * -1 when all fail. Each reader scales its own raw value, so the unit depends on which node
	 * answered: readMaliGpuClock turns 600 into 600000000, while readKgslGpuClock returns its
	 * value as read.
	 */
	public
	int getGpuFreq()
	{
		// The -1 start is overwritten at once; each later source is asked only while the result is
		// still negative.
		int freq = -1;
		freq = readKgslGpuClock();
		if (freq < 0) freq = readTegraGpuRate();
		if (freq < 0) freq = readDevfreqGpuFreq();
		if (freq < 0) freq = readMaliGpuClock();
		if (freq < 0) freq = readDfrgxFreq();
		if (freq < 0) freq = readVpuFreq();
		
		return freq;
	}
	
	/**
	 * Returns the first reading that is not exactly -1, trying readMaliUtilization, then
	 * getHost1xGpuLoad, then getGpuBusyPercent. Only an exact -1 moves on to the next source, so
	 * any other negative value is returned as it is. The last source returns -1 for an empty or
	 * unreadable line and 0 when it cannot form a ratio.
	 */
	public
	int getGpuLoad()
	{
		int util = readMaliUtilization();
		if (util == -1) util = getHost1xGpuLoad();
		if (util == -1) util = getGpuBusyPercent();
		
		return util;
	}
	
	/**
	 * Parses the kgsl gpubusy line as two numbers, active then total, and returns active * 100 /
	 * total cut down to an int. For "500 2000" the loop collects 500 at the space and 2000 at the
	 * last character, giving 25.
	 */
	public
	int getGpuBusyPercent()
	{
		String busyLine = "";
		
		
		try {
			busyLine = CPUID.settings.readFirstLine("/sys/class/kgsl/kgsl-3d0/gpubusy");
			
			// -1 marks a slot that never received a number; both values start that way and are
			// copied into the values array below.
			int sumTotal  = -1;
			int sumActive = -1;
			int length    = busyLine.length();
			
			// An empty line returns -1 so getGpuLoad moves to another source; a non-empty line
			// with no digits returns 0 instead.
			if (length == 0) return -1;
			
			int    valueIndex = 0;
			int[]  values     = {sumActive,sumTotal};
			String digits     = "";
			// Digits build the current number and every other character is dropped; a space or the
			// final character ends the number, and a digit in the last position is appended before
			// that flush. Runs of spaces flush nothing because digits is empty. A third number
			// would index past the two-slot array, and the catch below turns that into -1.
			for (int i = 0; i < length; i++) {
				Character c = busyLine.charAt(i);
				if (Character.isDigit(c)) {
					digits = digits + c;
				}
				if (c == ' ' || (i == length - 1)) {
					if (digits.length() > 0) {
						values[valueIndex] = Integer.parseInt(digits);
						valueIndex++;
					}
					digits = "";
				}
			}
			sumActive = values[0];
			sumTotal = values[1];
			
			// A ratio is formed only when active is non-zero and total is positive; otherwise,
			// including a missing active value, the result is 0. With 3 and 7 the float is about
			// 42.86, which the cast cuts to 42.
			return sumActive != -1 ?
			       (int) ((sumActive != 0 && sumTotal > 0) ? (100.0f * sumActive / sumTotal) : 0.0f) :
			       0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return -1;
	}
	
	public
	int getHost1xGpuLoad()
	{
		try {
			// The raw value is divided by ten, so 455 is returned as 45; a failed read stays -1.
			int load = CPUID.settings.readIntFromFile("/sys/devices/platform/host1x/gk20a.0/load");
			return load == -1 ? -1 : load / 10;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Reads cpuinfo_min_freq for one core, e.g. core 2 reads
	 * /sys/devices/system/cpu/cpu2/cpufreq/cpuinfo_min_freq; any exception gives -1. The index is
	 * put into the path as passed, so callers derive it from coreCount or cluster sizes.
	 */
	public
	int getCoreMinFreq(int core)
	{
		try {
			return CPUID.settings.readIntFromFile(("/sys/devices/system/cpu/cpu"+core+"/cpufreq/cpuinfo_min_freq"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Reads the core's scaling_cur_freq, the live value updateCoreStats stores per core; any
	 * exception gives -1.
	 */
	public
	int getCoreCurFreq(int core)
	{
		try {
			return CPUID.settings.readIntFromFile(("/sys/devices/system/cpu/cpu"+core+"/cpufreq/scaling_cur_freq"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Reads the core's cpuinfo_max_freq; the ARM parser uses it for cluster maxima, the scan that
	 * sets lowestLevel and a few direct checks, with -1 on an exception.
	 */
	public
	int getCoreMaxFreq(int core)
	{
		try {
			return CPUID.settings.readIntFromFile(("/sys/devices/system/cpu/cpu"+core+"/cpufreq/cpuinfo_max_freq"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Returns the first line of cpu0's scaling_governor; an IOException, including a missing file,
	 * yields "unknown", while an empty file yields null from readLine. try-with-resources closes
	 * the file on both paths.
	 */
	public
	String getGovernor()
	{
		String governor;
		try (RandomAccessFile f = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor", "r")) {
			governor = f.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			governor = "unknown";
		}
		return governor;
	}
	
	/**
	 * Counts the entries under /sys/devices/system/cpu that CpuDirFilter accepts; load() stores
	 * the result in coreCount before any parser runs.
	 */
	public final
	int countCores()
	{
		try {
			File dir = new File("/sys/devices/system/cpu/");
			
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuDirFilter(this));
			
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Also reached when listFiles returns null because the directory cannot be listed,
			// since files.length then throws.
			return 1; // Default to return 1 core
		}
	}
	
	/**
	 * Refreshes everything in a needed order: coreCount first, since the parsers size arrays and
	 * loops with it, then the layout, which clears and refills socs, then updateCoreStats, which
	 * walks socs. An IOException from the layout step is printed and updateCoreStats is skipped
	 * for that call.
	 */
	public
	void load()
	{
		coreCount = countCores();
		
		// Build.VERSION_CODES.O is API level 26, so the tracker exists only below it and only when
		// CPUID.enabled is set; on later levels tracker stays null.
		if (CPUID.enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			tracker = new CpuUsageMonitor();
		}
		
		try {
			
			detectCpuLayout();
			updateCoreStats();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Writes each core's current frequency into its entry's cacheSizes and stores the GPU
	 * frequency in pid and the GPU load in minFreq on every entry. lastIndex runs across entries,
	 * so with two entries of minimumSize 4 the first reads cores 0-3 and the second cores 4-7;
	 * indices at or past coreCount are skipped but still counted.
	 */
	public
	void updateCoreStats()
	{
		
		ProcessorInfo info;
		
		
		int lastIndex = 0;
		
		for (Object ps : socs) {
			info = (ProcessorInfo) ps;
			
			// Each parser allocates cacheSizes with minimumSize slots, so i stays inside the
			// array.
			for (int i = 0; i < info.minimumSize; i++) {
				if (lastIndex < coreCount) {
					info.cacheSizes[i] = getCoreCurFreq(lastIndex);
				}
				lastIndex++;
			}
			// Both GPU readings are taken again for every entry, so each entry gets a fresh read
			// of the same sources.
			info.pid = getGpuFreq();
			info.minFreq = getGpuLoad();
		}
		if (tracker != null) {
			// Called for its effect; the returned percentage is not kept here.
			tracker.getUsagePercent();
		}
		
	}
	
	/**
	 * Labels matched with findInLine; the parsers append "\t:" to most of them, so a label must be
	 * followed by a tab and a colon. arj_str carries its own colon with no tab, for lines where
	 * the colon follows the label directly. num_str and processor_str differ only in case, and
	 * findInLine with a plain string matches case-sensitively.
	 */
	private static final String processor_str     = "Processor";
	private static final String art_str           = "CPU architecture";
	private static final String arj_str           = "CPU architecture:";
	private static final String imp_str           = "CPU implementer";
	private static final String var_str           = "CPU variant";
	private static final String par_str           = "CPU part";
	private static final String rev_str           = "CPU revision";
	private static final String num_str           = "processor";
	private static final String hwr_str           = "Hardware";
	private static final String name_str          = "model name";
	
	/**
	 * Reads /proc/cpuinfo line by line, grouping up to three core clusters by implementer,
	 * variant, part and revision, then adds one ProcessorInfo to socs and fills its name fields
	 * through ordered tests on implementer, part code, Build strings, the Hardware line and the
	 * serial and arch copies. It ends by ordering the clusters into info.caches and returns true
	 * on every path; IOExceptions from opening the file or from applyMediaTekModel propagate.
	 */
	public final
	boolean parseArmCpuInfo() throws IOException
	{
		FileInputStream       fis     = new FileInputStream("/proc/cpuinfo");
		Scanner               scanner = new Scanner(fis);
		
		String characterDelimiter = System.getProperty("line.separator");
		
		// All four Build strings are lowercased with a fixed locale so the lowercase keys below
		// match whatever the device's default locale is; Build.MODEL is read again later in its
		// own case for prefix tests.
		String hardware = Build.HARDWARE.toLowerCase( Locale.ENGLISH );
		String cpumodel = Build.MODEL.toLowerCase( Locale.ENGLISH );
		String cpuboard = Build.BOARD.toLowerCase( Locale.ENGLISH );
		String cpucustomoem = Build.MANUFACTURER.toLowerCase( Locale.ENGLISH );
		ProcessorInfo info = new ProcessorInfo();
		// Up to three core clusters, filled in the order they appear in /proc/cpuinfo
		VendorInfo firstVendorInfo = new VendorInfo();
		firstVendorInfo.coreCount = 0;
		// The first cluster starts at cpu0, so its frequency range is read from core 0 before
		// parsing.
		firstVendorInfo.minFreq = this.getCoreMinFreq(0);
		firstVendorInfo.maxFreq = this.getCoreMaxFreq(0);
		// Created on demand when a second or third distinct value shows up; null after the loop
		// means that cluster was never seen.
		VendorInfo secondVendorInfo = null;
		VendorInfo thirdVendorInfo = null;
		int processorCount=0;

		
		// Text of the Hardware line as read; lowercased later as procLower for chip-name tests.
		String proc = "";
		// Each pass handles one line: a findInLine test that fails leaves the scanner where it
		// was, so the next test looks at the same line, and the matching branch consumes the rest
		// with nextLine before continue. Lines matching nothing are skipped at the bottom, and an
		// exception only abandons the current pass.
		while (scanner.hasNextLine()) {
			
			try {

					if (scanner.findInLine(processor_str + "\t:") != null){
						// A later model name line overwrites this, since both labels write
						// info.name.
						info.name = scanner.nextLine();
						continue;
					}
					
					// Counts "processor" entries. processorCount later caps coreCount, and the index
					// value itself is discarded.
					if (scanner.findInLine(num_str + "\t:") != null) {
						try {
							// scanner.next() consumes the token whether or not it decodes; the
							// decoded value itself is not used.
							int ival = Integer.decode(scanner.next());
						} catch (Exception e) {
						}
						scanner.nextLine();
						processorCount++;
						continue;
					}
					
					if (scanner.findInLine(name_str + "\t:") != null) {
						info.name = scanner.nextLine();
						
						continue;
					}
					
					// Clusters are filled by first appearance: the first implementer value goes to
					// the first cluster, the next different value to the second, the next to the
					// third, and repeats are ignored. For 0x41 on four cores followed by 0x51, the
					// first cluster gets 65 and the second 81; Integer.decode accepts the 0x
					// prefix.
					if (scanner.findInLine(imp_str + "\t:") != null) {
						try {
							int ival = Integer.decode(scanner.next());
							if (firstVendorInfo.vendorCode == -1){
								firstVendorInfo.vendorCode = ival;
							} else if (firstVendorInfo.vendorCode != ival) {
								if (secondVendorInfo == null){
									secondVendorInfo = new VendorInfo();
								}
								if (secondVendorInfo.vendorCode == -1){
									secondVendorInfo.vendorCode = ival;
								} else if (secondVendorInfo.vendorCode != ival) {
									if (thirdVendorInfo == null){
										thirdVendorInfo = new VendorInfo();
									}
									if (thirdVendorInfo.vendorCode == -1){
										thirdVendorInfo.vendorCode = ival;
									}
								}
							}
						} catch (Exception e) {}
						scanner.nextLine();
						continue;
					}
					// CPU implementer	: 0x51
					
					if (scanner.findInLine(var_str + "\t:") != null) {
						// The rest of the line is taken whole, starting with a space that
						// replaceAll removes; a value joined with & carries both clusters, e.g.
						// "0x0 & 0x1" gives the first cluster 0 and the second 1.
						String line = scanner.nextLine();
						if (line.contains("&")){
							String[] items = line.split("&");
							firstVendorInfo.modelCode = Integer.decode(items[0].replaceAll(" ", ""));
							if (secondVendorInfo == null){
								secondVendorInfo = new VendorInfo();
							}
							secondVendorInfo.modelCode = Integer.decode(items[1].replaceAll(" ", ""));
						} else {
							// A single value goes to the first empty or differing cluster in turn;
							// a second cluster created here inherits the first cluster's
							// implementer.
							int ival = Integer.decode(line.replaceAll(" ", ""));

						if (firstVendorInfo.modelCode == -1){
							firstVendorInfo.modelCode = ival;
						} else if (firstVendorInfo.modelCode != ival) {
							if (secondVendorInfo == null){
								secondVendorInfo = new VendorInfo();
								try {
									secondVendorInfo.vendorCode = firstVendorInfo.vendorCode;
								} catch (Exception e) {
								}
							}
							if (secondVendorInfo.modelCode == -1){
								secondVendorInfo.modelCode = ival;
							} else if (secondVendorInfo.modelCode != ival) {
									if (thirdVendorInfo == null){
										thirdVendorInfo = new VendorInfo();
									}
									if (thirdVendorInfo.modelCode == -1){
										thirdVendorInfo.modelCode = ival;
									}
							}
										}
						}
						continue;
					}
					// CPU variant	: 0x0
					
					if (scanner.findInLine(arj_str) != null) {
						try {
							// The no-tab form is tested before art_str, so both label layouts
							// reach a branch; either way only the first cluster's family is set.
							firstVendorInfo.familyCode = Integer.decode(scanner.next());
						} catch (Exception e) {
						}
						scanner.nextLine();
						continue;
					}
					// CPU architecture: 8
					
					if (scanner.findInLine(art_str + "\t:") != null) {
						try {
							firstVendorInfo.familyCode = Integer.decode(scanner.next());
						} catch (Exception e) {
						}
						scanner.nextLine();
						continue;
					}
					
					// Part lines also count cores: each one adds one to the cluster whose part
					// matches, opening the next cluster on a new value. Four 0xd03 lines then four
					// 0xd09 lines give the first cluster 3331 with 4 cores and the second 3337
					// with 4. The & form sets both parts but counts no cores.
					if (scanner.findInLine(par_str + "\t:") != null) {
						String cpupart = scanner.nextLine();
						if (cpupart.contains("&")){
							String[] items = cpupart.split("&");
							firstVendorInfo.partCode = Integer.decode(items[0].replaceAll(" ", ""));
							if (secondVendorInfo == null){
								secondVendorInfo = new VendorInfo();
							}
							secondVendorInfo.partCode = Integer.decode(items[1].replaceAll(" ", ""));
						}
						
						else {
							int ival = Integer.decode(cpupart.replaceAll(" ", ""));

							if (firstVendorInfo.partCode == -1){
								firstVendorInfo.partCode = ival;
								firstVendorInfo.coreCount++;
							} else if (firstVendorInfo.partCode != ival) {
								if (secondVendorInfo == null){
									secondVendorInfo = new VendorInfo();
									try {
										secondVendorInfo.vendorCode = firstVendorInfo.vendorCode;
									} catch (Exception e) {
									}
								}
								if (secondVendorInfo.partCode == -1){
									secondVendorInfo.partCode = ival;
									secondVendorInfo.coreCount++;
								} else if (secondVendorInfo.partCode != ival) {
									// The third cluster is the last: a part value that matches
									// none of the three is not counted anywhere.
									if (thirdVendorInfo == null){
										thirdVendorInfo = new VendorInfo();
									}
									if (thirdVendorInfo.partCode == -1){
										thirdVendorInfo.partCode = ival;
										thirdVendorInfo.coreCount++;
									} else if (thirdVendorInfo.partCode == ival) {
										thirdVendorInfo.coreCount++;
									}
								} else if (secondVendorInfo.partCode == ival) {
									secondVendorInfo.coreCount++;
								}

							} else if (firstVendorInfo.partCode == ival){
								firstVendorInfo.coreCount++;
							}
						}
						continue;
					}
					// CPU part	: 0xd03
					
					if (scanner.findInLine(rev_str +"\t:") != null) {
						int ival;
						// Handled like the variant line, except that a cluster opened here gets no
						// implementer; that gap is filled after the loop from the cluster before
						// it.
						String cpurev = scanner.nextLine();
						if (cpurev.contains("&")){
							String[] items = cpurev.split("&");
							firstVendorInfo.revisionCode = Integer.decode(items[0].replaceAll(" ", ""));
							if (secondVendorInfo == null){
								secondVendorInfo = new VendorInfo();
							}
							secondVendorInfo.revisionCode = Integer.decode(items[1].replaceAll(" ", ""));
						} else {
							ival = Integer.decode(cpurev.replaceAll(" ", ""));
							if (firstVendorInfo.revisionCode == -1){
								firstVendorInfo.revisionCode = ival;
							} else if (firstVendorInfo.revisionCode != ival) {
								if (secondVendorInfo == null){
									secondVendorInfo = new VendorInfo();
								}
								if (secondVendorInfo.revisionCode == -1){
									secondVendorInfo.revisionCode = ival;
								} else if (secondVendorInfo.revisionCode != ival) {
									if (thirdVendorInfo == null){
										thirdVendorInfo = new VendorInfo();
									}
									if (thirdVendorInfo.revisionCode == -1){
										thirdVendorInfo.revisionCode = ival;
									}
								}
							} 
						}
						continue;
					}
					// CPU revision	: 4
					
					if (scanner.findInLine(hwr_str + "\t:") != null) {
						// Kept for the chip-name tests and the socName fallback after the loop.
						proc = scanner.nextLine();
						continue;
					}
					// Consumes a line no branch claimed, so the loop always moves forward.
					scanner.nextLine();
					continue;


			}
			catch (final Exception ex) {
			}
		}
		
		// The directory count is capped at the number of processor entries, e.g. 10 directories
		// and 8 entries give 8; with no entries at all coreCount becomes 0.
		if (this.coreCount >processorCount) {
			this.coreCount = processorCount;
		}
		// minimumSize holds the final core count, which several model tests below compare with 2,
		// 4, 6 or 8.
		info.minimumSize = this.coreCount;
		scanner.close();
		
		// The substring tests below read these copies in info, not the gpuVendor and boardName
		// fields.
		info.serial = gpuVendor;
		info.arch = boardName;
		info.maxFreq = getMaxGpuClock();
		// One slot per core, later filled with current frequencies by updateCoreStats.
		info.cacheSizes = new int[coreCount];
		
		info.flags = 1;
		socs.add(info);
		
		// A single counted part line is read as covering every core, e.g. one part line on an
		// 8-core list gives 8; a smaller count with no second cluster is raised to the total as
		// well.
		if (firstVendorInfo.coreCount == 1) firstVendorInfo.coreCount = info.minimumSize;
		if (firstVendorInfo.coreCount < info.minimumSize && secondVendorInfo == null) firstVendorInfo.coreCount = info.minimumSize;
		
		// A second cluster takes a missing implementer and family from the first, and its
		// frequency range is read from the core right after the first cluster, e.g. cpu4 when the
		// first cluster has 4 cores.
		if (secondVendorInfo != null) {
			info.online = 7;
			if (secondVendorInfo.vendorCode == -1) secondVendorInfo.vendorCode = firstVendorInfo.vendorCode;
			if (secondVendorInfo.familyCode == -1) secondVendorInfo.familyCode = firstVendorInfo.familyCode;
			secondVendorInfo.describeVendor();
			secondVendorInfo.minFreq = this.getCoreMinFreq(firstVendorInfo.coreCount);
			secondVendorInfo.maxFreq = this.getCoreMaxFreq(firstVendorInfo.coreCount);
		}
		// The third cluster takes missing implementer and family from the second, and its range is
		// read from the core after both earlier clusters, e.g. cpu6 for clusters of 4 and 2.
		if (thirdVendorInfo != null) {
			if (thirdVendorInfo.vendorCode == -1) thirdVendorInfo.vendorCode = secondVendorInfo.vendorCode;
			if (thirdVendorInfo.familyCode == -1) thirdVendorInfo.familyCode = secondVendorInfo.familyCode;
			thirdVendorInfo.describeVendor();
			thirdVendorInfo.minFreq = this.getCoreMinFreq(firstVendorInfo.coreCount+secondVendorInfo.coreCount);
			thirdVendorInfo.maxFreq = this.getCoreMaxFreq(firstVendorInfo.coreCount+secondVendorInfo.coreCount);
		}
		
		// lowestLevel collects the highest cpuinfo_max_freq over all cores and highestLevel the
		// lowest positive cpuinfo_min_freq; the 999999999 start turns back into -1 when no core
		// gave a positive minimum. For maxima 1800000 and 2400000, lowestLevel ends at 2400000,
		// the value the clock thresholds below compare against.
		info.lowestLevel = -1;
		info.highestLevel = 999999999;
		info.bogus="";
		
		
		for (int i=0;i<coreCount;i++) {
			int curMax = this.getCoreMaxFreq(i);
			if (curMax > 0 && curMax > info.lowestLevel) info.lowestLevel = curMax;
			
			int curMin = this.getCoreMinFreq(i);
			if (curMin > 0 && curMin < info.highestLevel) info.highestLevel = curMin;
		}
		if (info.highestLevel == 999999999) info.highestLevel = -1;
		
		firstVendorInfo.describeVendor();
		
		// Lowercased Hardware line, tested next to the lowercased Build strings.
		String procLower = proc.toLowerCase( Locale.ENGLISH );
		
		// Implementer of the first cluster: 65 ARM, 81 Qualcomm, 83 Samsung
		switch (firstVendorInfo.vendorCode) {
			// Chosen by the first cluster's part code alone; part 1 also checks arch for a
			// substring to pick between two entries, and part values other than 1, 2 and 3 leave
			// info unchanged.
			case 83:
				switch (firstVendorInfo.partCode) {
					case 1:
						if (info.arch.contains("G71")) {
							info.vendor = "Samsung Exynos Octa 8895";
							info.bogus = "8895";
							info.currentSize = 10;
							firstVendorInfo.name = "Samsung Exynos M2";
						} else {
							info.vendor = "Samsung Exynos Octa 8890";
							info.bogus = "8890";
							info.currentSize = 14;
						}
						info.online = 2;
						info.flags = 6;
						break;
					case 2:
						info.vendor = "Samsung Exynos Octa 9810";
						info.bogus = "9810";
						info.online = 2;
						info.currentSize = 10;
						info.flags = 6;
						break;
					case 3:
						info.vendor = "Samsung Exynos Octa 9820";
						info.bogus = "9820";
						info.online = 2;
						info.currentSize = 8;
						info.flags = 6;
						break;
				}
				break;
			// The part code picks a family, and most branches narrow it further with arch
			// substrings, cluster core counts or lowestLevel thresholds. A part code not listed
			// leaves the name fields to the socName fallback after this switch.
			case 81: {
				int part = firstVendorInfo.partCode;
				switch (part) {
					// Without one of the two arch substrings this branch falls to its last entry,
					// which sets no currentSize.
					case 15:
						info.socVendor = "Scorpion";
						info.flags = 5;
						if (info.arch.contains("205")) {
							info.vendor = "Qualcomm Snapdragon S2";
							info.bogus = "S2";
							info.currentSize = 45;
						}
						else if (info.arch.contains("225")) {
							info.socVendor = "Krait";
							info.vendor = "Qualcomm Snapdragon S4";
							info.bogus = "S4";
							info.flags = 5;
							info.currentSize = 28;
						}
						else {
							info.vendor = "Qualcomm Snapdragon S1";
							info.bogus = "S1";
						}
						break;
					
					// Unlike part 15, an arch matching neither substring leaves vendor and bogus
					// unset, while socVendor and flags are still written.
					case 45:
						info.socVendor = "Scorpion";
						info.flags = 5;
						if (info.arch.contains("205")) {
							info.vendor = "Qualcomm Snapdragon S2";
							info.bogus = "S2";
							info.currentSize = 45;
						}
						else if (info.arch.contains("220")) {
							info.vendor = "Qualcomm Snapdragon S3";
							info.bogus = "S3";
							info.currentSize = 45;
						}
						break;
					
					case 77:
						info.socVendor = "Krait";
						info.vendor = "Qualcomm Snapdragon S4";
						info.bogus = "S4";
						info.flags = 5;
						if (info.arch.contains("203")) {
							info.currentSize = 45;
						}
						else if (info.arch.contains("225") || info.arch.contains("305") || info.arch.contains("320")) {
							info.currentSize = 28;
						}
						break;
					
					// Tests arch substrings in the order "430", "420", "418", "330", "405", "320",
					// then "305" and "203", through nested negations, so the first one found
					// decides: an arch containing both "330" and "405" takes the "330" branch.
					// With none found, the generic vendor and "6XX" set at the top remain.
					case 111:
                        info.vendor = "Qualcomm Snapdragon";
                        info.bogus = "6XX";
                        info.socVendor = "Krait";
                        info.currentSize = 28;
                        info.flags = 5;
                        if (!info.arch.contains("430")) {
                            if (!info.arch.contains("420")) {
                                if (!info.arch.contains("418")) {
                                    if (!info.arch.contains("330")) {
                                        if (info.arch.contains("405")) {
                                            // Within "405", eight cores pick the first entry and
                                            // any other count picks the second.
                                            if (info.minimumSize == 8) {
                                                info.vendor = "Qualcomm Snapdragon 615";
                                                info.bogus = "615";
                                            } else {
                                                info.vendor = "Qualcomm Snapdragon 610";
                                                info.bogus = "610";
                                            }
                                        } else if (info.arch.contains("320")) {
                                            // Chosen by the first cluster's variant: 0 and 1 map
                                            // to two entries, and any other value keeps the
                                            // generic text from the top.
                                            switch (firstVendorInfo.modelCode) {
                                                case 0:
                                                    info.vendor = "Qualcomm Snapdragon S4 Pro";
                                                    info.bogus = "S4Pro";
                                                    info.socName = "APQ8064";
                                                    break;
                                                case 1:
                                                    info.vendor = "Qualcomm Snapdragon 600";
                                                    info.bogus = "600";
                                                    info.socVendor = "Krait 300";
                                                    info.socName = "APQ8064T";
                                                    break;

                                            }
                                        } else {
                                            if (!info.arch.contains("305")) {

                                                if (info.arch.contains("203")) {
                                                    info.vendor = "Qualcomm Snapdragon 200";
                                                    info.bogus = "200";
                                                    info.currentSize = 45;
                                                }
                                            } else {
                                                info.vendor = "Qualcomm Snapdragon 400";
                                                info.bogus = "400";
                                                // Split on lowestLevel at 1650000: at most that
                                                // picks the first socVendor and above it the second,
                                                // e.g. 1700000 takes the second.
                                                if (info.lowestLevel <= 1650000) {
                                                    info.socVendor = "Krait 200";
                                                } else {
                                                    info.socVendor = "Krait 300";
                                                }
                                            }
                                        }
                                    } else {
                                        // Variant 2 together with revision 1 picks the higher
                                        // entry; every other pair, including unset -1 values,
                                        // picks the lower one.
                                        if (firstVendorInfo.modelCode == 2 && firstVendorInfo.revisionCode == 1) {
                                            info.vendor = "Qualcomm Snapdragon 801";
                                            info.bogus = "801";

                                        } else {
                                            info.vendor = "Qualcomm Snapdragon 800";
                                            info.bogus = "800";

                                        }
                                        info.socVendor = "Krait 400";
                                    }
                                } else {
                                    info.vendor = "Qualcomm Snapdragon 808";
                                    info.bogus = "808";
                                    info.socVendor = "Krait 450";
                                }
                            } else {
                                info.vendor = "Qualcomm Snapdragon 805";
                                info.bogus = "805";
                                info.socVendor = "Krait 450";
                            }
                        } else {
                            info.vendor = "Qualcomm Snapdragon 810";
                            info.bogus = "810";
                            info.socVendor = "Krait 450";
                        }
                        break;
					
					case 513:
					case 517:
					// Parts 529 and 517, or 513 and 517, split across the two clusters select
					// specific entries, and the 513 pair as well as the named 529 entry need two
					// cores in each cluster; other mixes keep the generic "8XX" text.
					case 529: {
						info.vendor = "Qualcomm Snapdragon";
						info.bogus = "8XX";
						info.socVendor = "Kryo";
						info.currentSize = 14;
						info.flags = 5;
						info.online = 2;
						int secondPart = secondVendorInfo.partCode;
						if ((part == 529 && secondPart == 517) || (secondPart == 529 && part == 517)) {
							if ((firstVendorInfo.coreCount == 2) && (secondVendorInfo.coreCount == 2)) {
								info.vendor = "Qualcomm Snapdragon 820";
								info.bogus = "820";
							}
						} else if (((part == 513 && secondPart == 517) || (secondPart == 513 && part == 517))
								&& (firstVendorInfo.coreCount == 2) && (secondVendorInfo.coreCount == 2)) {
							info.vendor = "Qualcomm Snapdragon 821";
							info.bogus = "821";
						}
						break;
					}
					
					// Part 2048 maps to one fixed entry with no further test.
					case 2048:
						info.vendor = "Qualcomm Snapdragon 835";
						info.bogus = "835";
						info.socVendor = "Kryo 280";
						info.currentSize = 10;
						info.flags = 5;
						info.online = 2;
						break;
					
					// With a second cluster, arch decides among four entries, and the last is also
					// taken when the Hardware line names one listed chip or arch contains "512";
					// with one cluster a single fixed entry is used.
					case 2049:
						if (secondVendorInfo != null) {
							if (info.arch.contains("540")) {
								info.vendor = "Qualcomm Snapdragon 835";
								info.bogus = "835";
								info.socVendor = "Kryo 280";
								info.currentSize = 10;
							} else if (info.arch.contains("610")) {
								info.vendor = "Qualcomm Snapdragon 665";
								info.bogus = "665";
								info.socVendor = "Kryo 260";
								info.currentSize = 11;
							} else if (!procLower.contains("sdm660") && !info.arch.contains("512")) {
								info.vendor = "Qualcomm Snapdragon 636";
								info.bogus = "636";
								info.socVendor = "Kryo 260";
								info.currentSize = 14;
							} else {
								info.vendor = "Qualcomm Snapdragon 660";
								info.bogus = "660";
								info.socVendor = "Kryo 260";
								info.currentSize = 14;
							}
							info.flags = 5;
							info.online = 2;
						} else {
							info.vendor = "Qualcomm Snapdragon 630";
							info.bogus = "630";
							info.socVendor = "Kryo 280";
							info.currentSize = 14;
							info.flags = 5;
							info.online = 2;
						}
						break;
					
					case 2050:
					case 2051:
						// An arch matching none of "620", "610", "619" or "616" takes the "845"
						// entry; "616" splits on lowestLevel at 2290000, so 2420000 picks "712"
						// and 2208000 picks "710".
						if (info.arch.contains("620")) {
							info.vendor = "Qualcomm Snapdragon 670";
							info.bogus = "670";
						} else if (info.arch.contains("610")) {
							info.vendor = "Qualcomm Snapdragon 640";
							info.bogus = "640";
						} else if (info.arch.contains("619")) {
							info.vendor = "Qualcomm Snapdragon 690";
							info.bogus = "690";
						} else if (!info.arch.contains("616")) {
							info.vendor = "Qualcomm Snapdragon 845";
							info.bogus = "845";
						} else if (info.lowestLevel >= 2290000) {
							info.vendor = "Qualcomm Snapdragon 712";
							info.bogus = "712";
						} else {
							info.vendor = "Qualcomm Snapdragon 710";
							info.bogus = "710";
						}
						info.socVendor = "Kryo 385";
						info.currentSize = 10;
						info.flags = 5;
						info.online = 2;
						break;
					
					case 2052:
					case 2053:
						// Each arch substring selects a family and lowestLevel picks a faster
						// variant, e.g. "640" with lowestLevel 2960000 reaches 2900000 and takes
						// "855+". An arch matching none of them leaves the name fields unset while
						// flags and online are still written at the end.
						if (info.arch.contains("660")) {
							info.vendor = "Qualcomm Snapdragon 888";
							info.bogus = "888";
							info.socVendor = "Kryo 680";
							info.currentSize = 5;
						} else if (info.arch.contains("650")) {
							if (info.lowestLevel >= 3150000) {
								info.vendor = "Qualcomm Snapdragon 870";
								info.bogus = "870";
							} else {
								info.vendor = "Qualcomm Snapdragon 865";
								info.bogus = "865";
							}
							info.socVendor = "Kryo 585";
							info.currentSize = 7;
						} else if (info.arch.contains("640")) {
							if (info.lowestLevel >= 2900000) {
								info.vendor = "Qualcomm Snapdragon 855+";
								info.bogus = "855+";
							} else {
								info.vendor = "Qualcomm Snapdragon 855";
								info.bogus = "855";
							}
							info.socVendor = "Kryo 485";
							info.currentSize = 7;
						} else if (info.arch.contains("620")) {
							if (info.lowestLevel >= 2500000) {
								info.vendor = "Qualcomm Snapdragon 768";
								info.bogus = "768";
							} else if (info.lowestLevel >= 2350000) {
								info.vendor = "Qualcomm Snapdragon 765G";
								info.bogus = "765G";
							} else {
								info.vendor = "Qualcomm Snapdragon 765";
								info.bogus = "765";
							}
							info.socVendor = "Kryo 475";
							info.currentSize = 7;
						} else if (info.arch.contains("619")) {
							info.vendor = "Qualcomm Snapdragon 750G";
							info.bogus = "750G";
							info.socVendor = "Kryo 570";
							info.currentSize = 8;
						} else if (info.arch.contains("618")) {
							// For "618", a Hardware line naming either listed chip picks the
							// "720G" entry before any clock test is tried; otherwise 2280000 on
							// lowestLevel separates the other two.
							if (!procLower.contains("sm7125") && !procLower.contains("sdm720g")) {
								if (info.lowestLevel >= 2280000) {
									info.vendor = "Qualcomm Snapdragon 732G";
									info.bogus = "732G";
								} else {
									info.vendor = "Qualcomm Snapdragon 730";
									info.bogus = "730";
								}
								info.socVendor = "Kryo 470";
							} else {
								info.vendor = "Qualcomm Snapdragon 720G";
								info.bogus = "720G";
								info.socVendor = "Kryo 465";
							}
							info.currentSize = 8;
						} else if (info.arch.contains("612")) {
							info.vendor = "Qualcomm Snapdragon 675";
							info.bogus = "675";
							info.socVendor = "Kryo 460";
							info.currentSize = 11;
						}
						info.flags = 5;
						info.online = 2;
						break;
					
					default:
						break;
				}
				
				// A board match sets socName outright, which also blocks the Hardware-line
				// fallback below, since that runs only while socName is empty.
				if( cpuboard.contains("mahimahi") )
				{
					info.socName = "QSD 8250";
				}
				if ( "".equals( info.socName )) {
					// The fallback copies the Hardware line in its own case with a few fixed
					// marker words removed, and only when the lowercased line contains one of
					// three vendor keys.
					if( procLower.contains("qualcomm") || procLower.contains("qct") || procLower.contains("msm") )
						info.socName = proc.replace("(Flattened Device Tree)", "").replace("SURF", "").replace("FUSION FFA", "").replace("HAMMERHEAD","");
				}
				break;
			}
			// This branch runs a long series of tests on Build.HARDWARE, Build.BOARD, Build.MODEL,
			// the Hardware line and the serial and arch copies, most of them independent, so each
			// match overwrites the name fields and a later test beats an earlier one. Several
			// tests also rebuild the second cluster with fixed part codes and core counts.
			case 65: {
				int part = firstVendorInfo.partCode;
				switch (part) {
					// The listed part codes set flags to 4 before any chip test; other codes keep
					// the 1 set after parsing until a later test changes it.
					case 3077:
					case 3079:
					case 3080:
					case 3081:
					case 3084:
					case 3085:
					case 3086:
					case 3087:
					case 3092:
					case 3093:
					case 3104:
					case 3105:
					case 3107:
					case 3108:
					case 3329:
					case 3331:
					case 3332:
					case 3333:
					case 3334:
					case 3335:
					case 3336:
					case 3337:
					case 3338:
					case 3339:
					case 3340:
					case 3341:
					case 3342:
					case 3392:
					case 3393:
					case 3396:
					case 3402:
						info.flags = 4;
						break;
				}
				
				// Samsung custom cores paired with an ARM cluster
				if (part == 3331) {
					// Part 3331 counts here only with a second cluster of implementer 83 and part
					// 1; that cluster then goes into caches[0], the first into caches[1], and len
					// becomes 2, which the ordering step at the end keeps.
					if (secondVendorInfo != null && secondVendorInfo.vendorCode == 83 && secondVendorInfo.partCode == 1) {
						if (info.arch.contains("G71")) {
							info.vendor = "Samsung Exynos Octa 8895";
							info.currentSize = 10;
							info.bogus = "8895";
							secondVendorInfo.name = "Samsung Exynos M2";
						} else {
							info.vendor = "Samsung Exynos Octa 8890";
							info.bogus = "8890";
							info.currentSize = 14;
						}
						info.online = 2;
						info.flags = 6;
						info.caches[0] = secondVendorInfo;
						info.caches[1] = firstVendorInfo;
						info.len = 2;
					}
				} else if (part == 3333 && secondVendorInfo != null && secondVendorInfo.vendorCode == 83 && secondVendorInfo.partCode == 2) {
					// Same pairing for a first part of 3333 with a second cluster of implementer
					// 83 and part 2.
					info.vendor = "Samsung Exynos Octa 9810";
					info.bogus = "9810";
					info.online = 2;
					info.currentSize = 10;
					info.flags = 6;
					info.caches[0] = secondVendorInfo;
					info.caches[1] = firstVendorInfo;
					info.len = 2;
				}
				
				if (hardware.contains("smdkc210") || hardware.contains("smdk4210")) {
					info.vendor = "Samsung Exynos 4210";
					info.bogus = "4210";
					info.currentSize = 45;
					info.flags = 6;
				} else if (hardware.contains("smdk4x12")) {
					// Core count picks between two entries; any other count keeps the vendor from
					// earlier tests while flags and currentSize are still set.
					if (info.minimumSize == 4) {
						info.vendor = "Samsung Exynos 4412";
						info.bogus = "4412";
					} else if (info.minimumSize == 2) {
						info.vendor = "Samsung Exynos 4212";
						info.bogus = "4212";
					}
					info.flags = 6;
					info.currentSize = 32;
				}
				if (hardware.contains("universal3475") || procLower.contains("universal3475")) {
					info.vendor = "Samsung Exynos 3475";
					info.bogus = "3475";
					info.currentSize = 28;
					info.flags = 6;
				}
				// Each of these three tests replaces the second cluster with a fixed four-core one
				// whose part is opposite to the first cluster's: a first part of 3087 gives 3079,
				// any other first part gives 3087.
				if (hardware.contains("universal5410") || procLower.contains("universal5410")) {
					info.vendor = "Samsung Exynos Octa 5410";
					info.bogus = "5410";
					info.online = 1;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3087) {
						secondVendorInfo.partCode = 3079;
						secondVendorInfo.name = "ARM Cortex-A7";
						secondVendorInfo.coreCount = 4;
					} else {
						secondVendorInfo.partCode = 3087;
						secondVendorInfo.name = "ARM Cortex-A15";
						secondVendorInfo.coreCount = 4;
					}
					info.flags = 6;
					info.currentSize = 28;
				}
				if (hardware.contains("universal5420") || procLower.contains("universal5420")) {
					info.vendor = "Samsung Exynos Octa 5420";
					info.bogus = "5420";
					info.online = 1;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3087) {
						secondVendorInfo.partCode = 3079;
						secondVendorInfo.name = "ARM Cortex-A7";
						secondVendorInfo.coreCount = 4;
					} else {
						secondVendorInfo.partCode = 3087;
						secondVendorInfo.name = "ARM Cortex-A15";
						secondVendorInfo.coreCount = 4;
					}
					info.flags = 6;
					info.currentSize = 28;
				}
				if (hardware.contains("universal5430") || procLower.contains("universal5430")) {
					info.vendor = "Samsung Exynos Octa 5430";
					info.bogus = "5430";
					info.online = 1;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3087) {
						secondVendorInfo.partCode = 3079;
						secondVendorInfo.name = "ARM Cortex-A7";
						secondVendorInfo.coreCount = 4;
					} else {
						secondVendorInfo.partCode = 3087;
						secondVendorInfo.name = "ARM Cortex-A15";
						secondVendorInfo.coreCount = 4;
					}
					info.flags = 6;
					info.currentSize = 20;
				}
				
				// Unlike the three tests above, this chain entry also sets the first cluster's
				// count, giving 2 and 4, or 4 and 2, depending on whether the first part is 3087.
				if (hardware.contains("universal5260")) {
					info.vendor = "Samsung Exynos Hexa 5260";
					info.bogus = "5260";
					info.online = 2;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3087) {
						secondVendorInfo.partCode = 3079;
						secondVendorInfo.name = "ARM Cortex-A7";
						secondVendorInfo.coreCount = 4;
						firstVendorInfo.coreCount = 2;
					} else {
						secondVendorInfo.partCode = 3087;
						secondVendorInfo.name = "ARM Cortex-A15";
						secondVendorInfo.coreCount = 2;
						firstVendorInfo.coreCount = 4;
					}
					info.flags = 6;
					info.currentSize = 28;
				} else if (hardware.contains("universal5422")) {
					info.vendor = "Samsung Exynos Octa 5422";
					info.bogus = "5422";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 28;
				} else if (hardware.contains("universal5433")) {
					info.vendor = "Samsung Exynos Octa 5433";
					info.bogus = "5433";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 20;
				} else if (hardware.contains("samsungexynos7420") || hardware.contains("exynos7420")) {
					info.vendor = "Samsung Exynos Octa 7420";
					info.bogus = "7420";
					info.online = 2;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3335) {
						secondVendorInfo.partCode = 3331;
						secondVendorInfo.name = "ARM Cortex-A53";
						secondVendorInfo.coreCount = 4;
						firstVendorInfo.coreCount = 4;
					} else {
						secondVendorInfo.partCode = 3335;
						secondVendorInfo.name = "ARM Cortex-A57";
						secondVendorInfo.coreCount = 4;
						firstVendorInfo.coreCount = 4;
					}
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos7580") || hardware.contains("exynos7580")) {
					info.vendor = "Samsung Exynos Octa 7580";
					info.bogus = "7580";
					info.flags = 6;
					info.currentSize = 28;
				} else if (hardware.contains("samsungexynos7870") || hardware.contains("exynos7870")) {
					info.vendor = "Samsung Exynos Octa 7870";
					info.bogus = "7870";
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos7872") || hardware.contains("exynos7872")) {
					info.vendor = "Samsung Exynos Octa 7872";
					info.bogus = "7872";
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos7880") || hardware.contains("exynos7880")) {
					info.vendor = "Samsung Exynos Octa 7880";
					info.bogus = "7880";
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos7884") || hardware.contains("exynos7884")) {
					info.vendor = "Samsung Exynos Octa 7884";
					info.bogus = "7884";
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos7885") || hardware.contains("exynos7885")) {
					info.vendor = "Samsung Exynos Octa 7885";
					info.bogus = "7885";
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos7904") || hardware.contains("exynos7904")) {
					info.vendor = "Samsung Exynos Octa 7904";
					info.bogus = "7904";
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos8890") || hardware.contains("exynos8890")) {
					info.vendor = "Samsung Exynos Octa 8890";
					info.bogus = "8890";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 14;
				} else if (hardware.contains("samsungexynos8895") || hardware.contains("exynos8895")) {
					info.vendor = "Samsung Exynos Octa 8895";
					info.bogus = "8895";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 10;
				} else if (hardware.contains("samsungexynos9609") || hardware.contains("exynos9609")) {
					info.vendor = "Samsung Exynos 9609";
					info.bogus = "9609";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 10;
				} else if (hardware.contains("samsungexynos9610") || hardware.contains("exynos9610")) {
					info.vendor = "Samsung Exynos 9610";
					info.bogus = "9610";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 10;
				} else if (hardware.contains("samsungexynos9611") || hardware.contains("exynos9611")) {
					info.vendor = "Samsung Exynos 9611";
					info.bogus = "9611";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 10;
				} else if (hardware.contains("samsungexynos9810") || hardware.contains("exynos9810")) {
					info.vendor = "Samsung Exynos 9810";
					info.bogus = "9810";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 10;
				} else if (hardware.contains("exynos9820")) {
					info.vendor = "Samsung Exynos 9820";
					info.bogus = "9820";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 8;
				} else if (hardware.contains("exynos9825")) {
					info.vendor = "Samsung Exynos 9825";
					info.bogus = "9825";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 7;
				} else if (hardware.contains("exynos980")) {
					info.vendor = "Samsung Exynos 980";
					info.bogus = "980";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 8;
				} else if (hardware.contains("exynos990")) {
					info.vendor = "Samsung Exynos 990";
					info.bogus = "990";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 7;
				} else if (hardware.contains("exynos2100")) {
					info.vendor = "Samsung Exynos 2100";
					info.bogus = "2100";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 5;
				} else if (hardware.contains("exynos1080")) {
					info.vendor = "Samsung Exynos 1080";
					info.bogus = "1080";
					info.online = 2;
					info.flags = 6;
					info.currentSize = 5;
				}
				
				// Board tests run after the hardware chain, so a board match replaces any
				// hardware-based result.
				if (cpuboard.contains("herring") || cpuboard.contains("aries")) {
					info.vendor = "Samsung Exynos 3110";
					info.bogus = "3110";
					info.flags = 6;
					info.currentSize = 45;
				} else if (cpuboard.contains("manta")) {
					info.vendor = "Samsung Exynos 5250";
					info.bogus = "5250";
					info.flags = 6;
					info.currentSize = 32;
				} else if (cpuboard.contains("smdk4x12")) {
					if (info.minimumSize == 4) {
						info.vendor = "Samsung Exynos 4412";
					} else if (info.minimumSize == 2) {
						info.vendor = "Samsung Exynos 4212";
					}
					info.bogus = "4212";
					info.flags = 6;
					info.currentSize = 32;
				}
				
				// "sun8iw7p1" is tested before "sun8i", which it contains, so the more specific
				// key wins; only the first matching key in this chain applies.
				if (hardware.contains("sun4i")) {
					info.vendor = "Allwinner A10";
					info.bogus = "A10";
					info.currentSize = 55;
				} else if (hardware.contains("sun5i")) {
					info.vendor = "Allwinner A13";
					info.bogus = "A13";
					info.currentSize = 45;
				} else if (hardware.contains("sun7i")) {
					info.vendor = "Allwinner A20";
					info.bogus = "A20";
				} else if (hardware.contains("sun8iw7p1")) {
					info.vendor = "Allwinner H3";
					info.bogus = "H3";
					info.currentSize = 40;
				} else if (hardware.contains("sun8i")) {
					info.vendor = "Allwinner A23";
					info.bogus = "A23";
					info.currentSize = 40;
				} else if (hardware.contains("sun6i")) {
					info.vendor = "Allwinner A31";
					info.bogus = "A31";
					info.currentSize = 40;
				} else if (hardware.contains("sun9i")) {
					info.vendor = "Allwinner A80";
					info.bogus = "A80";
					info.currentSize = 28;
				} else if (hardware.contains("sun50iw2p1")) {
					info.vendor = "Allwinner H5";
					info.bogus = "H5";
				} else if (hardware.contains("sun50iw6p1")) {
					info.vendor = "Allwinner H6";
					info.bogus = "H6";
				}
				
				// Build.HARDWARE goes first and the Hardware line second, so a match in the line
				// overrides; each call leaves info unchanged when its string holds no key, and
				// either can throw IOException from the device-info readout.
				applyMediaTekModel(hardware, info);
				applyMediaTekModel(procLower, info);
				
				// These follow-ups read info.vendor as left by the two table calls; the first
				// rebuilds the second cluster as four cores with part 3079 or 3086, opposite to
				// the first cluster's, and fixes the first cluster at four cores.
				if (info.vendor.contains("MT6595")) {
					info.bogus = "MT6595";
					firstVendorInfo.coreCount = 4;
					info.online = 2;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3086) {
						secondVendorInfo.partCode = 3079;
						secondVendorInfo.name = "ARM Cortex-A7";
						secondVendorInfo.coreCount = 4;
					} else {
						secondVendorInfo.partCode = 3086;
						secondVendorInfo.name = "ARM Cortex-A17";
						secondVendorInfo.coreCount = 4;
					}
				} else if (info.vendor.contains("MT6771V/CT") || info.vendor.contains("MT6771V/WT")) {
					info.socName = "MT6771";
					info.vendor = "MediaTek Helio P70";
					info.bogus = "P70";
				} else if (info.vendor.contains("MT6771V/CL") || info.vendor.contains("MT6771V/WL")) {
					info.socName = "MT6771";
					info.vendor = "MediaTek Helio P70M";
					info.bogus = "P70M";
				} else if (info.vendor.contains("MT6771V/C") || info.vendor.contains("MT6771V/W")
						|| info.vendor.contains("MT6771V/WM") || info.vendor.contains("MT6771V/CM")) {
					info.socName = "MT6771";
					info.vendor = "MediaTek Helio P60";
					info.bogus = "P60";
				} else if (info.vendor.contains("MT6797")) {
					// socName takes the full vendor text before vendor is replaced below.
					info.socName = info.vendor;
					if (info.vendor.contains("MT6797X")) {
						info.vendor = "MediaTek Helio X27";
						info.bogus = "X27";
					} else if (info.vendor.contains("MT6797T")) {
						info.vendor = "MediaTek Helio X25";
						info.bogus = "X25";
					} else if (info.vendor.contains("MT6797D")) {
						info.vendor = "MediaTek Helio X23";
						info.bogus = "X23";
					} else {
						info.vendor = "MediaTek Helio X20";
						info.bogus = "X20";
					}
					info.currentSize = 20;
					info.online = 2;
					info.flags = 17;
					secondVendorInfo = new VendorInfo();
					if (firstVendorInfo.partCode == 3331) {
						secondVendorInfo.partCode = 3336;
						secondVendorInfo.name = "ARM Cortex-A72";
						secondVendorInfo.coreCount = 2;
						firstVendorInfo.coreCount = 4;
						info.caches[0] = secondVendorInfo;
						info.caches[1] = firstVendorInfo;
					} else {
						secondVendorInfo.partCode = 3331;
						secondVendorInfo.name = "ARM Cortex-A53";
						secondVendorInfo.coreCount = 4;
						firstVendorInfo.coreCount = 2;
						info.caches[0] = firstVendorInfo;
						info.caches[1] = secondVendorInfo;
					}
					thirdVendorInfo = new VendorInfo();
					thirdVendorInfo.partCode = 3331;
					thirdVendorInfo.name = "ARM Cortex-A53";
					thirdVendorInfo.coreCount = 4;
					info.caches[2] = thirdVendorInfo;
					info.len = 3;
				}
				
				// One hardware test followed by a board chain that can overwrite its result.
				if (hardware.contains("bcm21553")) {
					info.vendor = "Broadcom BCM21553";
					info.bogus = "BCM21553";
					info.currentSize = 65;
				}
				if (cpuboard.contains("capri")) {
					info.vendor = "Broadcom BCM28155";
					info.bogus = "BCM28155";
					info.currentSize = 40;
				} else if (cpuboard.contains("rhea") && !cpuboard.contains("hammerhead")) {
					info.vendor = "Broadcom BCM21654/G";
					info.bogus = "BCM21654";
					info.currentSize = 40;
				} else if (cpuboard.contains("hawaii")) {
					info.vendor = "Broadcom BCM21664";
					info.bogus = "BCM21664";
					info.currentSize = 40;
				}
				
				if (cpuboard.contains("tuna")) {
					info.vendor = "TI OMAP 4460";
					info.bogus = "4460";
					info.flags = 7;
					info.currentSize = 45;
				} else if (cpuboard.contains("piranha") || cpumodel.contains("gt-i9100g") || cpumodel.contains("xt910")) {
					info.vendor = "TI OMAP 4430";
					info.bogus = "4430";
					info.flags = 7;
					info.currentSize = 45;
				}
				if (cpumodel.contains("gt-i9100g") || cpumodel.contains("xt910")) {
					info.vendor = "TI OMAP 4430";
					info.bogus = "4430";
					info.flags = 7;
					info.currentSize = 45;
				}
				
				if (cpuboard.contains("montblanc")) {
					info.vendor = "STE NovaThor U8500";
					info.bogus = "U8500";
					info.flags = 8;
					info.currentSize = 45;
				}
				// The longer model key is tested first, since it contains the key of the next
				// branch.
				if (cpumodel.contains("gt-i8190l")) {
					info.vendor = "STE NovaThor U8420";
					info.bogus = "U8420";
					info.flags = 8;
					info.currentSize = 45;
				} else if (cpumodel.contains("gt-i8190") || cpumodel.contains("gt-i9070p") || cpumodel.contains("st25i")) {
					info.vendor = "STE NovaThor U8500";
					info.bogus = "U8500";
					info.flags = 8;
					info.currentSize = 45;
				}
				
				// Hardware-line keys come first, then board keys in one chain; one board branch
				// picks by minimumSize 4 or 2, and another picks by first-cluster part 3080 or
				// 3081, keeping its generic text for any other part.
				if (procLower.contains("rk3368")) {
					info.vendor = "Rockchip RK3368";
					info.bogus = "RK3368";
					info.flags = 12;
					info.currentSize = 28;
				} else if (cpuboard.contains("rk32sdk") || procLower.contains("rk3288")) {
					info.vendor = "Rockchip RK3288";
					info.bogus = "RK3288";
					info.flags = 12;
					info.currentSize = 28;
				} else if (cpuboard.contains("rk31sdk")) {
					info.vendor = "Rockchip RK31";
					info.bogus = "RK31";
					info.flags = 12;
					info.currentSize = 28;
					if (info.minimumSize == 4) {
						info.vendor = "Rockchip RK3188";
						info.bogus = "RK3188";
					}
					if (info.minimumSize == 2) {
						info.vendor = "Rockchip RK3168";
						info.bogus = "RK3168";
					}
				} else if (cpuboard.contains("rk30sdk")) {
					info.vendor = "Rockchip RK3066";
					info.bogus = "RK3066";
					info.flags = 12;
					info.currentSize = 40;
					if (cpumodel.contains("m9pro")) {
						info.vendor = "Rockchip RK3188";
						info.bogus = "RK3188";
						info.currentSize = 28;
					}
				} else if (cpuboard.contains("rk29sdk")) {
					info.vendor = "Rockchip RK29";
					info.bogus = "RK29";
					info.flags = 12;
					if (firstVendorInfo.partCode == 3080) {
						info.vendor = "Rockchip RK2928";
						info.bogus = "RK2928";
						info.currentSize = 40;
					} else if (firstVendorInfo.partCode == 3081) {
						info.vendor = "Rockchip RK2918";
						info.bogus = "RK2918";
						info.currentSize = 55;
					}
				} else if (cpuboard.contains("rk2928sdk")) {
					info.vendor = "Rockchip RK2928";
					info.bogus = "RK2928";
					info.flags = 12;
					info.currentSize = 40;
				} else if (cpuboard.contains("rk28sdk")) {
					info.vendor = "Rockchip RK28";
					info.bogus = "RK28";
					info.flags = 12;
				}
				
				// Only the first matching entry in this chain applies; most entries accept both a
				// spaced and an unspaced form of the name.
				if (procLower.contains("kirin 9000") || procLower.contains("kirin9000")) {
					info.vendor = "HiSilicon Kirin 9000";
					info.bogus = "9000";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 5;
				} else if (procLower.contains("kirin 990") || procLower.contains("kirin990")) {
					info.vendor = "HiSilicon Kirin 990";
					info.bogus = "990";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 7;
				} else if (procLower.contains("kirin 980") || procLower.contains("kirin980")) {
					info.vendor = "HiSilicon Kirin 980";
					info.bogus = "980";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 7;
				} else if (procLower.contains("kirin 970") || procLower.contains("kirin970")) {
					info.vendor = "HiSilicon Kirin 970";
					info.bogus = "970";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 10;
				} else if (procLower.contains("kirin 955")) {
					info.vendor = "HiSilicon Kirin 955";
					info.bogus = "955";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 16;
				} else if (procLower.contains("kirin 950")) {
					info.vendor = "HiSilicon Kirin 950";
					info.bogus = "950";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 16;
				} else if (procLower.contains("kirin 940")) {
					info.vendor = "HiSilicon Kirin 940";
					info.bogus = "940";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 16;
				} else if (procLower.contains("kirin820") || procLower.contains("kirin 820")) {
					info.vendor = "HiSilicon Kirin 820";
					info.bogus = "820";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 7;
				} else if (procLower.contains("kirin810") || procLower.contains("kirin 810")) {
					info.vendor = "HiSilicon Kirin 810";
					info.bogus = "810";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 7;
				}
				
				// Separate tests rather than a chain, run after the Hardware-line tests and
				// overriding them.
				if (hardware.contains("hi3670")) {
					info.vendor = "HiSilicon Kirin 970";
					info.bogus = "970";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 10;
				}
				if (hardware.contains("hi3660")) {
					info.vendor = "HiSilicon Kirin 960";
					info.bogus = "960";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 16;
				}
				if (hardware.contains("hi3650")) {
					info.vendor = "HiSilicon Kirin 950";
					info.bogus = "950";
					info.online = 2;
					info.flags = 15;
					info.currentSize = 16;
					// Upgrades to the faster entry when the first or the last core's
					// cpuinfo_max_freq exceeds 2400000, e.g. 2516000 on the last core; the second
					// cluster is then set to four cores with the part opposite to the first
					// cluster's, and the first to four.
					int firstMax = getCoreMaxFreq(0);
					int lastMax = getCoreMaxFreq(this.coreCount - 1);
					if (firstMax > 2400000 || lastMax > 2400000) {
						info.vendor = "HiSilicon Kirin 955";
						info.bogus = "955";
					}
					if (secondVendorInfo == null) {
						secondVendorInfo = new VendorInfo();
					}
					if (firstVendorInfo.partCode == 3331) {
						secondVendorInfo.partCode = 3336;
						secondVendorInfo.name = "ARM Cortex-A72";
						secondVendorInfo.coreCount = 4;
						firstVendorInfo.coreCount = 4;
					} else {
						secondVendorInfo.partCode = 3331;
						secondVendorInfo.name = "ARM Cortex-A53";
						secondVendorInfo.coreCount = 4;
						firstVendorInfo.coreCount = 4;
					}
				}
				// Runs when either the hardware key or the Hardware-line name matches; the line
				// then decides between two entries, and the second cluster becomes four cores of
				// part 3331 while keeping its other fields.
				if (hardware.contains("hi3635") || procLower.contains("kirin 935")) {
					if (procLower.contains("kirin 930")) {
						info.vendor = "HiSilicon Kirin 930";
						info.bogus = "930";
					} else {
						info.vendor = "HiSilicon Kirin 935";
						info.bogus = "935";
					}
					info.flags = 15;
					info.currentSize = 28;
					if (secondVendorInfo == null) {
						secondVendorInfo = new VendorInfo();
					}
					secondVendorInfo.partCode = 3331;
					secondVendorInfo.name = "ARM Cortex-A53";
					secondVendorInfo.coreCount = 4;
					firstVendorInfo.coreCount = 4;
				}
				// Here an existing second cluster keeps its part and name; only a newly created
				// one gets 3079 or 3087, opposite to the first cluster's part, and both counts
				// become 4. When the line names neither entry, vendor stays as before while flags
				// and size are still set.
				if (cpuboard.contains("hi3630") || hardware.contains("hi3630") || procLower.contains("kirin92")) {
					if (procLower.contains("kirin920") || procLower.contains("kirin 920")) {
						info.vendor = "HiSilicon Kirin 920";
						info.bogus = "920";
					} else if (procLower.contains("kirin925") || procLower.contains("kirin 925")) {
						info.vendor = "HiSilicon Kirin 925";
						info.bogus = "925";
					}
					if (secondVendorInfo == null) {
						secondVendorInfo = new VendorInfo();
						if (firstVendorInfo.partCode == 3087) {
							secondVendorInfo.partCode = 3079;
							secondVendorInfo.name = "ARM Cortex-A7";
						} else {
							secondVendorInfo.partCode = 3087;
							secondVendorInfo.name = "ARM Cortex-A15";
						}
					}
					firstVendorInfo.coreCount = 4;
					secondVendorInfo.coreCount = 4;
					info.online = 2;
					info.flags = 15;
					info.currentSize = 28;
				}
				// Each of these three single-entry tests checks board, hardware and the Hardware
				// line together and overrides earlier results.
				if (cpuboard.contains("hi6620") || hardware.contains("hi6620") || procLower.contains("hi6620")) {
					info.vendor = "HiSilicon Kirin 910";
					info.bogus = "910";
					info.flags = 15;
					info.currentSize = 28;
				}
				if (cpuboard.contains("hi6250") || hardware.contains("hi6250") || procLower.contains("hi6250")) {
					info.vendor = "HiSilicon Kirin 650";
					info.bogus = "650";
					info.flags = 15;
					info.currentSize = 16;
				}
				if (cpuboard.contains("hi6210") || hardware.contains("hi6210") || procLower.contains("hi6210")) {
					info.vendor = "HiSilicon Kirin 620";
					info.bogus = "620";
					info.flags = 15;
					info.currentSize = 28;
				}
				
				// Huawei devices identified by model prefix
				String model = Build.MODEL;
				// The manufacturer test uses the lowercased copy, while the prefix tests use
				// Build.MODEL in its own case, so they are case-sensitive.
				if (cpucustomoem.contains("huawei")) {
					if (model.startsWith("TAS-")) {
						info.vendor = "HiSilicon Kirin 990";
						info.bogus = "990";
						info.flags = 15;
						info.currentSize = 7;
					} else if (model.startsWith("YAL-") || model.startsWith("VOG-")) {
						info.vendor = "HiSilicon Kirin 980";
						info.bogus = "980";
						info.flags = 15;
						info.currentSize = 7;
					} else if (model.startsWith("CLT-") || model.startsWith("ALP-") || model.startsWith("BKL-")
							|| model.startsWith("BLA-")) {
						info.vendor = "HiSilicon Kirin 970";
						info.bogus = "970";
						info.flags = 15;
						info.currentSize = 10;
					} else if (model.startsWith("DUK-") || model.startsWith("LON-") || model.startsWith("MHA-")
							|| model.startsWith("STF-") || model.startsWith("VKY-") || model.startsWith("VTR-")) {
						info.vendor = "HiSilicon Kirin 960";
						info.bogus = "960";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.startsWith("EDI-") || model.startsWith("EVA-") || model.startsWith("VIE-")
							|| model.equals("KNT-AL20")) {
						// This entry and the next each take one full model string sharing the same
						// prefix, matched with equals so the two do not collide.
						info.vendor = "HiSilicon Kirin 955";
						info.bogus = "955";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.startsWith("BTV-") || model.startsWith("FRD-") || model.equals("KNT-AL10")
							|| model.startsWith("NXT-")) {
						info.vendor = "HiSilicon Kirin 950";
						info.bogus = "950";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.equals("GEM-701L") || model.equals("GEM-702L") || model.equals("GEM-703L")) {
						info.vendor = "HiSilicon Kirin 935";
						info.bogus = "935";
						info.flags = 15;
						info.currentSize = 28;
					} else if (model.startsWith("GLK-") || model.startsWith("HRY-") || model.startsWith("JKM-")
							|| model.startsWith("SNE-") || model.startsWith("MAR-") || model.startsWith("STK-")) {
						info.vendor = "HiSilicon Kirin 710";
						info.bogus = "710";
						info.flags = 15;
						info.currentSize = 12;
					} else if (model.startsWith("BAC-") || model.startsWith("FIG-") || model.startsWith("LLD-")
							|| model.startsWith("PIC-") || model.startsWith("RNE-")) {
						info.vendor = "HiSilicon Kirin 659";
						info.bogus = "659";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.startsWith("WAS-")) {
						info.vendor = "HiSilicon Kirin 658";
						info.bogus = "658";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.startsWith("BLL-") || model.startsWith("BLN-") || model.startsWith("PRA-")) {
						info.vendor = "HiSilicon Kirin 655";
						info.bogus = "655";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.startsWith("NEM-") || model.startsWith("NMO-") || model.startsWith("VNS-")) {
						info.vendor = "HiSilicon Kirin 650";
						info.bogus = "650";
						info.flags = 15;
						info.currentSize = 16;
					} else if (model.startsWith("JNY-")) {
						info.vendor = "HiSilicon Kirin 810";
						info.bogus = "810";
						info.flags = 15;
						info.currentSize = 7;
					}
				}
				// Exact hardware strings, tested after the model prefixes, override their result
				// for devices that report them.
				if (hardware.equals("kirin980")) {
					info.vendor = "HiSilicon Kirin 980";
					info.bogus = "980";
					info.flags = 15;
					info.currentSize = 7;
				} else if (hardware.equals("kirin970")) {
					info.vendor = "HiSilicon Kirin 970";
					info.bogus = "970";
					info.flags = 15;
					info.currentSize = 10;
				} else if (hardware.equals("kirin710")) {
					info.vendor = "HiSilicon Kirin 710";
					info.bogus = "710";
					info.flags = 15;
					info.currentSize = 12;
				}
				
				if (hardware.contains("pxa1088")) {
					info.vendor = "Marvell PXA1088";
					info.bogus = "PXA1088";
					info.flags = 16;
					info.currentSize = 40;
				}
				
				// One chain; the first matching hardware key applies.
				if (hardware.contains("sc7730")) {
					info.vendor = "Spreadtrum SC7730";
					info.bogus = "SC7730";
					info.flags = 18;
					info.currentSize = 28;
				} else if (hardware.contains("sc8810")) {
					info.vendor = "Spreadtrum SC8810";
					info.bogus = "SC8810";
					info.flags = 18;
					info.currentSize = 40;
				} else if (hardware.contains("sc8830")) {
					info.vendor = "Spreadtrum SC8830";
					info.bogus = "SC8830";
					info.flags = 18;
					info.currentSize = 28;
				}
				
				// GPU vendor and renderer narrow down the SoC further
				if (info.serial.contains("NVIDIA Corporation")) {
					// Starts from arch as the vendor text and refines it by the first cluster's
					// part and core count: part 3081 on four cores picks by variant 4, otherwise
					// adding a one-core second cluster and a clock suffix; part 3087 picks by
					// variant 3 in the same way.
					info.vendor = info.arch;
					info.flags = 9;
					if (firstVendorInfo.partCode == 3081) {
						if (info.minimumSize == 4) {
							if (firstVendorInfo.modelCode == 4) {
								info.vendor = "NVIDIA Tegra 4i";
								info.bogus = "Tegra 4i";
								info.model = "Grey";
								info.currentSize = 28;
							} else {
								info.vendor = "NVIDIA Tegra 3";
								info.bogus = "Tegra 3";
								info.model = "Kal-El";
								info.currentSize = 40;
								info.online = 3;
								secondVendorInfo = new VendorInfo();
								secondVendorInfo.partCode = 3081;
								secondVendorInfo.name = "ARM Cortex-A9";
								secondVendorInfo.coreCount = 1;
								info.flags = 10;
								// At most 1300000, 1500000 or 1700000 on lowestLevel picks the
								// first, second or third suffix, e.g. 1400000 takes the second;
								// above 1700000 no suffix is added and bogus keeps the value set
								// just above.
								if (info.lowestLevel <= 1300000) {
									info.vendor = info.vendor + " T30L";
									info.bogus = "T30L";
								} else if (info.lowestLevel <= 1500000) {
									info.vendor = info.vendor + " T30";
									info.bogus = "T30";
								} else if (info.lowestLevel <= 1700000) {
									info.vendor = info.vendor + " T33";
									info.bogus = "T33";
								}
							}
						} else {
							info.vendor = "NVIDIA Tegra 2";
							info.bogus = "Tegra 2";
							info.currentSize = 40;
						}
					} else if (firstVendorInfo.partCode == 3087) {
						if (firstVendorInfo.modelCode == 3) {
							info.vendor = "NVIDIA Tegra K1";
							info.bogus = "Tegra K1";
							info.model = "Logan";
							info.currentSize = 28;
						} else {
							info.vendor = "NVIDIA Tegra 4";
							info.bogus = "Tegra 4";
							info.model = "Wayne";
							info.currentSize = 28;
							info.online = 3;
							secondVendorInfo = new VendorInfo();
							secondVendorInfo.partCode = 3087;
							secondVendorInfo.name = "ARM Cortex-A15";
							secondVendorInfo.coreCount = 1;
						}
					}
				} else if (info.serial.contains("Hisilicon")) {
					if (firstVendorInfo.partCode == 3081) {
						info.vendor = "HiSilicon K3V2";
						info.bogus = "K3V2";
					} else if (firstVendorInfo.partCode == 3087) {
						info.vendor = "HiSilicon K3V3";
						info.bogus = "K3V3";
					}
					info.flags = 15;
					info.currentSize = 40;
				} else if (info.serial.contains("Qualcomm")) {
					if (info.arch.contains("660")) {
						info.vendor = "Qualcomm Snapdragon 888";
						info.bogus = "888";
						info.socVendor = "Kryo 680";
						info.currentSize = 5;
						info.flags = 5;
					} else if (info.arch.contains("540")) {
						info.vendor = "Qualcomm Snapdragon 835";
						info.bogus = "835";
						info.socVendor = "Kryo 280";
						info.currentSize = 10;
						info.flags = 5;
					} else if (info.arch.contains("530")) {
						info.vendor = "Qualcomm Snapdragon 820";
						info.bogus = "820";
						info.socVendor = "Kryo";
						info.currentSize = 14;
						info.flags = 5;
					} else if (info.arch.contains("510")) {
						// "510" uses minimumSize: 6 cores give one entry with a 4 and 2 split, 8
						// cores another with 4 and 4; other counts leave vendor as set earlier but
						// still write currentSize and flags.
						if (info.minimumSize == 6) {
							info.vendor = "Qualcomm Snapdragon 650";
							info.bogus = "650";
							info.socName = "MSM8956";
							info.online = 2;
							secondVendorInfo = new VendorInfo();
							if (firstVendorInfo.partCode == 3331) {
								secondVendorInfo.partCode = 3336;
								secondVendorInfo.name = "ARM Cortex-A72";
								secondVendorInfo.coreCount = 2;
								firstVendorInfo.coreCount = 4;
							} else {
								secondVendorInfo.partCode = 3331;
								secondVendorInfo.name = "ARM Cortex-A53";
								secondVendorInfo.coreCount = 4;
								firstVendorInfo.coreCount = 2;
							}
						} else if (info.minimumSize == 8) {
							info.vendor = "Qualcomm Snapdragon 652";
							info.bogus = "652";
							info.online = 2;
							secondVendorInfo = new VendorInfo();
							if (firstVendorInfo.partCode == 3331) {
								secondVendorInfo.partCode = 3336;
								secondVendorInfo.name = "ARM Cortex-A72";
								secondVendorInfo.coreCount = 4;
								firstVendorInfo.coreCount = 4;
							} else {
								secondVendorInfo.partCode = 3331;
								secondVendorInfo.name = "ARM Cortex-A53";
								secondVendorInfo.coreCount = 4;
								firstVendorInfo.coreCount = 4;
							}
						}
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("506")) {
						// "506" checks the Hardware line for one chip first; otherwise a board
						// containing "626" or lowestLevel of at least 2150000 upgrades the entry,
						// e.g. 2208000 does.
						if (procLower.contains("sdm450")) {
							info.vendor = "Qualcomm Snapdragon 450";
							info.bogus = "450";
						} else {
							info.vendor = "Qualcomm Snapdragon 625";
							info.bogus = "625";
							if (cpuboard.contains("626") || info.lowestLevel >= 2150000) {
								info.vendor = "Qualcomm Snapdragon 626";
								info.bogus = "626";
							}
						}
						info.currentSize = 14;
						info.flags = 5;
					} else if (info.arch.contains("505")) {
						// "505" splits on lowestLevel at 1950000 first and only below that looks
						// at the board name.
						if (info.lowestLevel >= 1950000) {
							info.vendor = "Qualcomm Snapdragon 439";
							info.bogus = "439";
							info.currentSize = 12;
							info.flags = 5;
						} else {
							if (cpuboard.contains("msm8937")) {
								info.vendor = "Qualcomm Snapdragon 430";
								info.bogus = "430";
							} else {
								info.vendor = "Qualcomm Snapdragon 435";
								info.bogus = "435";
							}
							info.currentSize = 28;
							info.flags = 5;
						}
					} else if (info.arch.contains("504")) {
						info.vendor = "Qualcomm Snapdragon 429";
						info.bogus = "429";
						info.currentSize = 12;
						info.flags = 5;
					} else if (info.arch.contains("450")) {
						info.vendor = "Qualcomm Snapdragon 815";
						info.bogus = "815";
						info.currentSize = 20;
						info.flags = 5;
					} else if (info.arch.contains("430")) {
						info.vendor = "Qualcomm Snapdragon 810";
						info.bogus = "810";
						info.online = 2;
						secondVendorInfo = new VendorInfo();
						if (firstVendorInfo.partCode == 3331) {
							secondVendorInfo.partCode = 3335;
							secondVendorInfo.name = "ARM Cortex-A57";
							secondVendorInfo.coreCount = 4;
							firstVendorInfo.coreCount = 4;
						} else {
							secondVendorInfo.partCode = 3331;
							secondVendorInfo.name = "ARM Cortex-A53";
							secondVendorInfo.coreCount = 4;
							firstVendorInfo.coreCount = 4;
						}
						info.currentSize = 20;
						info.flags = 5;
					} else if (info.arch.contains("420")) {
						info.vendor = "Qualcomm Snapdragon 805";
						info.bogus = "805";
						info.socVendor = "Krait 450";
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("418")) {
						info.vendor = "Qualcomm Snapdragon 808";
						info.bogus = "808";
						info.online = 2;
						secondVendorInfo = new VendorInfo();
						if (firstVendorInfo.partCode == 3331) {
							secondVendorInfo.partCode = 3335;
							secondVendorInfo.name = "ARM Cortex-A57";
							secondVendorInfo.coreCount = 2;
							firstVendorInfo.coreCount = 4;
						} else {
							secondVendorInfo.partCode = 3331;
							secondVendorInfo.name = "ARM Cortex-A53";
							secondVendorInfo.coreCount = 4;
							firstVendorInfo.coreCount = 2;
						}
						info.currentSize = 20;
						info.flags = 5;
					} else if (info.arch.contains("405")) {
						// Eight cores give a 4 and 4 layout, with a board key choosing between two
						// entries; other counts take a single entry and keep the clusters as
						// parsed.
						if (info.minimumSize == 8) {
							if (cpuboard.contains("msm8952")) {
								info.vendor = "Qualcomm Snapdragon 617";
								info.bogus = "617";
							} else {
								info.vendor = "Qualcomm Snapdragon 615";
								info.bogus = "615";
							}
							info.online = 2;
							secondVendorInfo = new VendorInfo();
							secondVendorInfo.partCode = 3331;
							secondVendorInfo.name = "ARM Cortex-A53";
							secondVendorInfo.coreCount = 4;
							firstVendorInfo.coreCount = 4;
						} else {
							info.vendor = "Qualcomm Snapdragon 610";
							info.bogus = "610";
						}
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("330")) {
						if (firstVendorInfo.modelCode == 2 && firstVendorInfo.revisionCode == 1) {
							info.vendor = "Qualcomm Snapdragon 801";
							info.bogus = "801";
						} else {
							info.vendor = "Qualcomm Snapdragon 800";
							info.bogus = "800";
						}
						info.socVendor = "Krait 400";
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("308")) {
						info.vendor = "Qualcomm Snapdragon 425";
						info.bogus = "425";
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("306")) {
						info.vendor = "Qualcomm Snapdragon 400/410";
						info.bogus = "400/410";
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("305")) {
						info.vendor = "Qualcomm Snapdragon 400";
						info.bogus = "400";
						info.socName = "MSM8926";
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("304")) {
						if (cpuboard.contains("msm8909")) {
							info.vendor = "Qualcomm Snapdragon 210/212";
							info.bogus = "210/212";
						} else {
							info.vendor = "Qualcomm Snapdragon 205/208";
							info.bogus = "205/208";
						}
						info.currentSize = 28;
						info.flags = 5;
					} else if (info.arch.contains("203")) {
						info.vendor = "Qualcomm Snapdragon 200";
						info.bogus = "200";
						info.currentSize = 45;
						info.flags = 5;
					} else if (info.arch.contains("200")) {
						info.vendor = "Qualcomm MSM7x27";
						info.bogus = "MSM7x27";
					}
				}
				break;
			}
		}
		
		// Builds the revision text from variant and revision, e.g. variant 0 and revision 4 give
		// "r0p4"; it stays unset if either was never read.
		if (firstVendorInfo.modelCode != -1 && firstVendorInfo.revisionCode != -1) {
			firstVendorInfo.revision = "r" + firstVendorInfo.modelCode + "p" + firstVendorInfo.revisionCode;
		}
		// Slot 0 is filled here only if no vendor branch placed a cluster there, and len is then
		// 1.
		info.primaryCache = firstVendorInfo;
		if (info.caches[0] == null) {
			info.caches[0] = firstVendorInfo;
			info.len = 1;
		}
		if (secondVendorInfo != null) {
			info.secondaryCache = secondVendorInfo;
			if (secondVendorInfo.modelCode != -1 && secondVendorInfo.revisionCode != -1) {
				secondVendorInfo.revision = "r" + secondVendorInfo.modelCode + "p" + secondVendorInfo.revisionCode;
			}
			// If no branch set caches[1], clusters with different implementers keep first then
			// second order; with the same implementer the higher part goes first, e.g. parts 3331
			// and 3337 put the second cluster in slot 0.
			if (info.caches[1] == null) {
				if (firstVendorInfo.vendorCode != secondVendorInfo.vendorCode) {
					info.caches[1] = secondVendorInfo;
				} else if (firstVendorInfo.partCode >= secondVendorInfo.partCode) {
					info.caches[0] = firstVendorInfo;
					info.caches[1] = secondVendorInfo;
				} else {
					info.caches[0] = secondVendorInfo;
					info.caches[1] = firstVendorInfo;
				}
				info.len = 2;
			}
		}
		// With no third cluster the parse ends here; otherwise it goes into caches[2] unless a
		// branch already filled that slot.
		if (thirdVendorInfo == null) {
			return true;
		}
		info.tertiaryCache = thirdVendorInfo;
		if (thirdVendorInfo.modelCode != -1 && thirdVendorInfo.revisionCode != -1) {
			thirdVendorInfo.revision = "r" + thirdVendorInfo.modelCode + "p" + thirdVendorInfo.revisionCode;
		}
		if (info.caches[2] != null) {
			return true;
		}
		info.caches[2] = thirdVendorInfo;
		info.len = 3;
		return true;
	}
	
	
	/**
	 * Splits each core's APIC id into package, core and SMT parts and adds one ProcessorInfo per
	 * distinct package. Only the first package gets vendor text, family and model decoding and a
	 * cache list from cpu0's sysfs cache directories. coreCount must be set before the call,
	 * because topo and the per-package loops use it. A scanner error closes the file and is
	 * rethrown; the normal path returns true.
	 */
	public final
	boolean parseX86CpuInfo() throws FileNotFoundException
	{
		FileInputStream       fis     = new FileInputStream("/proc/cpuinfo");
		Scanner               scanner = new Scanner(fis);
		
		String characterDelimiter = System.getProperty("line.separator");
		
		ApicCore[] topo;
		
		// One entry per counted core, indexed by processor number; apicId starts as that index, so
		// a core without an apicid line keeps its own number.
		topo = new ApicCore[coreCount];
		
		for (int i = 0; i < coreCount; i++) {
			topo[i] = new ApicCore();
			topo[i].apicId = i;
		}
		
		
		// CPUID registers: eax, ebx, ecx and edx are registers[0] to registers[3]. Java cannot
		// run CPUID, so leaf 1's fields are filled from the lines of /proc/cpuinfo that show them.
		final int registers[] = {0,0,0,0};
		
		// Processor number of the block being read; the apicid line that follows is stored under
		// it, and numbers at or above coreCount are dropped.
		int cpuNumber = 0;
		// "cpuid level" (leaf 0's highest leaf), "cpu cores" (leaf 4's cores per package), "model name"
		int maxLeaf = 0;
		// The default of 1 is used only when cpuid level is at least 4 but no cpu cores line was
		// read.
		int cores = 1;
		String name = "";
		
		while (scanner.hasNextLine()) {
			
			try {
				
					// An else-if chain: a failed findInLine leaves the scanner on the same line
					// for the next test, token-reading branches fall through to the nextLine at
					// the bottom, and the model name and flags branches consume their own line and
					// continue.
					if (scanner.findInLine(num_str+"\t:") != null){
						try{
							cpuNumber = Integer.decode(scanner.next());
						} catch (Exception e){};
					} else
					if (scanner.findInLine("apicid\t:") != null){
						int apicid = -1;
						try{
							apicid = Integer.decode(scanner.next());
							if(cpuNumber<coreCount) {
								topo[cpuNumber].apicId = apicid;
							}
						} catch (Exception e){};
					} else
					if (scanner.findInLine(name_str+"\t:") != null){
						name = scanner.nextLine().trim();
						continue;
					} else
					if (scanner.findInLine("cpu family\t:") != null){
						try{
							int family = Integer.decode(scanner.next());
							// Family is packed with its low 4 bits at bits 8-11 and the next 8
							// bits at 20-27. Family 6 sets only bits 8-11; family 21 (0x15) puts 5
							// there and 1 at bit 20, and major later rebuilds 16 + 5 = 21.
							registers[0] |= (family & 0xf) << 8 | (family >> 4 & 0xff) << 20;
						} catch (Exception e){};
					} else
					if (scanner.findInLine("model\t\t:") != null){
						try{
							int model = Integer.decode(scanner.next());
							// Model goes to bits 4-7 and its upper nibble to bits 16-19; model 55
							// (0x37) stores 7 and 3, and minor later rebuilds 3 * 16 + 7 = 55.
							registers[0] |= (model & 0xf) << 4 | (model >> 4 & 0xf) << 16;
						} catch (Exception e){};
					} else
					if (scanner.findInLine("stepping\t:") != null){
						try{
							// Only bits 0-3 are kept, so a stepping above 15 keeps just its low 4
							// bits.
							registers[0] |= Integer.decode(scanner.next()) & 0xf;
						} catch (Exception e){};
					} else
					if (scanner.findInLine("siblings\t:") != null){
						try{
							// Siblings, the logical processors per package, go to ebx bits 16-23;
							// a value above 255 keeps only its low byte.
							registers[1] |= (Integer.decode(scanner.next()) & 0xff) << 16;
						} catch (Exception e){};
					} else
					if (scanner.findInLine("cpu cores\t:") != null){
						try{
							// Kept aside and applied after the loop only if cpuid level is at
							// least 4.
							cores = Integer.decode(scanner.next());
						} catch (Exception e){};
					} else
					if (scanner.findInLine("cpuid level\t:") != null){
						try{
							maxLeaf = Integer.decode(scanner.next());
						} catch (Exception e){};
					} else
					if (scanner.findInLine("flags\t\t:") != null){
						// The "ht" flag is edx bit 28 of leaf 1
						if ((scanner.nextLine() + " ").contains(" ht ")) registers[3] |= 1 << 28;
						continue;
					}
					
					// Consumes the rest of the line for the token-reading branches and for lines
					// no test matched.
					scanner.nextLine();
			} catch (Throwable e) {
				// Unlike the ARM parser, any failure here closes the scanner and propagates
				// instead of skipping the line.
				scanner.close();
				throw e;
			}
		}
		
		scanner.close();
		
		int eax = registers[0];
		
		// Only with the ht flag set do topo[0]'s logicalCount and coresPerPackage take the
		// siblings value; otherwise they keep their starting values.
		if ((registers[3] >> 28 & 1) == 1) {
			topo[0].coresPerPackage = topo[0].logicalCount = registers[1] >> 16 & 0xff;
		}
		

		// Only taken when cpuid's highest leaf is at least 4. Leaf 4 gives the cores per package,
		// which cpuinfo shows as "cpu cores".
		if (maxLeaf >= 4) {
			topo[0].coresPerPackage = cores;
		}
		
		// Split each APIC id into package, core and SMT parts
		for (int i = 0; i < coreCount; i++) {

			int apicId = topo[i].apicId;
			if (apicId != -1) {

				// The loop doubles a step until it reaches logicalCount, shifting the 8-bit mask
				// left and widening the SMT-plus-core field once per step. For logicalCount 4 it
				// runs twice, giving width 2 and mask 0x3FC, so apicId 5 has packageId 1 and
				// localId 1. Only topo[0]'s counts are used, so every core is split with the same
				// widths.
				int maxSMTPlusCoreIdLengthPlusOne = 0;
				char numSMTPlusCoresPerPackage = 255;

				for (int logicalStep = 1; logicalStep < topo[0].logicalCount; logicalStep *= 2) {
					numSMTPlusCoresPerPackage <<= 1;
					maxSMTPlusCoreIdLengthPlusOne++;
				}
				topo[i].packageId =  (apicId >> maxSMTPlusCoreIdLengthPlusOne);
				// localId keeps the bits outside the shifted mask; for ids below 1024 that is just
				// the low width bits, since the 16-bit char mask reaches no higher than bit 15.
				int localId = apicId & (numSMTPlusCoresPerPackage ^ 0xFFFF);
				
				int maxCoreIDLengthPlusOne = 0;
				char maxCoreIDMask = 255;
				
				// Same doubling for threads per core, logicalCount / coresPerPackage; with 4
				// logical and 2 cores it runs once, so localId 1 gives coreId 0 and smtId 1.
				for (int smtStep = 1; smtStep < (topo[0].logicalCount / topo[0].coresPerPackage); smtStep *= 2) {
					
					maxCoreIDMask <<= 1;
					maxCoreIDLengthPlusOne++;
				}
				
				topo[i].coreId = localId >> maxCoreIDLengthPlusOne;
				
				topo[i].smtId = localId & (0xFFFF ^ maxCoreIDMask);
			}
		}
		
		ProcessorInfo info;
		
		// Creates an entry for core 0's package and then one for each package id not yet present,
		// storing the id in coreIndex; package ids 0, 0, 1, 1 give two entries in core order.
		for (int i = 0; i <coreCount ; i++) {
			if (i == 0) {
				info = new ProcessorInfo();
				info.serial = gpuVendor;
				info.arch = boardName;
				info.coreIndex = topo[i].packageId;
				socs.add(info);
			} else {
				boolean exists = false;
				for (Object ps : socs) {
					if (((ProcessorInfo)ps).coreIndex == topo[i].packageId) exists = true;
				}
				if (!exists){
					info = new ProcessorInfo();
					info.serial = gpuVendor;
					info.arch = boardName;
					info.coreIndex = topo[i].packageId;
					socs.add(info);
				}
				
			}
		}
		
		// Each package gets a CpuIdInfo listing its cores' ApicCore entries; minimumSize and the
		// cacheSizes length equal that count, which updateCoreStats depends on. Every package
		// takes its frequency range from cpu0.
		for (Object ps: socs){
			
			info = (ProcessorInfo)ps;
			
			CpuIdInfo cpuIdInfo;
			cpuIdInfo = new CpuIdInfo();
			cpuIdInfo.count = 0;
			cpuIdInfo.entries.clear();
			for (int i=0;i<coreCount;i++) {
				if (topo[i].packageId == info.coreIndex){
					cpuIdInfo.entries.add(topo[i]);
					cpuIdInfo.count++;
				}
			}
			
			cpuIdInfo.minFreq = this.getCoreMinFreq(0);
			cpuIdInfo.maxFreq = this.getCoreMaxFreq(0);
			
			info.primaryCache = cpuIdInfo;
			info.caches[0] = cpuIdInfo;
			info.minimumSize = cpuIdInfo.count;
			
			info.cacheSizes = new int[info.minimumSize];
		}
		
		// Detect CPU vendor and model for the first package
		Iterator iterator = socs.iterator();
		if (iterator.hasNext()) {
			
			info = (ProcessorInfo) iterator.next();
			CpuIdInfo cpuIdInfo = (CpuIdInfo) info.primaryCache;
			
			// Counts physical cores as the entries whose smtId is 0, e.g. 4 logical processors
			// with 2 threads per core give 2.
			cpuIdInfo.coreCount = 0;
			for (Object apic : cpuIdInfo.entries) {
				if (((ApicCore) apic).smtId == 0) cpuIdInfo.coreCount++;
			}
			info.vendor = "";
			// Keeps the model name up to the first " @ ", so "ABC 123 @ 1.80GHz" becomes "ABC
			// 123"; a name without it is kept whole.
			info.vendor = name.split(" @ ")[0];
			info.socVendor = "x86";
			
			// Read back from registers here, before the cache loop overwrites registers through
			// readCacheLeaf, so leaf keeps the packed family, model and stepping.
			eax = registers[0];
			cpuIdInfo.leaf = eax;
			// major and minor undo the packing from the loop: extended bits times 16 plus the base
			// nibble.
			cpuIdInfo.major = ((eax >> 20 & 0xff) << 4) + (eax >> 8 & 0xf);
			cpuIdInfo.minor = ((eax >> 16 & 0xf) << 4) + (eax >> 4 & 0xf);
			cpuIdInfo.steppingId = eax & 0xf;
			
			// Only family 6 is mapped; minor values not listed leave model, currentSize and flags
			// as they were.
			if ((cpuIdInfo.major) == 6) {
				
				switch (cpuIdInfo.minor) {
					case 37:
						info.model = "Arrandale";
						info.currentSize = 32;
						break;
					case 39:
					case 53:
						info.model = "Saltwell";
						info.currentSize = 32;
						info.flags = 13;
						break;
					case 54:
						info.model = "Cedarview";
						info.currentSize = 32;
						info.flags = 13;
						break;
					case 55:
					case 74:
					case 77:
						info.model = "Bay Trail";
						info.currentSize = 22;
						info.flags = 14;
						break;
					case 76:
						info.model = "Cherry Trail";
						info.currentSize = 14;
						info.flags = 14;
						break;
					case 78:
						info.model = "Skylake U/Y";
						info.currentSize = 14;
						info.flags = 14;
						break;
					case 90:
						info.model = "Moorefield";
						info.currentSize = 22;
						info.flags = 14;
						break;
					case 93:
						info.model = "SoFIA 3GR";
						info.currentSize = 28;
						info.flags = 14;
						break;
					case 142:
						info.model = "Kaby Lake U/Y";
						info.currentSize = 14;
						info.flags = 14;
						break;
				}
			}
			
			info.entries.clear();
			
			// Cache descriptors, CPUID leaf 4 layout, one subleaf a pass; a null cache type ends the list
			int subleaf = 0;
			while (true) {
				// subleaf counts up from 0 and each pass reads cpu0's cache/index<n> entry; the
				// loop stops at the first index whose type text is not one of the three names.
				readCacheLeaf(subleaf++, registers);
				int cacheEax = registers[0];
				int type = cacheEax & 0x1F;
				if (type == 0) {
					break;
				}
				int ebx = registers[1];
				// Decodes the packed fields: level from bits 5-7, sharing threads from bits 14-25
				// plus 1, and size in KB as partitions * ways * line size * sets / 1024. A 64-byte
				// line, 1 partition, 8 ways and 64 sets give 1 * 8 * 64 * 64 / 1024 = 32. A null
				// from createCacheInfo is skipped.
				CacheInfo cache = cpuIdInfo.createCacheInfo(cacheEax >> 5 & 0x7, type, (cacheEax >> 14 & 0xFFF) + 1,
					((ebx >> 12 & 0x3FF) + 1) * ((ebx >> 22 & 0x3FF) + 1) * ((ebx & 0xFFF) + 1) * (registers[2] + 1)
					/ 1024);
				if (cache != null){
					info.entries.add(cache);
				}
			}
		}
		return true;
	}
	
	/**
	 * Fills eax, ebx and ecx as CPUID leaf 4 gives them for one cache, from cpu0's sysfs cache
	 * entry: type, level and sharing threads; line size, partitions and ways; sets. A missing
	 * entry gives type 0.
	 */
	void readCacheLeaf(int index, int[] regs)
	{
		// indexOf gives -1 for any other text, so after the +1, Data, Instruction and Unified
		// become 1, 2 and 3 and everything else becomes 0.
		String dir = "/sys/devices/system/cpu/cpu0/cache/index" + index + "/";
		int type = java.util.Arrays.asList("Data", "Instruction", "Unified").indexOf(CPUID.settings.readFirstLine(dir + "type")) + 1;
		int threads = 0;
		// shared_cpu_map is read as comma-separated hex words whose set bits are summed, so
		// "00000003" gives 2 threads and "000000ff,00000000" gives 8. A null read becomes the text
		// "null", which is not hex and adds nothing.
		for (String word : String.valueOf(CPUID.settings.readFirstLine(dir + "shared_cpu_map")).split(","))
			threads += word.matches("[0-9a-fA-F]+") ? Long.bitCount(Long.parseLong(word, 16)) : 0;
		// Packs type in bits 0-4, level from bit 5 and threads minus one from bit 14; each count
		// is stored minus one and floored at 0, matching the +1 the caller adds back.
		regs[0] = type == 0 ? 0 : type | CPUID.settings.readIntFromFile(dir + "level") << 5 | Math.max(threads - 1, 0) << 14;
		// Line size minus one goes in bits 0-11, partitions minus one from bit 12 and ways minus
		// one from bit 22; a 64-byte line is stored as 63.
		regs[1] = Math.max(CPUID.settings.readIntFromFile(dir + "coherency_line_size") - 1, 0)
			| Math.max(CPUID.settings.readIntFromFile(dir + "physical_line_partition") - 1, 0) << 12
			| Math.max(CPUID.settings.readIntFromFile(dir + "ways_of_associativity") - 1, 0) << 22;
		regs[2] = Math.max(CPUID.settings.readIntFromFile(dir + "number_of_sets") - 1, 0);
	}
	
	/**
	 * Adds one ProcessorInfo covering coreCount cores, with a GenericCpuInfo as its only cache
	 * entry, then scans /proc/cpuinfo for the cpu model and processor lines. Each pass tests the
	 * line read on the previous pass before reading the next, so the first test sees the empty
	 * start value. Returns true unless opening the file throws or the scanner fails, in which case
	 * the scanner is closed and the error rethrown.
	 */
	public final
	boolean parseMipsCpuInfo() throws FileNotFoundException
	{
		FileInputStream       fis     = new FileInputStream("/proc/cpuinfo");
		Scanner               scanner = new Scanner(fis);
		
		String characterDelimiter = System.getProperty("line.separator");
		
		String line;
		
		CpuInfoBase cpuInfoBase;
		ProcessorInfo info = new ProcessorInfo();
		info.serial = gpuVendor;
		info.arch = boardName;
		info.caches[0] = cpuInfoBase = new GenericCpuInfo();
		info.primaryCache = cpuInfoBase;
		info.minimumSize = this.coreCount;
		info.cacheSizes = new int[info.minimumSize];
		socs.add(info);
		info.flags = 2;
		
		cpuInfoBase.maxFreq = this.getCoreMaxFreq(0);
		line = "";
		while (scanner.hasNextLine()) {
			try {
				
				// cpu model is tested first, so a line holding both keys sets vendor; the text
				// after ": " replaces the whole line when present, and a line without it keeps the
				// whole line.
				if (line.contains("cpu model")) {
					info.vendor = line;
					try {
						info.vendor = line.split(": ")[1];
					} catch (Exception e) {}
				} else if (line.contains("processor")) {
					// Each processor line overwrites name; a line like "processor : 0" leaves "0",
					// which the socName test after the loop rejects.
					info.name = line;
					try {
						info.name = line.split(": ")[1];
					} catch (Exception e) {}
				}
				line = scanner.nextLine();
			} catch (Throwable e) {
				scanner.close();
				throw e;
			}
		}
		
		scanner.close();
		
		info.socVendor = "MIPS";
		if (!"0".equals(info.name)) {
			info.socName = info.name;
		}
		return true;
	}
	
	/**
	 * Clears socs, then picks the parser from the first entry of Build.SUPPORTED_ABIS: an ABI
	 * containing "x86" goes to the x86 parser, one containing "mips" to the MIPS parser, and every
	 * other ABI, such as arm64-v8a, to the ARM parser. The chosen parser's result and exceptions
	 * pass straight through.
	 */
	public final
	boolean detectCpuLayout() throws IOException
	{
		socs.clear();
			
			String cpuPropABI = android.os.Build.SUPPORTED_ABIS[0];
			
			if (cpuPropABI.contains("x86") || cpuPropABI.contains("x86_64")) {
				return parseX86CpuInfo();
				
			} else if (cpuPropABI.contains("mips")) {
				return parseMipsCpuInfo();
			} else {
				return parseArmCpuInfo();
			}
	}
	
	/**
	 * First source in getGpuFreq; the value is returned as read, and any exception gives -1.
	 */
	public final
	int readKgslGpuClock()
	{
		try {
			return CPUID.settings.readIntFromFile("/sys/class/kgsl/kgsl-3d0/gpuclk");

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Second source in getGpuFreq, returned unscaled; -1 on an exception.
	 */
	public final
	int readTegraGpuRate()
	{
		try {
			return CPUID.settings.readIntFromFile("/sys/kernel/tegra_gpu/gpu_rate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Third source in getGpuFreq, the gr3d devfreq node, returned unscaled; -1 on an exception.
	 */
	public final
	int readDevfreqGpuFreq()
	{
		
		try {
			return CPUID.settings.readIntFromFile("/sys/class/devfreq/gr3d/cur_freq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Fourth source in getGpuFreq, asked only when the three unscaled nodes all gave negative
	 * values.
	 */
	public final
	int readMaliGpuClock()
	{
		
		try {
			// The Mali clock is scaled by 1000000, so 600 becomes 600000000; a failed read stays -1.
			int clock = CPUID.settings.readIntFromFile("/sys/class/misc/mali0/device/clock");
			return clock == -1 ? -1 : clock * 1000000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Fifth source in getGpuFreq, asked only after the four sources above gave negative values.
	 */
	public final
	int readDfrgxFreq()
	{
		
		try {
			// Scaled by 1000, so 457000 becomes 457000000; a failed read stays -1.
			int freq = CPUID.settings.readIntFromFile("/sys/class/devfreq/dfrgx/cur_freq");
			return freq == -1 ? -1 : freq * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Last source in getGpuFreq, scaled by 1000 like readDfrgxFreq, so 400000 becomes 400000000; a
	 * read of -1 stays -1.
	 */
	public final
	int readVpuFreq()
	{
		try {
			int freq = CPUID.settings.readIntFromFile("/sys/class/devfreq/devfreq-vpu.0/cur_freq");
			return freq == -1 ? -1 : freq * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * First source in getGpuLoad, returned as read; -1 on an exception makes getGpuLoad try the
	 * next source.
	 */
	public final
	int readMaliUtilization()
	{
		try {
			return CPUID.settings.readIntFromFile("/sys/class/misc/mali0/device/utilization");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
}
