/*
 * Locks the language list while a tapped row animates, then passes that row's language on to
 * SplashActivity. The constructor captures the list, the tapped position, the previously saved
 * locale and the chooser dialog, so the later call can finish the selection.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Dialog;
import android.widget.ListView;

import java.util.ArrayList;

import app.model.ItemInfo;

import callbacks.ActionCallback;

class LanguageSelectionCallback implements ActionCallback {
    final SplashActivity activity;
    final ListView listView;
    final ArrayList list;
    final int position;
    final String previousLocale;
    final Dialog dialog;

    LanguageSelectionCallback(SplashActivity activity, ListView listView, ArrayList list, int position, String previousLocale, Dialog dialog) {
        this.activity = activity;
        this.listView = listView;
        this.list = list;
        this.position = position;
        this.previousLocale = previousLocale;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        listView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        listView.setEnabled(true);
        // The list is a raw ArrayList, so the element is cast back to ItemInfo. The position
        // indexes the same list the adapter shows.
        ItemInfo selectedItem = (ItemInfo) list.get(position);
        activity.selectLanguage(selectedItem, previousLocale, dialog);
    }
}
