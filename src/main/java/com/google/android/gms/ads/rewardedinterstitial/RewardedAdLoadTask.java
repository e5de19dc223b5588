/*
 * Runnable capturing a context, ad unit id, AdRequest and load callback so that a rewarded
 * interstitial load can run later on whatever thread executes it.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.Rn;
import com.google.android.gms.internal.ads.vp;

public final class RewardedAdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final RewardedInterstitialAdLoadCallback callback;

    public RewardedAdLoadTask(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The callback is passed along with the request's internal form; an
            // IllegalStateException here is not rethrown but reported with the label below.
            new vp(context, adUnitId).j(request.getInternalRequest(), callback);
        } catch (IllegalStateException e) {
            Rn.c(context).a(e, "RewardedInterstitialAd.load");
        }
    }
}
