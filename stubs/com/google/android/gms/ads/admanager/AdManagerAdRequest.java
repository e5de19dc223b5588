// Stand-in for the Mobile Ads SDK's AdManagerAdRequest: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
}
