package cc.seltavik.com.chefchili.activity;

import app.centralized.CentralizedActivity;

/**
 * The recipe screen. Built by its own issue; until then only what CentralizedActivity calls.
 */
public class RecipeDetailActivity extends CentralizedActivity {

    /** Leaves the recipe (sign-out closes it before restarting the app). */
    public void closeScreen() {
        finish();
    }
}
