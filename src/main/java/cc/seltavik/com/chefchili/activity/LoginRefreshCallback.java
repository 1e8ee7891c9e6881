/*
 * Login result handler for the greeting banner. On success it logs a login event tagged 'from
 * home' and reloads the home UI; progress, failure and start are ignored.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.Handler;

import callbacks.LoginCallback;

import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

class LoginRefreshCallback implements LoginCallback {

    final HomeActivity homeActivity;

    LoginRefreshCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    private void reloadHomeUi() {
        homeActivity.loadHomeUiData();

    }

    @Override
    public void onProgress(int phase, int status) {
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(homeActivity.binding.userSignIn.getContext())
                .trackEvent("login_behaviour", "Firebase login", "from home");

        // The reload is posted to run 5 ms later rather than inside the callback.
        new Handler().postDelayed(
                () -> reloadHomeUi(),
                5);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void start() {
    }
}
