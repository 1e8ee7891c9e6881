/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** What the interstitial and rewarded stand-ins share: a served ad shows (drawing nothing) and closes. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable whileShown) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        whileShown.run();
        // Dismissal follows on the next main-loop turn with no user action, where the SDK waits
        // for the user to close the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    protected static <T extends FullScreenAd> void load(T ad, AdLoadCallback<T> callback) {
        MobileAds.answer(() -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }
}
