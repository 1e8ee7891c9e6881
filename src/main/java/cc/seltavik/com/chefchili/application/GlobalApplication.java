/*
 * Holds the process-wide singleton and the shared pref accessors as static members. onCreate
 * stores the Application in instance, which getRecipeStore and getPlanStore pass to AppDatabase,
 * so those two work only after the Application has been created. Each pref helper reads one key of
 * the default SharedPreferences with its own default. The public static flags last only as long as
 * the process and start false on each launch.
 */
package cc.seltavik.com.chefchili.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.seltavik.cc.vitaminK.R;

import java.lang.ref.WeakReference;

import app.data.PlanStore;
import app.data.RecipeStore;
import cc.seltavik.com.chefchili.database.AppDatabase;

/**
 * The app's process-wide state: the preferences, the stores and the flags that screens share.
 */
public class GlobalApplication extends Application {

    /**
     * Set once in onCreate and null before that.
     */
    private static GlobalApplication instance;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Going through the application context means any Activity or Service gets the same
        // preferences.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Where the unpacked recipe images live; ends with a separator so a file name can follow. */
    public static String getImageDirectory(Context context) {
        // getFilesDir() gives a path without a trailing separator, so "/images/" supplies both
        // separators, and a file name is appended directly.
        return context.getFilesDir() + "/images/";
    }

    /** Ads are off for premium users. */
    public static boolean isAdFree(SharedPreferences prefs) {
        return isPremium(prefs);
    }

    /** Premium is set only by a completed purchase; nothing in the app grants it otherwise. */
    public static boolean isPremium(SharedPreferences prefs) {
        return prefs.getBoolean("is_premium_user", false);
    }

    /** The dark/light choice the theme sheet stores (used when not following the system). */
    public boolean isNightModeEnabled() {
        return getPreferences(this).getBoolean("is_dark_mode_enabled", false);
    }

    public void setDarkModeEnabled(boolean enabled) {
        // apply writes to disk in the background, and isNightModeEnabled sees the new value at
        // once.
        getPreferences(this).edit().putBoolean("is_dark_mode_enabled", enabled).apply();
    }

    /** Per-process flags: data loaded, syncs started or done, ads initialised. */
    public static boolean dataLoaded, syncTriggered, premiumCheckScheduled, adsSetupDone, edubankSynced, crossAppSynced, crossAppSyncRunning;

    /** True while SyncEdubankWithFirebaseService is merging the favourites, so no second sync starts. */
    public static boolean isEdubankSyncRunning;
    /** Shows other users' media that is not approved yet (approveStatus other than 1) too. */
    public static boolean showUnapprovedMedia;

    /** True once CrossAppSyncTask has brought the signed-in user's reviews into the store. */
    public static boolean isDataSynced;

    /** Forgets the per-process state of the signed-out user so the next sign-in syncs again. */
    public static void clearState() {
        // Only these four sign-in dependent flags reset; dataLoaded, syncTriggered and the other
        // flags keep their values until the process ends.
        edubankSynced = false;
        crossAppSynced = false;
        crossAppSyncRunning = false;
        isDataSynced = false;
    }

    /** The diet the user chose: foodPrefVeg, foodPrefVegan, foodPrefNonVeg or foodPrefAll (until chosen). */
    public static String getFoodPreference(SharedPreferences prefs) {
        return prefs.getString("User_Pref_Food", "foodPrefAll");
    }

    public static boolean isBeefExcluded(SharedPreferences prefs) {
        return prefs.getBoolean("User_Pref_No_Beef", false);
    }

    public static boolean isPorkExcluded(SharedPreferences prefs) {
        return prefs.getBoolean("User_Pref_No_Pork", false);
    }

    /** Keto mode belongs to the keto edition of the app (R.bool.is_keto_app). */
    public static boolean isKetoEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.is_keto_app);
    }

    /** The keto phase (1 to 3) whose recipes are listed; 4 lists all phases, -1 until the user chose. */
    public static int getKetoPhase(SharedPreferences prefs) {
        return prefs.getInt("sp_keto_phase", -1);
    }

    public static void setKetoPhase(SharedPreferences prefs, int phase) {
        prefs.edit().putInt("sp_keto_phase", phase).apply();
    }

    /** True once the home screen has synced the healthy-diet preferences in this process. */
    public static boolean dietPrefSynced;

    /** The storage permission is asked once; after the first answer home no longer asks. */
    public static boolean isStoragePermissionHandled(SharedPreferences prefs) {
        return prefs.getBoolean("is_read_external_storage_asked", false);
    }

    /**
     * A weak reference, so registering the splash here does not keep a finished activity in
     * memory.
     */
    private static WeakReference<Activity> splash;

    /** The splash registers itself so that leaving the app from home can close it too. */
    public static void setSplash(Activity activity) {
        splash = new WeakReference<>(activity);
    }

    public static void closeSplash() {
        // splash is null until setSplash runs, and get() returns null once the activity is
        // collected; both cases do nothing, and an activity already finishing is left alone.
        Activity activity = splash == null ? null : splash.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The app's own store: the recipe copy the lists query, favourites, reviews, history. */
    public static RecipeStore getRecipeStore() {
        // Each call goes through AppDatabase.getInstance, so after resetDatabase the next call
        // gets the store of the reopened database.
        return AppDatabase.getInstance(instance).recipeStore();
    }

    /** The shopping list. */
    public static PlanStore getPlanStore() {
        return AppDatabase.getInstance(instance).planStore();
    }

    public static FirebaseFirestore getFirestore() {
        return FirebaseFirestore.getInstance();
    }

    public static FirebaseStorage getStorage() {
        return FirebaseStorage.getInstance();
    }
}
