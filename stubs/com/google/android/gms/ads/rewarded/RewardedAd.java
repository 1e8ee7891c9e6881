/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(new RewardedAd(), callback);
    }

    /** A served ad is watched to the end, so the reward is earned. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward is fixed at 1; the SDK uses the ad unit's configured reward.
        present(() -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
