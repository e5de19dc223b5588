// Stand-in for the Mobile Ads SDK's internal JavaScript-engine task type: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public interface Rq {
    void a();
}
