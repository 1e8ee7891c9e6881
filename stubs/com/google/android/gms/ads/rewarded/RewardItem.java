/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    /**
     * Both values are dropped; there is no getAmount or getType.
     */
    public RewardItem(int amount, String type) {
    }
}
