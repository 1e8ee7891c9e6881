/*
 * Ends a tap on the BMI card by re-enabling the view and opening the BMI calculator; onStart
 * disables the view until then.
 */
package home;

import android.view.View;

import callbacks.ActionCallback;

class BmiClickCallback implements ActionCallback {
    final HomeHealthActivitiesFragment fragment;
    final View view;

    BmiClickCallback(HomeHealthActivitiesFragment fragment, View view) {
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
        fragment.openBmiCalculator();
    }
}
