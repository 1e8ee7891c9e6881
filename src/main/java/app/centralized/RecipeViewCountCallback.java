/*
 * Receives the result of decrementing the view count of the recipe held in
 * CentralizedActivity.viewedRecipeId, then signs the user out of Firebase.
 */
package app.centralized;

import callbacks.EmailLinkCallback;

/**
 * Either result resets viewedRecipeId to zero and signs out, so sign-out never depends on
 * success.
 */
class RecipeViewCountCallback implements EmailLinkCallback {

    private final CentralizedActivity activity;

    RecipeViewCountCallback(CentralizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The id is logged before it is reset, so the log names the recipe whose count was
        // decremented.
        System.out.println("Centralized: decrementCurrentRecipeViewCount success: recipeId: " + CentralizedActivity.viewedRecipeId);
        // viewedRecipeId is static, so every CentralizedActivity instance sees the reset.
        CentralizedActivity.viewedRecipeId = 0;
        activity.signOutFirebase();
    }

    @Override
    public void onFailure(Exception exception) {
        System.out.println("Centralized: decrementCurrentRecipeViewCount fail: recipeId: " + CentralizedActivity.viewedRecipeId);
        CentralizedActivity.viewedRecipeId = 0;
        activity.signOutFirebase();
    }
}
