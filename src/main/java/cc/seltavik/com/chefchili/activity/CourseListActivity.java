/*
 * Lists the items of one category table with their recipe counts and opens the recipes of a tapped
 * item. The table name comes from the tableName extra and feeds both the database read and the
 * filter map built in openRecipes. The rows are built in the same order as items, so a list
 * position indexes items directly.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.centralized.CentralizedActivity;
import app.databinding.CoursesListLayoutBinding;
import app.model.CategoryItem;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;

/**
 * The active items of one category table (extra tableName: course, food_type, action or
 * taste_bud), each with its recipe count. A tap opens the recipes of that item as the home screen's
 * category tiles open them: a "bkFromCourseList" source filtering the table's column by the name.
 */
public class CourseListActivity extends CentralizedActivity {
    private String tableName;
    private ArrayList<CategoryItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoursesListLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.courses_list_layout);
        setupHomeToolbar(getIntent().getStringExtra("title"), true, null, null);
        tableName = getIntent().getStringExtra("tableName");
        // Each row's position in the list adapter equals its index in items. The click listener
        // relies on this.
        items = RecipeDatabase.getInstance(this).getAllCategoryItems(tableName);
        ArrayList<String> rows = new ArrayList<>();
        for (CategoryItem item : items)
            rows.add(item.getName() + " (" + item.getCount() + ")");
        binding.courseList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty-state view is shown only when the table returned no items.
        binding.courseEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        binding.courseList.setOnItemClickListener((parent, view, position, id) -> openRecipes(items.get(position).getName()));
    }

    private void openRecipes(String name) {
        HashMap<String, String> filter = new HashMap<>();
        // The map has a single entry: the table name is the key and the tapped item's name is the
        // value.
        filter.put(tableName, name);
        Intent intent = new Intent(this, RecipeListActivity.class);
        intent.putExtra("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("bkFromCourseList").setParams(filter).build());
        intent.putExtra("title", name);
        // This screen always sends true for bk_check_keto_phase.
        intent.putExtra("bk_check_keto_phase", true);
        startActivity(intent);
    }
}
