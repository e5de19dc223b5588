// Stand-in for the Mobile Ads SDK's binder-to-Yo converter: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class Xo {
    /** null for a null binder, otherwise a Yo over that binder. */
    public static Yo n6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return () -> binder;
    }
}
