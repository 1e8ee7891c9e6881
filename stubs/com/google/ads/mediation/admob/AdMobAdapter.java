/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads
 * load nothing and report a failed load (no fill), unless a test calls MobileAds.setServeTestAds.
 */
package com.google.ads.mediation.admob;

/** The key under which AdMob's own request extras (such as npa=1) travel. */
public class AdMobAdapter {
}
