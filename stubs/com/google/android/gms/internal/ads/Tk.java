// Stand-in for the Mobile Ads SDK's internal JavaScript-engine error: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public class Tk extends Exception {
    public Tk(String message) {
        super(message);
    }
}
