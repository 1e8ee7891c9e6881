/*
 * Ends a tap on the coming-soon card by re-enabling the view and showing a feature-coming-soon
 * toast in the fragment's context; onStart disables clicks until then.
 */
package home;

import android.view.View;

import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import callbacks.ActionCallback;

class ComingSoonClickCallback implements ActionCallback {
    final HomeHealthActivitiesFragment fragment;
    final View view;

    ComingSoonClickCallback(HomeHealthActivitiesFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onStart() {
        view.setClickable(false);
    }

    @Override
    public void onFinish() {
        view.setClickable(true);
        AppUtils.showToast(fragment.getContext(), R.string.feature_coming_soon);
    }
}
