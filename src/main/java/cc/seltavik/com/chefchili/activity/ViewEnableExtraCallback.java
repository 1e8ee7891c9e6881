package cc.seltavik.com.chefchili.activity;

import android.view.View;

import callbacks.ActionCallback;

/**
 * Disables the given view while the action runs, then enables it again.
 */
class ViewEnableExtraCallback implements ActionCallback {
    final View view;

    ViewEnableExtraCallback(RecipeDetailActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void beforeAction() {
        view.setEnabled(false);
    }

    @Override
    public void afterAction() {
        view.setEnabled(true);
    }
}
