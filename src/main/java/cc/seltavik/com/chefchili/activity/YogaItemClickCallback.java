/*
 * Runs when a yoga item's click animation ends. onStart does nothing, and onFinish passes the item
 * at the stored position in the stored list to YogaActivity.openYogaList.
 */
package cc.seltavik.com.chefchili.activity;

import java.util.ArrayList;

import callbacks.ActionCallback;
import app.model.YogaItem;

class YogaItemClickCallback implements ActionCallback {
    final YogaActivity activity;
    final ArrayList items;
    final int position;

    YogaItemClickCallback(YogaActivity owner, ArrayList items, int position) {
        this.activity = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // items must hold YogaItem entries, and position must be within range.
        this.activity.openYogaList((YogaItem)this.items.get(this.position));
    }
}
