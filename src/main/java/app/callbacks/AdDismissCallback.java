/*
 * A single method reports the end of an interstitial, whether or not one appeared.
 */
package app.callbacks;

/**
 * Told when an interstitial is over: shown is false when none was loaded.
 */
public interface AdDismissCallback {
    void onAdFinished(boolean shown);
}
