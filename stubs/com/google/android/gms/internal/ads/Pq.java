// Stand-in for the Mobile Ads SDK's internal JavaScript-engine callback: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public interface Pq {
    void d(Tk error);
}
