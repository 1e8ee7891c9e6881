/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        /**
         * The extras are dropped; the SDK sends them with the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
