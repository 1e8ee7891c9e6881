/*
 * onCreate loads the appliance rows once and keeps them in a field. A tap's list position then
 * maps straight back to its row. openRecipes runs one filter query per action, merges the ids and
 * hands them to RecipeListActivity, or shows a toast when there are none.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.Collections;

import app.centralized.CentralizedActivity;
import app.databinding.ActivityAppliancesListBinding;
import app.model.ContactInfo;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;

/**
 * The appliances that have recipes, each with its cooking types (getAppliances over the action
 * table: email is the name, displayName the comma-joined actions). A tap opens the recipes made
 * with any of its actions.
 */
public class AppliancesList extends CentralizedActivity {
    /**
     * Kept in the same order as the displayed rows, so a list position indexes this list directly.
     */
    private ArrayList<ContactInfo> appliances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAppliancesListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_applances_list);
        setupHomeToolbar(getIntent().getStringExtra("title"), true, null, null);
        // The database query runs on the main thread during onCreate.
        appliances = RecipeDatabase.getInstance(this).getAppliances("action", 1);
        ArrayList<String> rows = new ArrayList<>();
        for (ContactInfo appliance : appliances)
            rows.add(appliance.getEmail() + "\n" + appliance.getDisplayName().replace(",", ", "));
        binding.applianceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty view shows only when no appliance row came back.
        binding.applianceEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        binding.applianceList.setOnItemClickListener((parent, view, position, id) -> openRecipes(appliances.get(position)));
    }

    private void openRecipes(ContactInfo appliance) {
        RecipeDatabase database = RecipeDatabase.getInstance(this);
        ArrayList<Integer> ids = new ArrayList<>();
        // Each comma-separated action is queried on its own, and the results are merged. For
        // example, bake giving [3, 5] and grill giving [5, 8] produces [3, 5, 8]: duplicates are
        // dropped and first-seen order is kept.
        for (String action : appliance.getDisplayName().split(",")) {
            for (Integer id : database.findRecipeIdsByFilters(new ArrayList<>(Collections.singletonList("action")), new ArrayList<>(Collections.singletonList(action)))) {
                // A linear contains check keeps each id once, at the cost of a scan per id.
                if (!ids.contains(id))
                    ids.add(id);
            }
        }
        // With no ids the activity stays open and shows only a toast.
        if (ids.isEmpty()) {
            Toast.makeText(this, R.string.no_recipes_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, RecipeListActivity.class);
        // The builder tag and the merged ids travel to RecipeListActivity together as one
        // parcelable; the appliance name becomes the title.
        intent.putExtra("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("bkFromAppliance").setRecipeIds(ids).build());
        intent.putExtra("title", appliance.getEmail());
        startActivity(intent);
    }
}
