/*
 * Computes the system-wide CPU busy percentage from the difference between two samples of the
 * first /proc/stat line. The constructor takes the baseline sample, and each getUsagePercent call
 * takes a new one, so each result covers the time since the previous call.
 */
package app.cpuinfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuUsageMonitor {

    public long lastTotalTime = 0;
    public long lastIdleTime = 0;
    public long usagePercent = 0;

    public CpuUsageMonitor() {
        refresh();
    }

    public long getUsagePercent() {
        refresh();
        if (usagePercent < 0)
            usagePercent = 0;
        if (usagePercent > 100)
            usagePercent = 100;

        return usagePercent;
    }

    public final void refresh() {

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();

            // Splitting on single spaces keeps the empty tokens left by repeated spaces, so they
            // count in the indexes; token 5 is read as idle time and tokens 2 to 4 and 6 to 8 as
            // busy time.
            String[] toks = load.split(" ");

            if (toks.length >= 9) {
                long totalTime = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
                long idleTime = Long.parseLong(toks[5]);
                // Busy delta over busy plus idle delta: busy up by 30 and idle up by 70 gives 30,
                // while no change at all gives 0/0, a NaN that casts to 0.
                usagePercent = (long) (100.0f * (totalTime - lastTotalTime) / (float) (totalTime - lastTotalTime + idleTime - lastIdleTime));
                lastTotalTime = totalTime;
                lastIdleTime = idleTime;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
