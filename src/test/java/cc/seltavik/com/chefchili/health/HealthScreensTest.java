/*
 * Drives the health screens through their real layouts and checks that what one screen saves shows
 * up on another: BMI and a logged activity on the home health card, the water count across card
 * reopenings, and the About You result. Robolectric builds and sets up every screen, and idle()
 * runs main-looper work so posted updates land before any text is read. Some tests preset the
 * shared preferences the screens read.
 */
package cc.seltavik.com.chefchili.health;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.seltavik.com.chefchili.activity.BmiCalculator;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import home.HomeHealthActivitiesFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = GlobalApplication.getPreferences(RuntimeEnvironment.getApplication());
        // Each test runs with an anonymous Firebase user, signed out in tearDown so no session
        // carries into the next test.
        FirebaseAuth.getInstance().signInAnonymously();
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home health card in a host screen, refreshed as HomeActivity does. */
    private static HomeHealthActivitiesFragment homeCard() {
        // setup() takes the bare host through create, start and resume so the fragment can attach
        // at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeHealthActivitiesFragment card = new HomeHealthActivitiesFragment();
        // commitNow attaches the card synchronously, so getView is non-null when refreshView runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        card.refreshView();
        // Idling after the refresh lets any update it posted reach the views before the caller
        // reads them.
        idle();
        return card;
    }

    private static String text(Fragment card, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) card.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void bmiOf70KgAnd175CmIsKeptForTheHomeCard() {
        BmiCalculator bmi = Robolectric.buildActivity(BmiCalculator.class).setup().get();
        ((TextView) bmi.findViewById(R.id.bmi_weight_input)).setText("70");
        ((TextView) bmi.findViewById(R.id.bmi_height_input)).setText("175");
        bmi.findViewById(R.id.bmi_calculate_button).performClick();

        // 70 / 1.75² = 70 / 3.0625 ≈ 22.857, shown to one decimal as 22.9.
        assertEquals("22.9", ((TextView) bmi.findViewById(R.id.bmi_result_text)).getText().toString());
        // A brand-new card in a new host still shows it, so the result was stored beyond the
        // calculator screen.
        assertEquals("22.9 BMI", text(homeCard(), R.id.tv_bmi_value));
    }

    @Test
    public void aLoggedActivityCountsOnTheHomeCardAndInTodaysHistory() {
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees the height flag, 70 kg and a 300 Cal goal.
        prefs.edit().putBoolean("is_user_height_submitted", true).putFloat("sp_user_weight", 70f)
                .putInt("sp_calorie_current_goal", 300).apply();
        DailyActivities daily = Robolectric.buildActivity(DailyActivities.class).setup().get();
        ((TextView) daily.findViewById(R.id.activity_input)).setText("Running");
        ((TextView) daily.findViewById(R.id.activity_minutes_input)).setText("30");
        daily.findViewById(R.id.activity_add_button).performClick();
        idle();

        // 9.8 MET x 70 kg x half an hour
        ExpandableListView history = daily.findViewById(R.id.rv_daily_recent_activities);
        // The regex drops everything up to the last '=' and every '}', keeping only the value part
        // of the group's text: today's date, then 343 Cal.
        assertEquals(java.time.LocalDate.now() + ": 343 Cal", history.getExpandableListAdapter().getGroup(0).toString().replaceAll(".*=|}", ""));
        HomeHealthActivitiesFragment card = homeCard();
        // The card shows the same 343 with two decimals, while the history and the calories screen
        // show whole numbers.
        assertEquals("343.00 Cal", text(card, R.id.tv_calories_burned));
        CaloriesActivity calories = Robolectric.buildActivity(CaloriesActivity.class).setup().get();
        idle();
        // 343 exceeds the 300 goal, and the text states both without capping.
        assertEquals("Today: 343 of 300 Cal", ((TextView) calories.findViewById(R.id.calories_today_text)).getText().toString());
    }

    @Test
    public void aWaterGlassAddedReadsBackWhenTheCardOpensAgain() {
        HomeHealthActivitiesFragment card = homeCard();
        card.getView().findViewById(R.id.btn_water_plus).performClick();
        card.getView().findViewById(R.id.btn_water_plus).performClick();

        // A second card built from scratch reads 2, so each plus click is stored, not just held in
        // the first card.
        assertEquals("2", text(homeCard(), R.id.tv_water_count));
    }

    @Test
    public void aboutYouReturnsOkOnceHeightAndWeightAreSaved() {
        ActivityController<AboutYouActivity> controller = Robolectric.buildActivity(AboutYouActivity.class).setup();
        ((TextView) controller.get().findViewById(R.id.about_you_height_input)).setText("175");
        ((TextView) controller.get().findViewById(R.id.about_you_weight_input)).setText("70");
        controller.get().findViewById(R.id.about_you_save_button).performClick();

        // The result code is read from the shadow, since Activity has no public getter for the
        // result it set.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(175f, prefs.getFloat("sp_user_height", 0f), 0f);
        assertEquals(true, prefs.getBoolean("is_user_height_submitted", false));
    }
}
