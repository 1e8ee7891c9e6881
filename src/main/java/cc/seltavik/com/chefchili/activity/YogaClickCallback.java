package cc.seltavik.com.chefchili.activity;

import java.util.ArrayList;

import callbacks.ActionCallback;
import app.model.YogaItem;

/**
 * Opens the yoga detail after the click animation ends. list must hold YogaItem items, as
 * setupYogaList supplies.
 */
class YogaClickCallback implements ActionCallback {

    final HomeActivity homeActivity;

    final ArrayList list;
    final int position;

    YogaClickCallback(HomeActivity homeActivity, ArrayList list, int position) {
        this.homeActivity = homeActivity;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        homeActivity.openYogaDetail((YogaItem) list.get(position));
    }
}
