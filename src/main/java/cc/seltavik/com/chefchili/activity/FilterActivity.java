/*
 * Lets the user include or exclude diet types and base ingredients by name, then narrows the
 * recipe list to match. The rows come from RecipeDatabase. mark restores each row's sequence from
 * the caller's four name lists, cycle changes it on a tap, and names reads it back in apply.
 * extras is the single copy of the caller's data. mark reads it, and apply copies it into the
 * reply, so extras this screen does not touch go back to the list unchanged.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.adapters.IngredientFilterAdapter;
import app.databinding.ActivityFilterLayoutBinding;
import app.model.CountRecord;
import app.model.FilterTag;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AppUtils;
import app.model.Recipe;

/**
 * Filter screen that RecipeListActivity opens for request 2145 with its last non-filter source and
 * the current filter lists. Each diet and base ingredient row is tapped through include (sequence
 * 1), exclude (2) and off (0). Apply reopens the recipe list with a "fromFilter" source holding
 * the matching recipe ids and the four name lists for its badge; with no choice left it reopens
 * the list with the source itself.
 */
public class FilterActivity extends AppCompatActivity {
    private Bundle extras;
    private ArrayList<CountRecord> diets;
    private ArrayList<CountRecord> ingredients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFilterLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_layout);
        setTitle(R.string.filter_options_menu);
        // Without extras, an empty bundle stands in. mark then finds no lists, and apply falls
        // back to the AllRecipes source.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        RecipeDatabase database = RecipeDatabase.getInstance(this);
        diets = database.getDietTypes(null, true);
        ingredients = new ArrayList<>();
        // Only groups whose summary is "base_ingredient" add rows. Each filter tag contributes its
        // label and id.
        for (Recipe group : database.getFilterCategories(true, getString(R.string.filter_ingredients_title), null)) {
            if ("base_ingredient".equals(group.getSummary())) {
                for (FilterTag tag : group.getIngredients()) {
                    ingredients.add(new CountRecord(tag.getLabel(), tag.getId()));
                }
            }
        }
        // The include lists are marked before the exclude lists. A name found in both ends up at
        // 2, because the later call wins.
        mark(diets, "typeOfDietIdList", 1);
        mark(diets, "typeOfDietIdListExclude", 2);
        mark(ingredients, "baseIngredientIdIngredientList", 1);
        mark(ingredients, "baseIngredientIdToExcludeList", 2);

        ListView dietList = binding.getRoot().findViewById(R.id.diet_list);
        ListView ingredientList = binding.getRoot().findViewById(R.id.ingredient_list);
        IngredientFilterAdapter dietAdapter = new IngredientFilterAdapter(this, diets);
        IngredientFilterAdapter ingredientAdapter = new IngredientFilterAdapter(this, ingredients);
        dietList.setAdapter(dietAdapter);
        ingredientList.setAdapter(ingredientAdapter);
        dietList.setOnItemClickListener((parent, view, position, id) -> cycle(dietAdapter, position));
        ingredientList.setOnItemClickListener((parent, view, position, id) -> cycle(ingredientAdapter, position));

        binding.getRoot().findViewById(R.id.filter_clear).setOnClickListener(v -> {
            // Clear only resets every row to 0 and redraws. Nothing is applied until Apply is
            // tapped.
            mark(diets, null, 0);
            mark(ingredients, null, 0);
            dietAdapter.notifyDataSetChanged();
            ingredientAdapter.notifyDataSetChanged();
        });
        binding.getRoot().findViewById(R.id.filter_apply).setOnClickListener(v -> apply());
    }

    /** Gives the rows named in the extra (every row when key is null) this sequence. */
    private void mark(ArrayList<CountRecord> rows, String key, int sequence) {
        ArrayList<String> names = key == null ? null : extras.getStringArrayList(key);
        for (CountRecord row : rows) {
            // Rows are matched by label, not id, because the four lists carry names.
            if (key == null || (names != null && names.contains(row.getLabel()))) {
                row.setSequence(sequence);
            }
        }
    }

    private static void cycle(IngredientFilterAdapter adapter, int position) {
        CountRecord row = adapter.getItem(position);
        // Each tap moves the row 0 → 1 → 2 → 0. For example, an excluded row at 2 becomes (2 + 1)
        // % 3 = 0, which is off.
        row.setSequence((row.getSequence() + 1) % 3);
        adapter.notifyDataSetChanged();
    }

    private static ArrayList<String> names(ArrayList<CountRecord> rows, int sequence) {
        ArrayList<String> names = new ArrayList<>();
        for (CountRecord row : rows) {
            if (row.getSequence() == sequence) {
                names.add(row.getLabel());
            }
        }
        return names;
    }

    private void apply() {
        ArrayList<String> include = names(ingredients, 1);
        ArrayList<String> exclude = names(ingredients, 2);
        ArrayList<String> dietInclude = names(diets, 1);
        ArrayList<String> dietExclude = names(diets, 2);

        RecipeFrom source = extras.getParcelable("recipe_from_parcelable");
        if (source == null) {
            source = new RecipeFrom.RecipeFromBuilder("AllRecipes").build();
        }
        // If any name is chosen, the search runs within the current source. With nothing chosen,
        // the source itself goes back unchanged.
        if (include.size() + exclude.size() + dietInclude.size() + dietExclude.size() > 0) {
            ArrayList<Integer> ids = RecipeDatabase.getInstance(this)
                    .searchRecipeIds(include, exclude, dietInclude, dietExclude, source);
            // When nothing matches, the screen stays open and keeps the user's choices, and only a
            // toast is shown.
            if (ids.isEmpty()) {
                AppUtils.showToast(this, R.string.no_recipes_found);
                return;
            }
            source = new RecipeFrom.RecipeFromBuilder("fromFilter").setRecipeIds(ids).build();
        }

        // The reply starts as a copy of the caller's extras. The source and the four lists then
        // overwrite the old values, and an empty list stands for no choice.
        Bundle args = new Bundle(extras);
        args.putParcelable("recipe_from_parcelable", source);
        args.putStringArrayList("baseIngredientIdIngredientList", include);
        args.putStringArrayList("baseIngredientIdToExcludeList", exclude);
        args.putStringArrayList("typeOfDietIdList", dietInclude);
        args.putStringArrayList("typeOfDietIdListExclude", dietExclude);
        // The list below takes the new extras in onNewIntent.
        Intent intent = new Intent(this, RecipeListActivity.class);
        // Together these flags bring back the existing recipe list below this screen rather than
        // stacking a new one. finish then closes the filter.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(args);
        startActivity(intent);
        finish();
    }
}
