/*
 * Robolectric tests of the home screen, each run against an app database freshly built from the
 * shipped SQL module plus a few seeded courses, taste buds and recipes. setUp writes that database
 * file, drops the cached RecipeDatabase instance and clears the static preference fields, so every
 * activity built afterwards reads this test's data. The category tests use waitFor to poll until
 * the background loads fill the two rows. The dialog and sign-in tests click through views,
 * advance the main looper, then check what was saved or which activity was started.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.KickoffActivity;
import com.seltavik.cc.vitaminK.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import app.centralized.CentralizedActivity;
import app.dialogs.KetoPhaseDialog;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.health.DailyActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Preferences of the current test's application; setUp writes the starting values into it and
     * the keto test reads the saved phase back from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at the path the app opens itself, so the screen under test reads
        // exactly these rows.
        File dbFile = new File(context.getFilesDir(), "chefchili.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        // The script is split on a semicolon that ends a line; pieces that are empty once
        // whole-line "--" comments are stripped are skipped, because they contain no statement to
        // execute.
        for (String statement : new String(Files.readAllBytes(Paths.get("src/main/module/english.sql"))).split(";\\s*\n"))
            if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty())
                db.execSQL(statement);
        // Two course rows become the two items of the first tile, which gives the "2 " prefix the
        // first test expects.
        db.execSQL("insert into course (course_id, course_name, status, recipe_count) values (1, 'Soups', 1, 2), (2, 'Desserts', 1, 1)");
        // Three taste bud rows become the three items of the last tile, which the tile-switch test
        // expects.
        db.execSQL("insert into taste_bud (taste_bud_id, taste_bud_name, status, recipe_count) values (1, 'Sweet', 1, 1), (2, 'Spicy', 1, 1), (3, 'Sour', 1, 1)");
        // Each recipe names one of the course and taste bud rows inserted above.
        db.execSQL("insert into recipe (recipe_id, recipe_name, rank, course, taste_bud, keto_phases) values "
                + "(1, 'Tomato soup', 3, 'Soups', 'Sour', '1|0|0'), (2, 'Chili soup', 2, 'Soups', 'Spicy', '0|1|0'), (3, 'Fruit salad', 1, 'Desserts', 'Sweet', '0|0|1')");
        // The database is closed so the app reads the finished file through its own connection.
        db.close();
        // Drops the cached database instance so the next screen opens the file just written, not
        // one left over from an earlier test.
        RecipeDatabase.clearInstance();
        prefs = GlobalApplication.getPreferences(context);
        // Written before any activity is built, so the home screen reads these values in its first
        // onCreate.
        prefs.edit().putString("User_Pref_Food", "foodPrefAll").putBoolean("firstTimeHomeLoad", false).apply();
        // A static value outlives a single test in the same JVM, so it is set explicitly each
        // time.
        cc.seltavik.com.chefchili.utils.AppSessionUtils.state = 1;
        // Screens keep the preferences of the first application in static fields; each test has its own.
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefs", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefsEditor", null);
    }

    /** Runs the main looper (and waits for the background loads) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds; each advances the looper clock by 50 ms and sleeps 10 ms of
        // real time so that background threads can post their results. That allows roughly 10 s of
        // looper time before the assertTrue below fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so waitFor can poll before the list is bound without
        // a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheModuleCategoriesAndTheFirstTilesItems() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The first row is expected to hold five category tiles.
        waitFor(() -> count(home.binding.catTitleList) == 5);
        // The first tile (Courses) is tapped by itself and fills the second row.
        waitFor(() -> count(home.binding.catItemList) == 2);
        // The detail text is the selected tile's item count followed by the title; two courses
        // give "2 " plus the course title.
        assertEquals("2 " + home.getString(R.string.home_course_title), home.binding.catDetail.getText().toString());
    }

    @Test
    public void tappingAnotherTileSwitchesTheSecondRow() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> count(home.binding.catItemList) == 2);

        // The view is scrolled first because findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        home.binding.catTitleList.scrollToPosition(4);
        waitFor(() -> home.binding.catTitleList.findViewHolderForAdapterPosition(4) != null);
        home.binding.catTitleList.findViewHolderForAdapterPosition(4).itemView.performClick();

        // Tapping the fifth tile replaces the two courses with the three taste buds.
        waitFor(() -> count(home.binding.catItemList) == 3);
        assertEquals("3 " + home.getString(R.string.home_taste_bud_title), home.binding.catDetail.getText().toString());
    }

    @Test
    public void theKetoPhaseChosenInTheDialogIsSavedByHome() throws Exception {
        // The phase is set to -1 first, so the assertion below can only pass if the pick is
        // actually written.
        GlobalApplication.setKetoPhase(prefs, -1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The keto edition opens this dialog on its first start; home is the one that hears the pick.
        DialogFragment dialog = new KetoPhaseDialog();
        dialog.show(home.getFragmentManager(), "keto_fragment_tag");
        // Idling runs the pending fragment transaction, so getView() is non-null on the next line.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.phase_2_card).performClick();
        // Each click is followed by one second of looper time so that posted work and animations
        // finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        dialog.getView().findViewById(R.id.phase_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(2, GlobalApplication.getKetoPhase(prefs));
        // The date is stored as a long, so any value above the default of 0 proves that it was
        // written.
        assertTrue(prefs.getLong("sp_keto_phase_recipe_first_open_date", 0) > 0);
    }

    @Test
    public void signingInFromTheDailyActivitiesCardOpensIt() throws Exception {
        // Set before the screen is built, so the card's click path reads this value.
        prefs.edit().putBoolean("is_user_height_submitted", true).apply();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.card_daily_activities) != null);
        home.findViewById(R.id.card_daily_activities).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_email_ll).performClick();
        // The login dialog's email entry starts sign-in for a result; its intent is captured so it
        // can be reused and then answered.
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;

        // The sign-in activity is built from the captured intent and its form is filled.
        // Robolectric does not route results between activities, so RESULT_OK is delivered to home
        // by hand.
        Activity form = Robolectric.buildActivity(KickoffActivity.class, signIn).setup().get();
        ((EditText) form.findViewById(R.id.fui_email)).setText("cook@example.com");
        ((EditText) form.findViewById(R.id.fui_name)).setText("Ann Cook");
        ((EditText) form.findViewById(R.id.fui_password)).setText("secret1");
        form.findViewById(R.id.fui_button_done).performClick();
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // After the successful result, home goes on to start DailyActivities.
        assertEquals(DailyActivities.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
