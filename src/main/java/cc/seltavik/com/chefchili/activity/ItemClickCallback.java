/*
 * Carries one tapped list row into the click animation's callback; when the animation finishes, it
 * opens the detail screen for the entry at that position through the list activity.
 */
package cc.seltavik.com.chefchili.activity;

import java.util.ArrayList;

import app.model.YogaItem;

import callbacks.ActionCallback;

class ItemClickCallback implements ActionCallback {
    final YogaListActivity activity;
    final ArrayList<YogaItem> items;
    final int position;

    ItemClickCallback(YogaListActivity activity, ArrayList<YogaItem> items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        activity.openDetail(items.get(position));
    }
}
