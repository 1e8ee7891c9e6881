/*
 * Checks that the shopping list screen shows the shopping_list rows grouped by recipe on its first
 * tab, and merged by ingredient type on its grouped tab, and that it shows an empty view when
 * there are no rows. Each test seeds the database, opens the activity through open(), then calls
 * await until the adapter or view the background load sets is in place. describe then reads the
 * visible text back as one string. closeStores runs after every test and resets both database
 * singletons, so each test starts from only its own data.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapters.FlatListAdapter;
import app.adapters.GroupedListAdapter;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListActivityTest {
    /**
     * The Robolectric application; its files directory holds the chefchili.db that the tests write
     * and the screen reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeStores() {
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    @Test
    public void listsByRecipeAndMergesByIngredient() {
        // The units table is written straight into chefchili.db before the activity opens. Its
        // gram_equivalent values drive the grouped tab's conversion to grams: for example, 2 tbsp
        // of flour at 15 becomes 30 g.
        SQLiteDatabase units = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "chefchili.db"), null);
        units.execSQL("CREATE TABLE tbl_units (units TEXT, gram_equivalent TEXT)");
        units.execSQL("insert into tbl_units values ('tbsp', '15'), ('tsp', '5'), ('g', '1')");
        units.close();
        // recipeId, ingredientId, recipeName, ingredientName, quantity, purchased, unit, baseIngType
        Object[][] rows = {
                {1, 10, "pasta", "sugar", "100", 0, "g", "Baking"}, {1, 30, "pasta", "flour", "200", 0, "g", "Baking"},
                {1, 20, "pasta", "salt", "1", 0, "tsp", "Spices"}, {1, 40, "pasta", "butter", "30", 0, "g", "Dairy"},
                {2, 10, "cake", "sugar", "50", 0, "g", "Baking"}, {2, 30, "cake", "flour", "2", 0, "tbsp", "Baking"},
                {2, 20, "cake", "salt", "0", 0, "as per taste", "Spices"}, {2, 40, "cake", "butter", "50", 1, "g", "Dairy"},
                {1, 50, "pasta", "pepper", "1/2", 0, "tsp", "Spices"}, {2, 50, "cake", "pepper", "1", 0, "g", "Spices"},
                {1, 60, "pasta", "oil", "", 0, "ml", "Oils"}, {2, 60, "cake", "oil", "20", 0, "ml", "Oils"}};
        // Each array is bound to the ? placeholders in the column order of the comment above.
        // baseIngId is fixed at 0 for every row.
        for (Object[] row : rows) {
            AppDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL("insert into shopping_list"
                    + " (recipeId, ingredientId, recipeName, ingredientName, quantity, purchased, ingredientUnit, baseIngId, baseIngType)"
                    + " values (?, ?, ?, ?, ?, ?, ?, 0, ?)", row);
        }
        // The rows must be in the table before open(), because the lists are loaded when the
        // activity is set up.
        ShoppingListActivity activity = open();
        ExpandableListView list = activity.findViewById(R.id.expandable_list);
        // The recipe tab is shown first; its adapter type proves that the background load has
        // arrived.
        await(() -> list.getExpandableListAdapter() instanceof FlatListAdapter);

        // Within each recipe, children come in reverse of insertion order (sugar was inserted
        // first and is shown last). An empty quantity leaves just the unit ("Oil ml"), and the "as
        // per taste" unit is shown without its 0. describe sorts the groups, so cake comes before
        // pasta.
        assertEquals("cake: Oil 20 ml, Pepper 1 g, Butter 50 g, Salt as per taste, Flour 2 tbsp, Sugar 50 g; "
                + "pasta: Oil ml, Pepper 1/2 tsp, Butter 30 g, Salt 1 tsp, Flour 200 g, Sugar 100 g", describe(list));
        activity.findViewById(R.id.grouped_tab).performClick();
        // The merged amounts below follow from tbl_units: flour is 200 g + 2 tbsp × 15 = 230 g,
        // sugar is 100 g + 50 g = 150 g, and salt is 1 tsp × 5 = 5 g plus cake's "as per taste".
        await(() -> list.getExpandableListAdapter() instanceof GroupedListAdapter);

        // Same unit adds, other units go to grams, "as per taste" marks the amount with *, and
        // the purchased 50 g of butter is not added to the 30 g still to buy; pepper, whose
        // "1/2" cannot be converted, stays listed without an amount; so does the oil without one,
        // beside the oil it could not be added to.
        assertEquals("Baking: Flour 230 g, Sugar 150 g; Dairy: Butter 30 g; Oils: Oil 20 ml, Oil ml; Spices: Pepper g, Salt 5* g", describe(list));
        // The note view is visible on the grouped tab, which here holds the salt amount marked
        // with *.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_as_required).getVisibility());
    }

    @Test
    public void noRowsShowsTheEmptyView() {
        // No rows are inserted, so the load finishes with nothing to show.
        ShoppingListActivity activity = open();
        await(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // The list is hidden, not just empty, while the empty view is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.expandable_list).getVisibility());
    }

    private static ShoppingListActivity open() {
        // setup() runs create, start and resume, so the session state must be set before the
        // activity is built.
        AppSessionUtils.state = 1;
        return Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
    }

    /** The groups as shown, "header: name quantity, name quantity", in name order of the headers. */
    private static String describe(ExpandableListView list) {
        // Reads whichever adapter is current, so callers first await the adapter type they expect.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> rows = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child view is inflated fresh, with a null convertView and the list as
                // parent; no layout pass is needed to read its text.
                View child = adapter.getChildView(g, c, false, null, list);
                rows.add(text(child.findViewById(R.id.shopping_item_name)) + " " + text(child.findViewById(R.id.shopping_item_quantity)));
            }
            // The group view's own text is the header, such as a recipe name or an ingredient
            // type.
            out.add(text(adapter.getGroupView(g, true, null, list)) + ": " + String.join(", ", rows));
        }
        // Sorting the whole "header: …" strings orders the groups by header, so the result does
        // not depend on the adapter's group order; children keep the adapter's order.
        Collections.sort(out);
        return String.join("; ", out);
    }

    private static String text(View view) {
        // The cast assumes every id passed in names a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The lists load in an AsyncTask and arrive through the main looper. */
    private static void await(BooleanSupplier done) {
        // Polls at most 200 times, 20 ms apart (about 4 s). On timeout it returns quietly and lets
        // the next assertion report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs what the background load posted to the main looper; without this step the
            // adapter would never be set.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
