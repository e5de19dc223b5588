// Stand-in for the Mobile Ads SDK's AdRequest: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.ads;

public class AdRequest {
    /** The stand-in keeps no targeting data, so a request is its own internal form. */
    public AdRequest getInternalRequest() {
        return this;
    }
}
