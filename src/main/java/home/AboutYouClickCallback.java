/*
 * Handles the end of a tap on the calories card. With no saved height it opens the details screen
 * and keeps the calories intent as the pending target. When logged in it opens calories directly.
 * Otherwise, if the host is HomeActivity, it shows the login dialog, whose success callback opens
 * calories.
 */
package home;

import android.view.View;

import cc.seltavik.com.chefchili.activity.HomeActivity;

import callbacks.ActionCallback;

class AboutYouClickCallback implements ActionCallback {
    final HomeHealthActivitiesFragment fragment;
    final View view;

    AboutYouClickCallback(HomeHealthActivitiesFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onStart() {
        // Blocks further taps while the click is being handled; onFinish turns clicking back on.
        view.setClickable(false);
    }

    @Override
    public void onFinish() {
        view.setClickable(true);
        // Drops any target left from an earlier flow; only the details branch below sets a new
        // one.
        fragment.pendingIntent = null;
        if (fragment.prefs.getBoolean("is_user_height_submitted", false)) {
            if (fragment.prefs.getBoolean("is_firebase_login", false)) {
                fragment.startCaloriesForResult(fragment.createCaloriesIntent());
            } else if (fragment.getActivity() instanceof HomeActivity) {
                ((HomeActivity) fragment.getActivity()).showLoginDialogIfNeeded(
                        true,
                        null,
                        null,
                        true,
                        true,
                        false,
                        new AboutYouLoginCallback(this)
                );
            }
        } else {
            fragment.startAboutYouForResult(fragment.createCaloriesIntent());
        }
    }
}
