/*
 * On a successful login, reloads the home screen and, 400 milliseconds later, opens the daily
 * activities screen; failure, start and progress callbacks do nothing.
 */
package home;

import android.os.Handler;

import cc.seltavik.com.chefchili.activity.HomeActivity;

import callbacks.LoginCallback;

class DailyActivitiesLoginCallback implements LoginCallback {
    final DailyActivitiesClickCallback clickCallback;

    DailyActivitiesLoginCallback(DailyActivitiesClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    private void launchDailyActivities() {
        clickCallback.fragment.startDailyActivitiesForResult(clickCallback.fragment.createDailyActivitiesIntent());
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void start() {
    }

    @Override
    public void onProgress(int phase, int status) {
    }

    @Override
    public void onSuccess() {
        ((HomeActivity) clickCallback.fragment.getActivity()).reloadHome();
        new Handler().postDelayed(this::launchDailyActivities, 400);
    }
}
