/*
 * Loads a category table's items for the home rows on a pool thread and hands them back through a
 * new MutableLiveData on each call. The two methods differ only in the database query they run:
 * one ranks all items, while the other applies stored preferences.
 */
package app.recipes;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.model.CategoryItem;
import app.model.CountRecord;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

/**
 * The items of one category table (course, taste_bud, food_type, action, type_of_diet) for the
 * home rows, read off the main thread. Only items with at least one recipe are listed. Each call
 * returns a fresh holder.
 */
public class RecipeCategoryViewModel extends BaseViewModel {

    /**
     * Passed to both queries as the lowest recipe count an item needs in order to be listed.
     */
    private static final int MIN_RECIPE_COUNT = 1;

    public RecipeCategoryViewModel(Application application) {
        super(application);
    }

    /**
     * All items of the table, the ones with the most recipes first.
     */
    public MutableLiveData<ArrayList<CategoryItem>> getSectionItems(String category) {
        MutableLiveData<ArrayList<CategoryItem>> items = new MutableLiveData<>();
        // category names the table and is passed through as given.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> items.postValue(
                RecipeDatabase.getInstance(getApplication()).getTopCategoryItems(category, MIN_RECIPE_COUNT)));
        return items;
    }

    /**
     * At most five items; the stored preference counts move items up (count above 0) or leave
     * them out (0 or less).
     */
    public MutableLiveData<ArrayList<CategoryItem>> getDietPreferenceItems(String category, ArrayList<CountRecord> preferences) {
        MutableLiveData<ArrayList<CategoryItem>> items = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> items.postValue(
                RecipeDatabase.getInstance(getApplication()).searchCategoryItems(category, preferences, null, MIN_RECIPE_COUNT)));
        return items;
    }
}
