// Stand-in for the Mobile Ads SDK's internal dependency-injection factory type: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

public interface Hy0 {
    Object c();
}
