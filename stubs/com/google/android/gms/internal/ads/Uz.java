// Stand-in for one of the Mobile Ads SDK's internal providers: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public final class Uz implements Qy0 {
    private final Object value;

    public Uz(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
