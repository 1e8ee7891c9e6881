/*
 * Login callback for sign-ins started from navigation. Its only effect is an analytics event on
 * success, and it ignores progress, failure and start notifications.
 */
package app.centralized;

import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import callbacks.LoginCallback;

class NavigationListener implements LoginCallback {

    private final CentralizedActivity activity;

    NavigationListener(CentralizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int siteId, int categoryId) {
        // no-op
    }

    @Override
    public void onFailure() {
        // no-op
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(activity).trackEvent("login_behaviour", "Firebase login", "from navigation");
    }

    @Override
    public void start() {
        // no-op
    }
}
