// Stand-in for one of the Mobile Ads SDK's internal providers: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public final class aI implements Qy0 {
    private final Object value;

    public aI(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
