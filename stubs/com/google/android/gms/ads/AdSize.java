/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Width and height are not kept, unlike the SDK's getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }

    /** The SDK's rule for anchored adaptive banners: about 15% of the width, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }
}
