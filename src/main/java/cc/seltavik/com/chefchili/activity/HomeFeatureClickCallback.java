/*
 * Opens the tapped home feature tile after its click animation finishes. list must hold
 * HomeFeature items, as setupFeatureGrid supplies, or the cast in onFinish fails.
 */
package cc.seltavik.com.chefchili.activity;

import java.util.ArrayList;

import callbacks.ActionCallback;
import app.model.HomeFeature;

class HomeFeatureClickCallback implements ActionCallback {

    final HomeActivity homeActivity;

    final ArrayList list;

    final int position;

    HomeFeatureClickCallback(HomeActivity homeActivity, ArrayList list, int position) {
        this.homeActivity = homeActivity;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        homeActivity.openHomeFeature((HomeFeature) list.get(position));

    }
}
