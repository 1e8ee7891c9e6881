/*
 * Action callback that disables rvheightGenderHistory while an action runs, then re-enables it and
 * asks the activity to open the recipe at the stored position, passing true.
 */
package cc.seltavik.com.chefchili.activity;

import callbacks.ActionCallback;

class ViewEnableAndRefreshCallback implements ActionCallback {
    final int position;
    final RecipeDetailActivity activity;

    ViewEnableAndRefreshCallback(RecipeDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {
        activity.binding.rvheightGenderHistory.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.binding.rvheightGenderHistory.setEnabled(true);
        activity.openRecipeAt(position, true);
    }
}
