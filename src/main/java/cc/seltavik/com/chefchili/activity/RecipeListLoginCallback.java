/*
 * Hands a login result back to the RecipeListActivity it was built with: only onSuccess acts,
 * recording the event and then asking that same activity to sync, while start, onFailure and
 * onProgress do nothing.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import callbacks.LoginCallback;

/**
 * Login callback for the prompt shown from the favourites list. On success it logs an analytics
 * event and starts the edubank sync; other events are ignored.
 */
class RecipeListLoginCallback implements LoginCallback {
    /**
     * Kept for the callback's lifetime; it is both the analytics context and the target of the
     * sync.
     */
    final RecipeListActivity recipeListActivity;

    RecipeListLoginCallback(RecipeListActivity recipeListActivity) {
        this.recipeListActivity = recipeListActivity;
    }

    @Override
    public void start() {
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(recipeListActivity).trackEvent(
                "login_behaviour",
                "Firebase login",
                "from edubank");
        recipeListActivity.syncEdubankRecipes();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onProgress(int phase, int status) {
    }
}
