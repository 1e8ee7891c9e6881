/*
 * execute runs on the main thread and ends in one of three ways: it finishes setup at once, hands
 * an asset stream to ModuleExtractTask with this object as its ExtractCallback, or fails. The
 * extracted flag and the installed version are written only in onExtractResult after a success, so
 * an interrupted unpack leaves sp_module_extracted false and is redone on the next start.
 * activity.finishSetup continues every path except failure, which finishes the activity.
 */
package app.background;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.callback.ExtractCallback;
import app.language.LanguageRegistry;
import app.model.ItemInfo;
import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;

/**
 * The splash's way to the data. The chosen language's module is unpacked into
 * filesDir/chefchili.db by ModuleExtractTask, which then copies the recipes into the app's store,
 * whenever it is not in place yet: on the first start, after an app update, after a language
 * change, or when an earlier unpacking did not finish. Otherwise the module already unpacked is
 * kept, so the changes made to it (unlocked recipes, the food preference) stay. Either way the
 * splash then finishes its setup.
 * <p>
 * English ships with the app as the asset english.zip. Other languages are downloaded and
 * unpacked by LanguageLoader; they have no asset, so their unpacked module is kept as it is.
 */
public class LanguageExtractTask implements ExtractCallback {

    private final SplashActivity activity;
    private final String pathPart;
    private final boolean isPostLanguageChange;
    private final SharedPreferences prefs;

    public LanguageExtractTask(SplashActivity activity, String pathPart, boolean isPostLanguageChange) {
        this.activity = activity;
        this.pathPart = pathPart;
        this.isPostLanguageChange = isPostLanguageChange;
        this.prefs = GlobalApplication.getPreferences(activity);
    }

    public void execute() {
        // In place needs both the flag and the file: a flag left over after the database was
        // deleted does not count, and a file from an unfinished run never has the flag.
        boolean inPlace = prefs.getBoolean("sp_module_extracted", false)
                && new File(activity.getFilesDir(), "chefchili.db").exists();
        // For example, a second start with the same version and language, with chefchili.db
        // present, skips the unpack entirely.
        if (inPlace && !isPostLanguageChange && !activity.isAppUpdated()) {
            activity.finishSetup();
            return;
        }
        InputStream module;
        try {
            module = activity.getAssets().open(pathPart + ".zip");
        } catch (IOException e) {
            System.out.println("No module shipped for " + pathPart + ": " + e);
            // A missing asset is not an error when a module is in place: setup continues on the
            // existing database.
            if (inPlace) {
                activity.finishSetup();
            } else {
                onExtractResult(false);
            }
            return;
        }
        // The bundle carries the registry item's title, the path part, and the item's subtitle as
        // the locale.
        ItemInfo language = LanguageRegistry.languages.get(pathPart);
        Bundle args = new Bundle();
        args.putString("sp_selected_app_language", language.getTitle());
        args.putString("sp_selected_app_language_path_part", pathPart);
        args.putString("sp_selected_app_language_locale", language.getSubtitle());
        // Not the splash's own flag: the splash waits here until the recipes are copied into the
        // app's store, so the home screen reads them at once.
        args.putBoolean("is_from_splash", false);
        // ModuleExtractTask is given this object as its callback, so onExtractStart and
        // onExtractResult below drive the progress bar and the outcome.
        new ModuleExtractTask(activity, module, args, this).execute();
    }

    @Override
    public void onExtractStart() {
        activity.binding.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Without a module the app has no data to show, so it closes; the next start tries again,
     * since the module is not marked as unpacked.
     */
    @Override
    public void onExtractResult(boolean extracted) {
        if (!extracted) {
            System.out.println("Language module " + pathPart + " could not be unpacked");
            activity.finish();
            return;
        }
        // The installed version is recorded beside the flag. apply writes asynchronously, but the
        // in-memory preferences already hold both values for any later read in this process.
        prefs.edit().putBoolean("sp_module_extracted", true)
                .putInt("sp_module_extracted_version", activity.getInstalledVersion())
                .apply();
        activity.finishSetup();
    }
}
