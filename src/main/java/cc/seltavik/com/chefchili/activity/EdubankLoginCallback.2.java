package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import listeners.LoginCallback;

/**
 * Login callback for the prompt shown from the favourites list. On success it logs an analytics
 * event and starts the edubank sync; other events are ignored.
 */
class EdubankLoginCallback implements LoginCallback {
    final RecipeListActivity recipeListActivity;

    EdubankLoginCallback(RecipeListActivity recipeListActivity) {
        this.recipeListActivity = recipeListActivity;
    }

    @Override
    public void start() {
    }

    @Override
    public void onLoginSuccess() {
        AnalyticsTracker.getInstance(recipeListActivity).trackEvent(
                "login_behaviour",
                "Firebase login",
                "from edubank");
        recipeListActivity.syncEdubankRecipes();
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onLoginProgress(int position, int count) {
    }
}
