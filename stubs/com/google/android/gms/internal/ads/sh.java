// Stand-in for the Mobile Ads SDK's binder-to-interface converter for custom ads: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class sh {
    /** null for a null binder, otherwise an interface over that binder. */
    public static IInterface n6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return () -> binder;
    }
}
