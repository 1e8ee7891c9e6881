/*
 * Resets the process-wide singletons and the base screen's cached preferences before the normal
 * application setup, so no database handle, flag or preference from one Robolectric test reaches
 * the next.
 */
package cc.seltavik.com.chefchili.application;

import org.robolectric.util.ReflectionHelpers;

import app.centralized.CentralizedActivity;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

/**
 * Robolectric builds this in place of GlobalApplication for each test: a test is a fresh install,
 * so the process-wide database handles, preferences and flags of the test before are dropped.
 */
public class TestGlobalApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        RecipeDatabase.clearInstance();
        AppDatabase.resetDatabase();
        clearState();
        // the base screen keeps the preferences of the application it first saw
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefs", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefsEditor", null);
        // The reset runs before super.onCreate so the base setup starts from empty static state.
        super.onCreate();
    }
}
