/*
 * Runs a fresh database search on every edit of the search box and shows all hits in one list,
 * recipes first and then, in turbo mode only, ingredient tags. search refills the recipes and
 * ingredientTags fields and builds the rows from them in that same order. That order lets open map
 * a tapped position back: a position below recipes.size() is a recipe, and any later position is
 * an ingredient tag. open sends an ungated recipe to RecipeDetailActivity with every listed
 * recipe's id. It hands gated recipes and tags to openList, which opens RecipeListActivity, or
 * shows a toast when there is nothing to list.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.centralized.CentralizedActivity;
import app.databinding.SearchLayoutBinding;
import app.model.SearchCriteria;
import app.model.Tag;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;

/**
 * Recipe search. Each change of the text lists the recipes whose name or alias has a word starting
 * with it (searchRecipes), or, when none does, the recipes that sound like it (suggestRecipes).
 * Opened from the drawer (bk_for_turbo_search) it is the turbo search, which also lists the
 * ingredient tags (searchIngredientTags, else suggestIngredientTags). A recipe opens in the detail
 * screen as RecipeListActivity opens it; a locked or alcohol one opens in the recipe list instead,
 * whose premium gate and age question then apply. An ingredient tag opens the list of the recipes using it.
 */
public class SearchActivity extends CentralizedActivity {
    private SearchLayoutBinding binding;
    private RecipeDatabase database;
    /**
     * Read once in onCreate; it picks the layout and decides whether search also queries
     * ingredient tags.
     */
    private boolean turbo;
    /**
     * Both lists mirror the rows last shown and are refilled in place by search; open indexes into
     * them, so they must not change without the adapter being rebuilt.
     */
    private final ArrayList<Tag> recipes = new ArrayList<>();
    private final ArrayList<Tag> ingredientTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        turbo = getIntent().getBooleanExtra("bk_for_turbo_search", false);
        binding = DataBindingUtil.setContentView(this, turbo ? R.layout.turbo_search : R.layout.search_layout);
        setupHomeToolbar(getString(R.string.nav_search_title), true, null, null);
        database = RecipeDatabase.getInstance(this);
        binding.searchText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty: both lists clear,
                // the list empties and the no-result text stays hidden.
                search(s.toString().trim());
            }
        });
        binding.searchResults.setOnItemClickListener((parent, view, position, id) -> open(position));
    }

    private void search(String term) {
        recipes.clear();
        ingredientTags.clear();
        if (term.length() > 0) {
            recipes.addAll(database.searchRecipes(term));
            // Suggestions are only a fallback: with even one prefix hit, no sound-alike recipes
            // are queried or shown.
            if (recipes.isEmpty())
                recipes.addAll(database.suggestRecipes(term));
            if (turbo) {
                ingredientTags.addAll(database.searchIngredientTags(term, database.getIngredientNameExceptions()));
                if (ingredientTags.isEmpty())
                    ingredientTags.addAll(database.suggestIngredientTags(term));
            }
        }
        ArrayList<String> rows = new ArrayList<>();
        // A recipe with an alias shows as name, space, slash, alias, for example "Dal /Lentil
        // curry"; a null or empty alias leaves just the name.
        for (Tag recipe : recipes)
            rows.add(recipe.getAka() == null || recipe.getAka().isEmpty() ? recipe.getName() : recipe.getName() + " /" + recipe.getAka());
        for (Tag tag : ingredientTags)
            rows.add(getString(R.string.search_ingredient_row, tag.getName()));
        binding.searchResults.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The message needs a non-empty term, so a cleared box shows neither results nor the
        // message.
        binding.searchEmpty.setVisibility(term.length() > 0 && rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(int position) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Ingredient rows follow the recipe rows: with 3 recipes and 2 tags, position 4 is tag
        // index 4 - 3 = 1.
        if (position >= recipes.size()) {
            // The tag's ingredient names stand as the aliases findRecipesMatching looks for.
            Tag tag = ingredientTags.get(position - recipes.size());
            openList(tag.getName(), database.findRecipesMatching(false, new Tag(0, tag.getName(), tag.getIngredients())));
            return;
        }
        // ids follows the recipe rows, so ids.get(position) is the tapped recipe, and the detail
        // screen receives every listed recipe together with the tapped index.
        for (Tag recipe : recipes)
            ids.add(recipe.getId());
        SearchCriteria recipe = GlobalApplication.getRecipeStore().getRecipe(ids.get(position));
        // The list's gates: the premium lock and the alcohol age question.
        boolean gated = recipe == null
                || getResources().getBoolean(R.bool.recipeEnable30_70)
                && System.currentTimeMillis() > getPrefs(this).getLong("recipes_unlocked_till_time", 0)
                && !GlobalApplication.isPremium(getPrefs(this)) && !recipe.getActive()
                || recipe.getVisible() && !getPrefs(this).getBoolean("age_above_alcohol_usage_rights", false);
        // Because && binds tighter than ||, gated is true in three cases: the stored recipe is
        // missing; or the premium gate is on, the unlock time has passed, the user is not premium
        // and the recipe is inactive; or getVisible() is true and the age pref is unset. The null
        // test comes first, so the later getters never run on null. Example: for a premium user
        // and an inactive recipe that is not visible, the second case fails on isPremium and the
        // third on getVisible, so the detail screen opens.
        if (gated) {
            ArrayList<Integer> one = new ArrayList<>();
            one.add(ids.get(position));
            // Only the tapped recipe goes to the list, titled with its name, so the list's own
            // checks decide what the user sees.
            openList(recipes.get(position).getName(), one);
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("selectedRecipePos", position);
        extras.putInt("recipe_count", ids.size());
        extras.putIntegerArrayList("recipe_id_list", ids);
        startActivityForResult(new Intent(this, RecipeDetailActivity.class).putExtras(extras), 321);
    }

    private void openList(String title, ArrayList<Integer> ids) {
        // Only an ingredient tag can reach here with no ids, since the gated path always passes
        // one; it ends with a toast rather than an empty list.
        if (ids.isEmpty()) {
            Toast.makeText(this, R.string.no_recipes_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, RecipeListActivity.class);
        // The recipes travel as a RecipeFrom built with the bkFromSearch tag and the ids in their
        // listed order.
        intent.putExtra("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("bkFromSearch").setRecipeIds(ids).build());
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
