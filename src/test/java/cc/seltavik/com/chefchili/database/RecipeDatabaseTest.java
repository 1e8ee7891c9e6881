/*
 * Checks the recipe database against a real module file in the app's files directory. One test
 * unpacks the shipped English archive and writes rows into it; the other builds a tiny module by
 * hand. RecipeDatabase then answers counts, built queries and the recipe of the day from those
 * rows. Both stores are static singletons, so they are reset after every test, or a later test
 * would read the previous one's file.
 */
package cc.seltavik.com.chefchili.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.background.ModuleExtractTask;
import app.callback.ExtractCallback;
import app.model.SearchCriteria;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.RecipeFrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by the extract callback and read only after the main looper has been idled.
     */
    private boolean extracted;

    @After
    public void closeStores() {
        // Both handles are dropped so the next test reopens the files it writes instead of reusing
        // a connection to this test's module.
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    /** The shipped English module unpacks; recipes written into it reach the counts and the lists. */
    @Test
    public void shippedModuleUnpacksAndAnswersOnItsRows() throws Exception {
        Bundle args = new Bundle();
        args.putString("sp_selected_app_language_path_part", "english");
        args.putBoolean("is_from_splash", true);
        // Runnable::run as the executor runs the background work inline on the test thread.
        new ModuleExtractTask(context, context.getAssets().open("english.zip"), args, new ExtractCallback() {
            public void onExtractStart() {
            }

            public void onExtractResult(boolean result) {
                extracted = result;
            }
        }).executeOnExecutor(Runnable::run);
        // Idling the main looper delivers whatever the task posted there, so extracted holds the
        // result before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(extracted);

        SQLiteDatabase module = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "chefchili.db").getPath(), null, 0);
        module.execSQL("insert into recipe (recipe_id, recipe_name, rank, is_veg, is_nonveg, course, taste_bud, calories_value)"
                + " values (1, 'Pea soup', 5, 1, 0, ',Soup,', ',Mild,', 120), (2, 'Chicken soup', 9, 0, 1, ',Soup,', ',Spicy,', 300),"
                + " (3, 'Lamb curry', 7, 0, 1, ',Main,', ',Spicy,', 500)");
        // Closed before RecipeDatabase opens the same file through its own handle.
        module.close();

        RecipeDatabase database = RecipeDatabase.getInstance(context);
        assertEquals(3, database.countRecipes());
        database.refreshAll(true, "Others");
        HashMap<String, String> soups = new HashMap<>();
        soups.put("course", "Soup");
        // Course Soup matches the two soup rows, and ordering by rank desc puts Chicken soup (rank
        // 9) ahead of Pea soup (rank 5).
        String sql = database.buildRecipeQuery(new RecipeFrom.RecipeFromBuilder("bkFromCourseList").setParams(soups).build(), null, null);
        List<SearchCriteria> found = GlobalApplication.getRecipeStore().findRecipesMatching(new SimpleSQLiteQuery(sql + " order by rank desc"));
        assertEquals(2, found.size());
        assertEquals("Chicken soup", found.get(0).getName());
        // getDistance returns the row's calories_value here, 300 for Chicken soup.
        assertEquals(300f, found.get(0).getDistance(), 0f);

        // a vegetarian sees only the vegetarian recipe
        GlobalApplication.getPreferences(context).edit().putString("User_Pref_Food", "foodPrefVeg").commit();
        // The same instance now counts one, so the food preference is read on each call rather
        // than fixed at getInstance.
        assertEquals(1, database.countRecipes());
        found = GlobalApplication.getRecipeStore().findRecipesMatching(new SimpleSQLiteQuery(database.buildAllRecipesQuery()));
        assertEquals("Pea soup", found.get(0).getName());
    }

    /** With no recipe to feature, there is no recipe of the day (no empty one). */
    @Test
    public void recipeOfTheDayIsNullWithoutMatch() {
        // A minimal module is made by hand here: a recipe table and one active word_of_day message
        // keyed on the course column.
        SQLiteDatabase module = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "chefchili.db"), null);
        module.execSQL("CREATE TABLE recipe (recipe_id INTEGER, recipe_name TEXT, image TEXT, is_paid INTEGER, course TEXT)");
        module.execSQL("CREATE TABLE word_of_day (message TEXT, column_name TEXT, separator TEXT, status INTEGER)");
        module.execSQL("insert into word_of_day values ('Try @name', 'course', ',', 1)");
        module.execSQL("insert into recipe values (1, 'Locked soup', 'a.jpg', 0, ',Soup,')");
        module.close();
        assertEquals(null, RecipeDatabase.getInstance(context).getRandomRecipeOfDay());
    }
}
