// Stand-in for the Mobile Ads SDK's internal object that II builds from its two providers: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public final class FI {
    public final Object a;
    public final Object b;

    public FI(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
