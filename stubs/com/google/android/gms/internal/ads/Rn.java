// Stand-in for the Mobile Ads SDK's internal exception reporter: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Reports go to the log under the caller's tag. */
public final class Rn {
    private static final Rn INSTANCE = new Rn();

    public static Rn c(Context context) {
        return INSTANCE;
    }

    public void a(Throwable t, String tag) {
        Log.w(tag, "reported", t);
    }
}
