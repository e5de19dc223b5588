/*
 * Checks the CPU and GPU report against what the machine running the tests exposes in /proc and
 * /sys, under Robolectric with a faked ABI list that selects the parser. Helper methods read the
 * same files as the code under test and work out the expected values on their own. init clears the
 * static CPUID instance so that each call parses again. Static state on CPUID (settings, instance)
 * is swapped or rebuilt by several tests, and gpuSourcesFallThroughUntilOneIsRead restores
 * settings in a finally block. Further tests cover CPU usage from /proc/stat, the SystemUtils file
 * and number helpers, the buffered LineReader and the vendor, cpuid and size rules.
 */
package app.cpuinfo;

import static org.junit.Assert.*;

import com.welnelia.CPUIDSDK.CPUID;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CpuInfoTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A core number and a subpath are appended to this prefix, so SYS + 0 + "/cpufreq/..." names a
     * file under cpu0.
     */
    static final String SYS = "/sys/devices/system/cpu/cpu";

    static List<String> cpuinfo() throws Exception {
        return Files.readAllLines(new File("/proc/cpuinfo").toPath());
    }

    static int sysInt(String path) {
        // Every failure gives -1: a missing file, an empty file (get(0) throws) or text that is
        // not a number. This matches what readIntFromFile is expected to return.
        try { return Integer.parseInt(Files.readAllLines(new File(path).toPath()).get(0).trim()); }
        catch (Exception e) { return -1; }
    }

    static int count(List<String> lines, String key) {
        int n = 0;
        // Counts lines that contain the key anywhere. The key "processor\t:" is specific enough to
        // match only processor entries.
        for (String l : lines) if (l.contains(key)) n++;
        return n;
    }

    // The first "key : value" line's value; null when there is none.
    static String value(List<String> lines, String key) {
        for (String l : lines) if (l.startsWith(key) && l.contains(":")) return l.substring(l.indexOf(':') + 1).trim();
        return null;
    }

    static int cpuDirs() {
        // Only names of the form cpu plus digits count, so sibling entries such as cpufreq are
        // skipped.
        return new File("/sys/devices/system/cpu").list((d, n) -> n.matches("cpu[0-9]+")).length;
    }

    // The GPU clock of the first node that answers, in Hz; -1 when none does.
    static int gpuFreq() {
        String[] nodes = {"/sys/class/kgsl/kgsl-3d0/gpuclk", "/sys/kernel/tegra_gpu/gpu_rate", "/sys/class/devfreq/gr3d/cur_freq",
            "/sys/class/misc/mali0/device/clock", "/sys/class/devfreq/dfrgx/cur_freq", "/sys/class/devfreq/devfreq-vpu.0/cur_freq"};
        // Each factor turns its node's reading into Hz. For example, 457000 read from the last
        // node becomes 457000 × 1000 = 457000000.
        int[] scale = {1, 1, 1, 1000000, 1000, 1000};
        // The first node that reads as non-negative wins, so the array order sets the priority.
        for (int i = 0; i < nodes.length; i++) if (sysInt(nodes[i]) >= 0) return sysInt(nodes[i]) * scale[i];
        return -1;
    }

    // The GPU load in percent from Mali or host1x; -2 when only the gpubusy node is there; -1 when none is.
    static int gpuLoad() {
        if (sysInt("/sys/class/misc/mali0/device/utilization") != -1) return sysInt("/sys/class/misc/mali0/device/utilization");
        // The host1x reading is divided by 10, so 735 gives 73.
        if (sysInt("/sys/devices/platform/host1x/gk20a.0/load") != -1) return sysInt("/sys/devices/platform/host1x/gk20a.0/load") / 10;
        return new File("/sys/class/kgsl/kgsl-3d0/gpubusy").exists() ? -2 : -1;
    }

    // Where a node does not answer the next is read, and only a value that was read is scaled.
    @Test
    public void gpuSourcesFallThroughUntilOneIsRead() {
        // settings is static and shared by every test, so the real object is kept and put back in
        // the finally block.
        SystemUtils machine = CPUID.settings;
        java.util.Map<String, String> nodes = new java.util.HashMap<>();
        CPUID.settings = new SystemUtils() {
            // Paths missing from the map read as -1 and "", so only the nodes put into the map
            // answer.
            @Override public int readIntFromFile(String path) { return nodes.containsKey(path) ? Integer.parseInt(nodes.get(path)) : -1; }
            @Override public String readFirstLine(String path) { return nodes.getOrDefault(path, ""); }
        };
        try {
            CpuInfo c = new CpuInfo();
            // With no nodes present, both lookups fall through to -1.
            assertEquals(-1, c.getGpuFreq());
            assertEquals(-1, c.getGpuLoad());
            // "120 400" is expected to give 30, that is 120 / 400 as a percentage.
            nodes.put("/sys/class/kgsl/kgsl-3d0/gpubusy", "120 400");
            nodes.put("/sys/class/devfreq/devfreq-vpu.0/cur_freq", "457000");
            assertEquals(30, c.getGpuLoad());
            // Only the last frequency node answers, and its value is scaled by 1000: 457000
            // becomes 457000000.
            assertEquals(457000000, c.getGpuFreq());
        } finally {
            CPUID.settings = machine;
        }
    }

    static CpuInfo init(String abi) {
        ShadowBuild.setSupportedAbis(new String[] {abi});
        // Clearing the instance makes getInstance build a fresh object, so init parses again with
        // the ABI just set.
        CPUID.instance = null;
        CPUID.getInstance().init(RuntimeEnvironment.getApplication());
        return CPUID.getInstance().config;
    }

    @Test
    public void initLoadsThisMachine() throws Exception {
        String arch = System.getProperty("os.arch");
        // "x86_64" also contains "86", so it is sent to the x86 branch before the "64" test is
        // reached.
        boolean x86 = arch.contains("86") || arch.contains("amd64");
        CpuInfo c = init(x86 ? "x86_64" : arch.contains("64") ? "arm64-v8a" : "armeabi-v7a");
        List<String> lines = cpuinfo();
        // On ARM the expected core count is the smaller of the cpu directories and the processor
        // entries; on x86 it is the directory count alone.
        int cores = x86 ? cpuDirs() : Math.min(cpuDirs(), count(lines, "processor\t:"));
        assertEquals(cpuDirs(), c.countCores());
        assertEquals(cores, c.coreCount);

        ProcessorInfo p = c.getSoc(0);
        assertNotNull(p);
        int total = 0, core = 0, gpuFreq = gpuFreq(), gpuLoad = gpuLoad();
        // core keeps counting across socs, so per-core files are checked in consecutive order over
        // all clusters.
        for (Object o : c.socs) {
            ProcessorInfo s = (ProcessorInfo) o;
            total += s.minimumSize;
            assertEquals(s.minimumSize, s.cacheSizes.length);
            for (int f : s.cacheSizes) {
                boolean has = new File(SYS + core++ + "/cpufreq/scaling_cur_freq").exists();
                // A core with a scaling_cur_freq node must report a positive frequency; a core
                // without one must report -1.
                assertTrue(has ? f > 0 : f == -1);
            }
            // Every soc is expected to carry the same GPU frequency in pid and the same GPU load
            // in minFreq.
            assertEquals(gpuFreq, s.pid);
            // -2 means only gpubusy exists, which the helper cannot turn into a number, so only
            // the 0 to 100 range is checked.
            if (gpuLoad == -2) assertTrue(s.minFreq >= 0 && s.minFreq <= 100); else assertEquals(gpuLoad, s.minFreq);
        }
        assertEquals(cores, total);
        assertEquals(sysInt(SYS + "0/cpufreq/cpuinfo_min_freq"), p.primaryCache.minFreq);
        assertEquals(sysInt(SYS + "0/cpufreq/cpuinfo_max_freq"), p.primaryCache.maxFreq);

        if (x86) {
            assertEquals("x86", p.socVendor);
            // leaf 1's family, model and stepping, the model name and the cores, as cpuinfo shows them
            CpuIdInfo id = (CpuIdInfo) p.primaryCache;
            assertEquals(Integer.parseInt(value(lines, "cpu family")), id.major);
            // The tab keeps "model name" lines from matching before the "model" line.
            assertEquals(Integer.parseInt(value(lines, "model\t")), id.minor);
            assertEquals(Integer.parseInt(value(lines, "stepping")), id.steppingId);
            // Only the text before " @ " is compared, so "Name X @ 2.60GHz" becomes "Name X".
            assertEquals(value(lines, "model name").split(" @ ")[0], p.vendor);
            // The cpu cores figure is checked only when there is a single soc and cpuinfo has the
            // line.
            if (c.socs.size() == 1 && value(lines, "cpu cores") != null) assertEquals(Integer.parseInt(value(lines, "cpu cores")), id.coreCount);
        } else {
            // clusters: the distinct "CPU part" codes in order, each with its own core count
            List<Integer> parts = new ArrayList<>();
            List<Integer> perPart = new ArrayList<>();
            String impl = null, variant = null, rev = null;
            for (String l : lines) {
                String v = l.contains(":") ? l.substring(l.indexOf(':') + 1).trim() : "";
                if (l.startsWith("CPU part")) {
                    // Integer.decode accepts the 0x-prefixed form. Up to three distinct part codes
                    // are recorded; later new codes are ignored, but cores of codes already seen
                    // are still counted.
                    int code = Integer.decode(v), i = parts.indexOf(code);
                    if (i < 0 && parts.size() < 3) { parts.add(code); perPart.add(1); }
                    else if (i >= 0) perPart.set(i, perPart.get(i) + 1);
                }
                if (l.startsWith("CPU implementer") && impl == null) impl = v;
                if (l.startsWith("CPU variant") && variant == null) variant = v;
                if (l.startsWith("CPU revision") && rev == null) rev = v;
            }
            CpuInfoBase[] clusters = {p.primaryCache, p.secondaryCache, p.tertiaryCache};
            int seen = 0;
            for (int i = 0; i < 3; i++) {
                VendorInfo v = (VendorInfo) clusters[i];
                if (v != null) seen++;
                // Cluster slots beyond the number of parts must be empty or marked with partCode
                // -1.
                if (i >= parts.size()) { assertTrue(v == null || v.partCode == -1); continue; }
                assertEquals((int) parts.get(i), v.partCode);
                // Per-cluster core counts are compared only when there are several parts and the
                // first part has more than one core.
                if (parts.size() > 1 && perPart.get(0) > 1) assertEquals((int) perPart.get(i), v.coreCount);
            }
            if (seen == 1) assertEquals(cores, p.primaryCache.coreCount);
            VendorInfo first = (VendorInfo) p.primaryCache;
            assertEquals(impl == null ? -1 : Integer.decode(impl), first.vendorCode);
            if (variant != null && rev != null)
                assertEquals("r" + Integer.decode(variant) + "p" + Integer.decode(rev), first.revision);
            // len must equal the number of filled cluster slots.
            assertEquals(seen, p.len);
        }

        // a second init rebuilds the same list instead of adding to it
        int socs = c.socs.size();
        // This second init reuses the same instance without clearing it, so the soc list must be
        // rebuilt rather than appended to.
        CPUID.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(socs, CPUID.getInstance().config.socs.size());
        assertEquals(cores, CPUID.getInstance().config.coreCount);
    }

    @Test
    public void firstAbiPicksTheParser() throws Exception {
        ProcessorInfo x86 = init("x86").getSoc(0);
        assertTrue(x86.primaryCache instanceof CpuIdInfo);
        // one cache descriptor for each of cpu0's sysfs caches, with its level and size
        int caches = 0;
        // Walks index0, index1 and so on until a directory is missing; caches ends up holding the
        // count.
        for (String dir; new File(dir = SYS + "0/cache/index" + caches + "/").exists(); caches++) {
            CacheInfo cache = (CacheInfo) x86.entries.get(caches);
            assertEquals(sysInt(dir + "level"), cache.level);
            // The size file reads, for example, "32K", which must equal sizeKb 32 followed by "K".
            assertEquals(Files.readAllLines(new File(dir + "size").toPath()).get(0), cache.sizeKb + "K");
        }
        assertEquals(caches, x86.entries.size());
        // With a mips ABI the generic parser is used and a single soc covers every cpu directory.
        ProcessorInfo mips = init("mips").getSoc(0);
        assertEquals("MIPS", mips.socVendor);
        assertTrue(mips.primaryCache instanceof GenericCpuInfo);
        assertEquals(cpuDirs(), mips.minimumSize);
        assertTrue(init("arm64-v8a").getSoc(0).primaryCache instanceof VendorInfo);
    }

    @Test
    public void initOnD5503WithoutActivityStillLoads() {
        // Only the model is faked; init gets the application rather than an activity, and probe
        // must still be created.
        ShadowBuild.setModel("D5503");
        CpuInfo c = init("arm64-v8a");
        assertNotNull(CPUID.getInstance().probe);
        assertNotNull(c.getSoc(0));
    }

    static long[] stat() throws Exception {
        // The first line starts with "cpu" and two spaces, so t[1] is empty and t[2] is the first
        // counter. Indices 2, 3, 4, 6, 7 and 8 are summed as busy time, and t[5], the idle
        // counter, is kept apart.
        String[] t = Files.readAllLines(new File("/proc/stat").toPath()).get(0).split(" ");
        long busy = 0;
        for (int i : new int[] {2, 3, 4, 6, 7, 8}) busy += Long.parseLong(t[i]);
        return new long[] {busy, Long.parseLong(t[5])};
    }

    @Test
    public void cpuUsageIsBusyShareBetweenReads() throws Exception {
        long[] before = stat();
        CpuUsageMonitor m = new CpuUsageMonitor();
        long x = 0;
        // Spins for about 50 ms so the counters move between reads. Summing into x gives the loop
        // a body.
        for (long t = System.nanoTime(); System.nanoTime() - t < 50_000_000L; ) x += t;
        long usage = m.getUsagePercent();
        long[] after = stat();
        assertTrue(usage >= 0 && usage <= 100);
        // The values the monitor stores must fall between the two snapshots, which shows it reads
        // the same counters.
        assertTrue(before[0] <= m.lastTotalTime && m.lastTotalTime <= after[0]);
        assertTrue(before[1] <= m.lastIdleTime && m.lastIdleTime <= after[1]);

        long[] now = stat();
        m.lastTotalTime = 0;
        m.lastIdleTime = now[1] + now[0] / 2; // idle went "backwards": share above 100
        // The test expects an out-of-range share to be capped at 100, and at 0 in the next case.
        assertEquals(100, m.getUsagePercent());
        m.lastTotalTime = now[0] * 2;
        m.lastIdleTime = now[1] - now[0] * 3 / 2; // busy went "backwards": share below 0
        assertEquals(0, m.getUsagePercent());
    }

    @Test
    public void systemUtilsRules() throws Exception {
        SystemUtils u = CPUID.settings;
        File num = tmp.newFile(), bad = tmp.newFile(), empty = tmp.newFile();
        // Only the first line is parsed, so the trailing "x" does not matter.
        Files.write(num.toPath(), "1804800\nx\n".getBytes());
        Files.write(bad.toPath(), "performance\n".getBytes());
        assertEquals(1804800, u.readIntFromFile(num.getPath()));
        assertEquals(-1, u.readIntFromFile(bad.getPath()));
        assertEquals(-1, u.readIntFromFile(empty.getPath()));
        assertEquals(-1, u.readIntFromFile(num.getPath() + ".none"));
        assertEquals("performance", u.readFirstLine(bad.getPath()));
        assertEquals("", u.readFirstLine(bad.getPath() + ".none"));
        // Rounds up to the next power of two; an exact power such as 8 stays as it is.
        assertEquals(8, u.roundUpToPowerOfTwo(5));
        assertEquals(8, u.roundUpToPowerOfTwo(8));
        // Read little-endian, bytes 1,0,0,0 give 1, and four 0xff bytes give -1 as a signed int.
        byte[] b = {1, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        assertEquals(1, u.readLittleEndianInt(b, 0));
        assertEquals(-1, u.readLittleEndianInt(b, 4));
        boolean su = false;
        // The expected root flag is whether any PATH directory holds an executable su.
        for (String d : System.getenv("PATH").split(":")) su |= new File(d, "su").canExecute();
        assertEquals(su, u.isRooted());
        // A command that cannot run must give false rather than throw.
        assertFalse(u.runCommand("/nonexistent/cmd"));
    }

    @Test
    public void lineReaderReadsAndSeeksAcrossItsBuffer() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), "alpha\r\nbeta\ngamma-longer-than-buffer\r\nz".getBytes());
        // The buffer is 8 bytes. "alpha\r\n" takes 7 bytes, so the pointer stands at 7 and the CR
        // LF is stripped.
        LineReader r = new LineReader(f.getPath(), "r", 8);
        assertEquals("alpha", r.readTextLine());
        assertEquals(7, r.getFilePointer());
        r.seek(0); // inside the buffer
        assertEquals("alpha", r.readTextLine());
        assertEquals("beta", r.readTextLine()); // runs past the buffer's end
        // "beta\n" adds 5 bytes, so 7 + 5 = 12.
        assertEquals(12, r.getFilePointer());
        r.seek(0); // outside the buffer
        assertEquals("alpha", r.readTextLine());
        r.seek(12);
        // A line longer than the buffer comes back whole, and the last line is returned even
        // though no newline ends it.
        assertEquals("gamma-longer-than-buffer", r.readTextLine());
        assertEquals("z", r.readTextLine());
        assertNull(r.readTextLine()); // at the end
        r.close();
    }

    @Test
    public void vendorCacheVersionAndSizeRules() {
        VendorInfo v = new VendorInfo();
        // Vendor code 65 with part 0xd03 is described as "Digital 0xd03", and vendorName takes the
        // same text.
        v.vendorCode = 65;
        v.partCode = 0xd03;
        assertEquals("Digital 0xd03", v.describeVendor());
        assertEquals("Digital 0xd03", v.vendorName);
        v.vendorCode = 105;
        assertEquals("Intel 0xd03", v.describeVendor());
        // An unknown code describes as "", but vendorName keeps the last non-empty description.
        v.vendorCode = 1;
        assertEquals("", v.describeVendor());
        assertEquals("Intel 0xd03", v.vendorName);

        CpuIdInfo id = new CpuIdInfo();
        assertEquals("", id.versionString());
        id.major = 6; id.minor = 58; id.steppingId = 9;
        // The model is shown in hex, so family 6, model 58 and stepping 9 give "6.3a.9".
        assertEquals("6.3a.9", id.describe());
        // With no APIC entries, createCacheInfo returns null.
        assertNull(id.createCacheInfo(1, 1, 2, 32));
        for (int a : new int[] {0, 1, 2, 3, -1}) { ApicCore ac = new ApicCore(); ac.apicId = a; id.entries.add(ac); }
        assertEquals(2, id.createCacheInfo(2, 3, 2, 512).count); // ids 0..3 masked to 0 and 2
        assertEquals(4, id.createCacheInfo(1, 1, 1, 32).count);

        ProcessorInfo p = new ProcessorInfo();
        p.primaryCache = new GenericCpuInfo();
        // A single generic cache counts as size 1; categories 3, 2 and -1 give 3 + 2 = 5, so the
        // -1 slot adds nothing.
        assertEquals(1, p.computeSize());
        p.primaryCache.category = 3;
        p.secondaryCache = new GenericCpuInfo();
        p.secondaryCache.category = 2;
        p.tertiaryCache = new GenericCpuInfo();
        p.tertiaryCache.category = -1;
        assertEquals(5, p.computeSize());
    }
}
