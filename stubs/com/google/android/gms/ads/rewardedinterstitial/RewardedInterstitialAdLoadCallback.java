// Stand-in for the Mobile Ads SDK's RewardedInterstitialAdLoadCallback: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.ads.rewardedinterstitial;

/**
 * The real callback's onAdFailedToLoad takes a LoadAdError, not a String.
 */
public abstract class RewardedInterstitialAdLoadCallback {
    /** Called when the load ends without an ad. */
    public void onAdFailedToLoad(String error) {
    }
}
