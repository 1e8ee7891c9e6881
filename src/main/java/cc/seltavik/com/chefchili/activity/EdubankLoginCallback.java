/*
 * Login listener that, on success, logs an analytics event and asks the activity to refresh its
 * recipe data 3.5 seconds later. Start, progress and failure are ignored.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.Handler;

import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import callbacks.LoginCallback;

class EdubankLoginCallback implements LoginCallback {
    final RecipeDetailActivity activity;

    EdubankLoginCallback(RecipeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(activity.activeActivity).trackEvent("login_behaviour", "Firebase login", "from edubank");
        new Handler().postDelayed(() -> refreshAfterLogin(), 3500);
    }

    private void refreshAfterLogin() {
        // Skips the refresh when activeActivity is null once the 3500 ms delay ends.
        if (activity.activeActivity != null) {
            activity.refreshRecipeData(true);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void onProgress(int phase, int status) {
    }

    @Override
    public void onFailure() {

    }
}
