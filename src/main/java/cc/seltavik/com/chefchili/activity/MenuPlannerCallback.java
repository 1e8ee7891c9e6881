/*
 * Guards the add-to-menu-planner control: the layout stays disabled while an action runs, and a
 * hint shows the first time. After that, either MenuPlannerActivity opens with this recipe, or
 * non-premium users at the daily limit get a dialog offering premium or a rewarded video that
 * resets the counter.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import callbacks.ActionCallback;

import constants.Features;

class MenuPlannerCallback implements ActionCallback {
    final RecipeDetailActivity activity;
    final View view;

    MenuPlannerCallback(RecipeDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onStart() {
        activity.binding.calorieConsAddOptionLayout.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.binding.calorieConsAddOptionLayout.setEnabled(true);
        // The flag defaults to true, so the toast shows until the flag is stored as false here.
        if (activity.prefs.getBoolean("menuPlannerFirstLoad", true)) {
            AppUtils.showToast(view.getContext(), R.string.first_time_menu_planner_msg);
            activity.prefsEditor.putBoolean("menuPlannerFirstLoad", false).apply();
        }
        MenuPlannerActivity.startNewDay(activity.prefs);
        // Premium users always pass; others are stopped once menu_planner_daily_value reaches 3.
        // For example, 2 opens the planner and 3 shows the dialog, and a missing value counts as
        // 0.
        if (!GlobalApplication.isPremium(activity.prefs) && activity.prefs.getInt("menu_planner_daily_value", 0) >= 3) {
            HomeActivity.initSyncManager(view.getContext());
            new AlertDialog.Builder(view.getContext()).setTitle(R.string.daily_limit_over).setMessage(R.string.menu_planner_per_day_limit_over).setPositiveButton(R.string.go_premium_alert_txt, (dialog, which) -> goPremium(dialog, which)).setNegativeButton(R.string.watch_video, (dialog, which) -> showRewardedVideo(view, dialog, which)).show();
        } else {
            Bundle args = new Bundle();
            ArrayList<Integer> recipeIdList = new ArrayList<>();
            // Both lists carry one entry: the recipe id, and the selected position as text.
            recipeIdList.add(activity.recipe.getEntityId());
            args.putIntegerArrayList("recipeIdList", recipeIdList);
            ArrayList<String> recipePositionList = new ArrayList<>();
            recipePositionList.add(String.valueOf(activity.selectedRecipePos));
            args.putStringArrayList("recipePositionList", recipePositionList);
            Intent intent = new Intent(view.getContext(), MenuPlannerActivity.class);
            intent.putExtras(args);
            // Request code 714 marks this launch when its result comes back to the activity.
            activity.startActivityForResult(intent, 714);
            activity.logFeatureUsage(Features.MENU_PLANNER);
        }
    }

    private void goPremium(DialogInterface dialog, int which) {
        activity.openPremium();
    }

    private void showRewardedVideo(View view, DialogInterface dialog, int which) {
        // With no network, or with HomeActivity.sharedInstance null, choosing the video does
        // nothing.
        if (AppUtils.isNetworkAvailable(view.getContext(), true) && HomeActivity.sharedInstance != null) {
            HomeActivity.sharedInstance.showRewardedAd(activity.activeActivity, () -> resetDailyMenuCount());
        }
    }

    private void resetDailyMenuCount() {
        // Zeroing the counter lets the next tap pass the limit check; the planner is not opened
        // here.
        activity.prefsEditor.putInt("menu_planner_daily_value", 0).apply();
    }
}
