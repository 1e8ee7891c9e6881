/*
 * After a successful login from the dialog, reloads the home screen, then opens the calories
 * screen 400 milliseconds later; failure, start and progress callbacks do nothing.
 */
package home;

import android.os.Handler;

import cc.seltavik.com.chefchili.activity.HomeActivity;

import callbacks.LoginCallback;

class AboutYouLoginCallback implements LoginCallback {
    final AboutYouClickCallback clickCallback;

    AboutYouLoginCallback(AboutYouClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    private void launchCalories() {
        clickCallback.fragment.startCaloriesForResult(clickCallback.fragment.createCaloriesIntent());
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
        // The Handler posts to the calling thread's looper, so the launch runs after the reload
        // call has returned.
        new Handler().postDelayed(this::launchCalories, 400);
    }
}
