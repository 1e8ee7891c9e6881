/*
 * Adds the recipes passed in to the plan for a day the user picks from today and the next six
 * days. Plans live in preferences as ids joined by '|'. getPlan, dayLabel and recipeNames are
 * shared with MenuPlannerListActivity so both screens read the same format. plan merges the new
 * ids into the day's plan, updates the daily count, schedules the day's notifier, and returns
 * RESULT_OK.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.background.MenuPlannerNotifier;
import app.databinding.MenuPlannerLayoutBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

import com.seltavik.cc.vitaminK.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Plans the recipe screen's recipes (extra recipeIdList; MenuPlannerCallback, request 714) for one
 * of the next 7 days. A day's plan is kept as the ids joined by '|' under sp_menu_plan_<yyyy-MM-dd>,
 * the form the alarm hands HomeActivity as "recipeids"; each planned recipe counts towards
 * menu_planner_daily_value, the daily limit MenuPlannerCallback checks.
 */
public class MenuPlannerActivity extends AppCompatActivity {
    /**
     * The full key is this prefix followed by LocalDate.toString, which is in yyyy-MM-dd form.
     * MenuPlannerListActivity parses the date back from the key.
     */
    static final String PLAN_KEY = "sp_menu_plan_";

    private final List<LocalDate> days = new ArrayList<>();
    private ArrayList<Integer> recipeIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuPlannerLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.menu_planner_layout);
        setTitle(R.string.menu_planner);
        // A missing extra becomes an empty list, so the names text and plan still work.
        recipeIds = getIntent().getIntegerArrayListExtra("recipeIdList");
        if (recipeIds == null) {
            recipeIds = new ArrayList<>();
        }
        binding.planRecipeNames.setText(recipeNames(this, recipeIds));
        List<String> labels = new ArrayList<>();
        // The list covers today plus the next six days. days and labels share the same index,
        // which the click listener relies on.
        for (int i = 0; i < 7; i++) {
            days.add(LocalDate.now().plusDays(i));
            labels.add(dayLabel(days.get(i)));
        }
        binding.planDayList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        binding.planDayList.setOnItemClickListener((parent, view, position, id) -> plan(days.get(position)));
    }

    static String dayLabel(LocalDate day) {
        // The label uses the full weekday name, the day of the month and the short month name, in
        // the default locale.
        return day.format(DateTimeFormatter.ofPattern("EEEE, d MMM"));
    }

    /** The recipes' names, comma separated, from the recipe database. */
    public static String recipeNames(Context context, List<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            // Each id is looked up in the database on its own.
            names.add(RecipeDatabase.getInstance(context).getRecipeName(id));
        }
        return TextUtils.join(", ", names);
    }

    /** The recipe ids planned for the day, in the order planned. */
    public static ArrayList<Integer> getPlan(SharedPreferences prefs, LocalDate day) {
        ArrayList<Integer> ids = new ArrayList<>();
        // The split is on a literal '|'. For example, "12|7" gives [12, 7]. A missing key gives
        // one empty piece, which is skipped, so the result is an empty list.
        for (String id : prefs.getString(PLAN_KEY + day, "").split("\\|")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    /** On the first call of a day, the count of recipes planned today (menu_planner_daily_value) starts again at 0. */
    static void startNewDay(SharedPreferences prefs) {
        String today = LocalDate.now().toString();
        // Today's ISO date is compared as a string with the stored one. Any difference, including
        // no stored date, resets the count to 0.
        if (!today.equals(prefs.getString("menu_planner_daily_date", ""))) {
            prefs.edit().putString("menu_planner_daily_date", today).putInt("menu_planner_daily_value", 0).apply();
        }
    }

    private void plan(LocalDate day) {
        SharedPreferences prefs = GlobalApplication.getPreferences(this);
        ArrayList<Integer> planned = getPlan(prefs, day);
        for (int id : recipeIds) {
            // Ids already planned for that day are not added again. The existing order is kept,
            // and new ids go on the end.
            if (!planned.contains(id)) {
                planned.add(id);
            }
        }
        // The reset runs before the increment, so on the first plan of a new day the count starts
        // again from 0.
        startNewDay(prefs);
        prefs.edit().putString(PLAN_KEY + day, TextUtils.join("|", planned))
                .putInt("menu_planner_daily_value", prefs.getInt("menu_planner_daily_value", 0) + recipeIds.size()).apply();
        // The notifier is scheduled for the chosen day every time a plan is saved for it.
        MenuPlannerNotifier.schedule(this, day);
        Toast.makeText(this, getString(R.string.plan_saved, dayLabel(day)), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
