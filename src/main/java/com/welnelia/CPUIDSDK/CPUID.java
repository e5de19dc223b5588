/*
 * Keeps one lazily created CPUID object and prepares it in init. init loads the config object,
 * builds a SystemInfo probe from the given context and, on one device model, measures the screen.
 * getScreenSize reports the display size in pixels and prefers the real size, found by reflection,
 * over the metrics values.
 */
package com.welnelia.CPUIDSDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.List;

import app.cpuinfo.CpuInfo;
import app.cpuinfo.SystemInfo;
import app.cpuinfo.SystemUtils;

public class CPUID {

    public static CPUID instance = null;
    public static boolean enabled = true;
    public SystemInfo probe;
    public static SystemUtils settings = new SystemUtils();
    public final boolean ready = false;
    public CpuInfo config = new CpuInfo();
    public List items = null;
    public String value = "";
    public String name = "";
    public String version = "1.12";

    public CPUID() {
    }

    /**
     * The first call creates the object and every later call returns that same one; the null check
     * takes no lock.
     */
    public static CPUID getInstance() {
        if (instance == null) {
            instance = new CPUID();
        }
        return instance;
    }

    /**
     * ss needs at least two slots: ss[0] receives the width and ss[1] the height.
     */
    public void getScreenSize(Activity activity, int[] ss) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Prefer the real size when Display.getRealSize is available
        try {
            Point realSize = new Point();
            // Looking the method up by reflection lets this run where the method is absent; any
            // failure keeps the getMetrics size.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            width = realSize.x;
            height = realSize.y;
        } catch (Exception ignored) {

        }

        ss[0] = width;
        ss[1] = height;
    }

    public void init(Context context) {
        try {
            // An exception from load ends init before probe is assigned; it is printed, not
            // rethrown.
            config.load();
            probe = new SystemInfo(context);

            if (Build.MODEL.equals("D5503")) {
                int[] ss = new int[2];

                // The cast needs an Activity context on this model; any other context throws here
                // and lands in the catch below.
                getScreenSize((Activity)context, ss);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
