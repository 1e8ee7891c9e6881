/*
 * Lets the user gather a set of base ingredients and then open the recipes that use them. Typing
 * runs showMatches, which queries the database into matches. Tapping a match moves it into
 * selected, and tapping a selected item removes it. Both lists are drawn by CookWithAdapter views
 * that notifyDataSetChanged refreshes. showSelected enables the find button while selected is
 * non-empty, and findRecipes sends the ids it finds to RecipeListActivity along with a title made
 * from the ingredient names.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.adapters.CookWithAdapter;
import app.centralized.CentralizedActivity;
import app.databinding.CookWithLayoutBinding;
import app.model.Category;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;

/**
 * "Cook with": the user types and picks base ingredients (searchBaseIngredients, leaving out those
 * already chosen; a tap on a chosen one removes it), then finds the recipes with any of them,
 * those with all first (findRecipesWithIngredients). They open in the recipe list under a
 * "Cook With" source, which RecipeListViewModel turns into SQL with buildRecipeSearchQuery.
 */
public class CookWithActivity extends CentralizedActivity {
    private CookWithLayoutBinding binding;
    private RecipeDatabase database;
    /**
     * These are the backing lists of the two adapters. They are cleared and refilled in place and
     * never replaced, because each adapter holds the same instance.
     */
    private final ArrayList<Category> matches = new ArrayList<>();
    private final ArrayList<Category> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.cook_with_layout);
        String title = getIntent().getStringExtra("title");
        // The caller's title extra wins. Without one, the screen uses the default sub-title
        // string.
        setupHomeToolbar(title != null ? title : getString(R.string.sub_title_cook_with), true, null, null);
        database = RecipeDatabase.getInstance(this);
        binding.cookWithSuggestions.setAdapter(new CookWithAdapter(matches, this));
        binding.cookWithSelected.setAdapter(new CookWithAdapter(selected, this));
        binding.cookWithText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                showMatches();
            }
        });
        binding.cookWithSuggestions.setOnItemClickListener((parent, view, position, id) -> {
            selected.add(matches.get(position));
            // Clearing the text fires afterTextChanged and so showMatches. With the text empty,
            // the suggestion list is emptied, which also removes the ingredient just picked.
            binding.cookWithText.setText("");
            showSelected();
        });
        binding.cookWithSelected.setOnItemClickListener((parent, view, position, id) -> {
            selected.remove(position);
            showSelected();
            // Matches are recomputed after a removal, so the removed ingredient can show up again
            // for the current text, since searchBaseIngredients leaves out only what is still
            // selected.
            showMatches();
        });
        binding.cookWithFind.setOnClickListener(view -> findRecipes());
    }

    private void showMatches() {
        String term = binding.cookWithText.getText().toString().trim();
        matches.clear();
        // Blank or whitespace-only text skips the query and leaves the suggestion list empty.
        if (term.length() > 0)
            matches.addAll(database.searchBaseIngredients(term, selected));
        ((CookWithAdapter) binding.cookWithSuggestions.getAdapter()).notifyDataSetChanged();
    }

    private void showSelected() {
        ((CookWithAdapter) binding.cookWithSelected.getAdapter()).notifyDataSetChanged();
        binding.cookWithFind.setEnabled(!selected.isEmpty());
    }

    private void findRecipes() {
        ArrayList<Integer> ids = database.findRecipesWithIngredients(selected);
        // An empty id list would let buildRecipeSearchQuery list every recipe.
        if (ids.isEmpty()) {
            Toast.makeText(this, R.string.no_recipes_found, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder title = new StringBuilder();
        // The names are joined with ", ", with no separator before the first. For example, Tomato
        // then Basil gives "Tomato, Basil".
        for (Category ingredient : selected)
            title.append(title.length() > 0 ? ", " : "").append(ingredient.getName());
        Intent intent = new Intent(this, RecipeListActivity.class);
        // The recipe ids travel inside the RecipeFrom source, and the readable title travels as
        // its own extra.
        intent.putExtra("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("Cook With").setRecipeIds(ids).build());
        intent.putExtra("title", title.toString());
        startActivity(intent);
    }
}
