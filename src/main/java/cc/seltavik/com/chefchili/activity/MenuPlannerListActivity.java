/*
 * Lists the days from today onward that have a non-empty plan, in date order. Each row shows the
 * day's label and recipe names. The list is rebuilt in onResume from every preference key with
 * MenuPlannerActivity's prefix. A tap opens the detail screen on that day's recipe ids.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.MenuPlanListLayoutBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import com.seltavik.cc.vitaminK.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The menu plan (drawer item): each day from today on that has recipes planned, with their names.
 * Tapping a day opens its recipes, as the plan's alarm does.
 */
public class MenuPlannerListActivity extends AppCompatActivity {
    private MenuPlanListLayoutBinding binding;
    private final List<LocalDate> days = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.menu_plan_list_layout);
        setTitle(R.string.nav_menu_planner_title);
        // A list position indexes days, which onResume fills in the same order as the rows.
        binding.planList.setOnItemClickListener((parent, view, position, id) -> openDay(days.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = GlobalApplication.getPreferences(this);
        days.clear();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(MenuPlannerActivity.PLAN_KEY)) {
                LocalDate day = LocalDate.parse(key.substring(MenuPlannerActivity.PLAN_KEY.length()));
                // Days before today and days whose plan parses to no ids are left out.
                if (!day.isBefore(LocalDate.now()) && !MenuPlannerActivity.getPlan(prefs, day).isEmpty()) {
                    days.add(day);
                }
            }
        }
        // LocalDate sorts chronologically, so the earliest day comes first.
        Collections.sort(days);
        List<String> rows = new ArrayList<>();
        for (LocalDate day : days) {
            rows.add(MenuPlannerActivity.dayLabel(day) + ": " + MenuPlannerActivity.recipeNames(this, MenuPlannerActivity.getPlan(prefs, day)));
        }
        binding.planList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        binding.noPlanText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDay(LocalDate day) {
        ArrayList<Integer> ids = MenuPlannerActivity.getPlan(GlobalApplication.getPreferences(this), day);
        Intent intent = new Intent(this, RecipeDetailActivity.class);
        // The detail screen opens at the day's first recipe and can walk through the rest with its
        // next and previous buttons.
        intent.putExtra("selectedRecipePos", 0);
        intent.putExtra("recipe_count", ids.size());
        intent.putIntegerArrayListExtra("recipe_id_list", ids);
        startActivity(intent);
    }
}
