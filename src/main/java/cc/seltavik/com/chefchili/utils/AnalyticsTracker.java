/*
 * Writes each event as one Info line under the Analytics tag through android.util.Log; the Context
 * passed to getInstance is not kept.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics events in a local log.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";
    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        // Example: trackEvent("Recipe", "open", "42") logs "Recipe | open | 42".
        Log.i(TAG, category + " | " + action + " | " + label);
    }

    /** An event known by its name alone, such as a screen view. */
    public void trackScreen(String name) {
        Log.i(TAG, name);
    }
}
