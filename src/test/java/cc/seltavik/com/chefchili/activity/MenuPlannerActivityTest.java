/*
 * Runs the menu planner end to end under Robolectric. A recipe id passed in the intent is planned
 * for a day picked from the day list. That pick closes the planner, counts the plan in preferences
 * and schedules an alarm. The list screen then shows the entry, and the notification posted for
 * that day opens the home screen with the recipe id. The database is built from the shipped SQL
 * module plus one recipe row.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.seltavik.cc.vitaminK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import app.background.MenuPlannerNotifier;
import cc.seltavik.com.chefchili.application.GlobalApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuPlannerActivityTest {

    @Test
    public void aRecipePlannedForADayIsListedAndItsAlarmOpensIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "chefchili.db"), null);
        // The script is split on a semicolon that ends a line; pieces holding only "--" comments
        // are skipped.
        for (String statement : new String(Files.readAllBytes(Paths.get("src/main/module/english.sql"))).split(";\\s*\n"))
            if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty())
                db.execSQL(statement);
        db.execSQL("insert into recipe (recipe_id, recipe_name, rank) values (1, 'Tomato soup', 1)");
        db.close();

        // The ids travel as an Integer ArrayList extra; the single id 1 matches the row inserted
        // above.
        Intent intent = new Intent(context, MenuPlannerActivity.class).putIntegerArrayListExtra("recipeIdList", new ArrayList<>(Collections.singletonList(1)));
        MenuPlannerActivity planner = Robolectric.buildActivity(MenuPlannerActivity.class, intent).setup().get();
        ListView days = planner.findViewById(R.id.plan_day_list);
        // Position 1 is tomorrow, as the label check below shows by using
        // LocalDate.now().plusDays(1).
        days.performItemClick(null, 1, 1);

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertTrue(planner.isFinishing());
        // The plan counter rises from its default of 0 to 1.
        assertEquals(1, GlobalApplication.getPreferences(context).getInt("menu_planner_daily_value", 0));
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        ListView plans = Robolectric.buildActivity(MenuPlannerListActivity.class).setup().get().findViewById(R.id.plan_list);
        assertEquals(MenuPlannerActivity.dayLabel(tomorrow) + ": Tomato soup", plans.getAdapter().getItem(0));

        MenuPlannerNotifier.post(context, tomorrow);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content PendingIntent's saved intent is read through its shadow without sending it.
        Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The recipe id comes back as the String "1", not as an int.
        assertEquals("1", opened.getStringExtra("recipeids"));
    }
}
