/*
 * Applies a language picked in the selection dialog once the row's click animation ends. Picking
 * the current locale only closes the dialog. English is applied in place: cached state is reset,
 * the choice is written to preferences and the app restarts through the splash screen. Any other
 * language, when the network is available, is passed in intent extras to LanguageLoader instead of
 * being saved here.
 */
package app.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.model.ItemInfo;

import cc.seltavik.com.chefchili.activity.LanguageLoader;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import java.util.ArrayList;

import callbacks.ActionCallback;

class LanguageCallback implements ActionCallback {

    final LanguageSelectionDialog dialog;
    final ListView listView;
    /**
     * Raw list of ItemInfo rows; each row holds the title, the locale as subtitle and the path
     * part as description.
     */
    final ArrayList data;
    final int position;
    /**
     * Locale saved in preferences, or null before any language was chosen.
     */
    final String prefLocaleSub;

    LanguageCallback(LanguageSelectionDialog dialog, ListView listView, ArrayList data, int position, String prefLocaleSub) {
        this.dialog = dialog;
        this.listView = listView;
        this.data = data;
        this.position = position;
        this.prefLocaleSub = prefLocaleSub;
    }

    @Override
    public void onStart() {
        // The list stays disabled until onFinish re-enables it, so another row can't be tapped
        // meanwhile.
        listView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        listView.setEnabled(true);

        // With prefLocaleSub null, equalsIgnoreCase returns false, so on first use every row
        // counts as a change.
        if (!((ItemInfo) data.get(position)).getSubtitle().equalsIgnoreCase(prefLocaleSub)) {
            System.out.println("Selected language:" + ((ItemInfo) data.get(position)).getTitle() + " & locale:" + ((ItemInfo) data.get(position)).getSubtitle());

            // English ships with the app; other languages need their module loaded first
            if (((ItemInfo) data.get(position)).getDescription().equalsIgnoreCase("english")) {
                dialog.new LanguageResetTask().execute();
                AnalyticsTracker.getInstance(dialog.getActivity()).trackEvent("user_action", "Language selected", ((ItemInfo) data.get(position)).getTitle());
                // All language keys are saved here because the app restarts through the splash
                // screen right after and this activity is finished.
                dialog.prefsEditor.putBoolean("sp_module_extracted", false).
                        putString("sp_selected_app_language", ((ItemInfo) data.get(position)).getTitle()).
                        putString("sp_selected_app_language_path_part", ((ItemInfo) data.get(position)).getDescription()).
                        putString("sp_selected_app_language_locale", ((ItemInfo) data.get(position)).getSubtitle()).
                        putBoolean("is_post_language_change_call", true).
                        putLong("sp_cross_app_last_check_time", -1).apply();
                System.out.println("Post language selection calling SplashActivity");
                AppUtils.launchSplash(dialog.getActivity().getApplicationContext());
                dialog.getActivity().finish();
            } else {
                // Offline, nothing is saved or started and the dialog just closes with the
                // language unchanged.
                if (AppUtils.isNetworkAvailable(dialog.getActivity(), true)) {
                    dialog.new LanguageResetTask().execute();
                    dialog.prefsEditor.putBoolean("sp_module_extracted", false).apply();
                    AnalyticsTracker.getInstance(dialog.getActivity()).trackEvent("user_action", "Language selected", ((ItemInfo) data.get(position)).getTitle());
                    Bundle myKitchenBundle = new Bundle();
                    myKitchenBundle.putString("sp_selected_app_language", ((ItemInfo) data.get(position)).getTitle());
                    myKitchenBundle.putString("sp_selected_app_language_path_part", ((ItemInfo) data.get(position)).getDescription());
                    myKitchenBundle.putString("sp_selected_app_language_locale", ((ItemInfo) data.get(position)).getSubtitle());
                    myKitchenBundle.putLong("sp_cross_app_last_check_time", -1);
                    // The description doubles as the module key that LanguageLoader receives.
                    myKitchenBundle.putString("bk_language_module_key", ((ItemInfo) data.get(position)).getDescription());
                    Intent yogaVideoLoaderIntent = new Intent().setClass(dialog.getActivity(), LanguageLoader.class);
                    yogaVideoLoaderIntent.putExtras(myKitchenBundle);
                    dialog.startActivity(yogaVideoLoaderIntent);
                }
            }
            // Dismissal follows either path; in the English path the activity is already
            // finishing.
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
