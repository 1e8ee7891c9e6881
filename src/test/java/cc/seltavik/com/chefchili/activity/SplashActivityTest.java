/*
 * Drives the splash screen through its first-start paths. On a French device it shows the language
 * chooser. On an English device it unpacks the shipped english.zip and goes to HomeLoginActivity.
 * A chosen language other than English is unpacked by LanguageLoader from a local folder. A saved
 * language skips both the chooser and the unpacking. waitFor pumps the main looper while the
 * background unpacking runs, and startedAfter returns the next activity the splash started. prefs
 * is written by the screens under test and read by the assertions, and closeStores resets both
 * databases after each test.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.language.LanguageRegistry;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences the application uses, so the keys the splash writes can be asserted
     * directly.
     */
    private final SharedPreferences prefs = GlobalApplication.getPreferences(app);

    @After
    public void closeStores() {
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    /** Lets the background unpacking run, handing its results to the main looper, until done. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent startedAfter(ActivityController<SplashActivity> splash) throws InterruptedException {
        // Peeking leaves the intent queued while waiting; getNextStartedActivity then removes it,
        // so a later call sees the next start.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstStartOnAnUnofferedDeviceLanguageShowsTheChooser() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView list = chooser.findViewById(R.id.selection_list);
        // Two languages are offered, and the first is labelled "EN - English".
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.text);
        assertEquals("EN - English", first.getText().toString());
    }

    @Test
    public void englishDeviceUnpacksTheShippedModuleAndGoesHome() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        assertNull(ShadowDialog.getLatestDialog());
        Intent next = startedAfter(splash);
        assertEquals(HomeLoginActivity.class.getName(), next.getComponent().getClassName());
        // After unpacking, the module flag and the asked-language flag are both set, the saved
        // path part is "english", and chefchili.db exists in the files directory.
        assertTrue(prefs.getBoolean("sp_module_extracted", false));
        assertTrue(prefs.getBoolean("is_language_preference_asked", false));
        assertEquals("english", prefs.getString("sp_selected_app_language_path_part", null));
        assertTrue(new File(app.getFilesDir(), "chefchili.db").exists());
    }

    @Test
    @Config(qualifiers = "fr")
    public void anotherLanguageIsDownloadedUnpackedAndTheStartGoesOn() throws Exception {
        // The hindi module is placed at modules/hindi.zip under the folder named by the
        // firebase.storage.dir property.
        File storage = new File(app.getCacheDir(), "modules-storage");
        System.setProperty("firebase.storage.dir", storage.getPath());
        File module = new File(storage, "modules/hindi.zip");
        module.getParentFile().mkdirs();
        try (InputStream english = app.getAssets().open("english.zip"); ZipInputStream in = new ZipInputStream(english);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(module))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // A new entry holding only the name is written, so sizes read from the source
                // entry need not match the re-compressed data; the content is otherwise the
                // English module's.
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.transferTo(out);
            }
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Calls the chooser's handler directly with hindi; the last two arguments are null.
        splash.get().selectLanguage(LanguageRegistry.languages.get("hindi"), null, null);

        // The splash starts LanguageLoader for a result; its intent is replayed into a
        // LanguageLoader built here.
        Intent loaderIntent = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        ActivityController<LanguageLoader> loader = Robolectric.buildActivity(LanguageLoader.class, loaderIntent).setup();
        waitFor(() -> loader.get().isFinishing());
        assertTrue(loader.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loader.get()).getResultCode());
        assertTrue(prefs.getBoolean("sp_module_extracted", false));
        assertEquals("hindi", prefs.getString("sp_selected_app_language_path_part", null));

        // The two activities are built separately, so the loader's result is handed back to the
        // splash by hand; only then does the splash go on to home.
        shadowOf(splash.get()).receiveResult(loaderIntent, Activity.RESULT_OK, null);
        assertEquals(HomeLoginActivity.class.getName(), startedAfter(splash).getComponent().getClassName());
    }

    @Test
    public void aSavedLanguageWhoseModuleIsInPlaceSkipsTheChooserAndTheUnpacking() throws Exception {
        // The first start unpacks the module and saves English; the file time taken next is the
        // baseline for the second start.
        startedAfter(Robolectric.buildActivity(SplashActivity.class).setup());
        long unpacked = new File(app.getFilesDir(), "chefchili.db").lastModified();
        // Clears recorded dialogs so getLatestDialog sees only those from the second start.
        ShadowDialog.reset();

        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();

        assertFalse(again.get().isAppUpdated());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeLoginActivity.class.getName(), startedAfter(again).getComponent().getClassName());
        // An unchanged modification time shows chefchili.db was not unpacked again.
        assertEquals(unpacked, new File(app.getFilesDir(), "chefchili.db").lastModified());
    }
}
