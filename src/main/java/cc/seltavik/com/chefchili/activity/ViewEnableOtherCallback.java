/*
 * Keeps the given view disabled from the start of an action until it finishes, then enables it;
 * the activity argument goes unused.
 */
package cc.seltavik.com.chefchili.activity;

import android.view.View;

import callbacks.ActionCallback;

class ViewEnableOtherCallback implements ActionCallback {
    final View view;

    ViewEnableOtherCallback(RecipeDetailActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        view.setEnabled(false);
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
    }
}
