// Stand-in for the Mobile Ads SDK's internal rewarded-interstitial loader: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import android.content.Context;

/** No ad network is reachable here, so every load answers with no ad. */
public final class vp {
    private final String adUnitId;

    public vp(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void j(AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad("No ad to show for " + adUnitId);
    }
}
