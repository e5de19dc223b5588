// Stand-in for the Mobile Ads SDK's internal dependency-injection provider type: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public interface Qy0 {
}
