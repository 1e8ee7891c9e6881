/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean serveTestAds;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on the next main-loop turn with an empty status, unlike the SDK, which reports
        // each adapter's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** For tests only: from now on, ad loads succeed (true) or find no fill (false, the default). */
    public static void setServeTestAds(boolean serve) {
        serveTestAds = serve;
    }


    /** Answers a load on the main thread, later, as the SDK does. */
    static void answer(Runnable loaded, java.util.function.Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (serveTestAds) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(3, "No fill."));
            }
        });
    }
}
