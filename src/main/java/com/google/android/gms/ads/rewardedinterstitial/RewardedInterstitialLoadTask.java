/*
 * Same deferred load as the AdRequest variant but taking an AdManagerAdRequest and using its own
 * label when reporting failures. Fields are final and set only in the constructor.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.Rn;
import com.google.android.gms.internal.ads.vp;

public final class RewardedInterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdManagerAdRequest request;
    public final RewardedInterstitialAdLoadCallback callback;

    public RewardedInterstitialLoadTask(Context context, String adUnitId, AdManagerAdRequest request, RewardedInterstitialAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Builds a fresh vp on every run from the captured context and ad unit id, passing the
            // request's internal form and the callback.
            new vp(context, adUnitId).j(request.getInternalRequest(), callback);
        } catch (IllegalStateException e) {
            // The IllegalStateException is swallowed after being handed, with this label, to the
            // object Rn.c returns for the context.
            Rn.c(context).a(e, "RewardedInterstitialAdManager.load");
        }
    }
}
