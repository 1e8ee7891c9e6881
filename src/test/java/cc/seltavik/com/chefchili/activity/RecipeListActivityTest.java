/*
 * Robolectric tests of the recipe list screen over four recipes with distinct ranks, calories and
 * base ingredients. fourRecipes extracts the bundled module and inserts the rows, then sets
 * first-visit flags so no hint prompts appear. The tests check sorting and its persistence,
 * listener cleanup on destroy, search, the include and exclude ingredient filter with its badge,
 * and locked versus free rows. Helpers drive the screen through the main looper. names waits until
 * the progress bar hides and then reads each row by binding a holder by hand.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.IngredientFilterAdapter;
import app.background.ModuleExtractTask;
import app.callback.ExtractCallback;
import app.centralized.CentralizedActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Four recipes; the module's 30 % free share unlocks only the top-ranked one (Chicken soup). */
    @Before
    public void fourRecipes() throws Exception {
        // the base screen keeps its preferences in statics, which outlive one test's application
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefs", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefsEditor", null);
        // The sign-in static is cleared as well, so only the preference set in a test decides
        // whether the user counts as signed in.
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "firebaseLogin", null);
        Bundle args = new Bundle();
        args.putString("sp_selected_app_language_path_part", "english");
        new ModuleExtractTask(context, context.getAssets().open("english.zip"), args, new ExtractCallback() {
            public void onExtractStart() {
            }

            public void onExtractResult(boolean result) {
            }
        }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        SQLiteDatabase module = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "chefchili.db").getPath(), null, 0);
        // Ranks are 5, 9, 7 and 1, and calories are 120, 300, 500 and 400; every base ingredient
        // is wrapped in pipes on both sides.
        module.execSQL("insert into recipe (recipe_id, recipe_name, rank, calories_value, base_ing, rating) values"
                + " (1, 'Pea soup', 5, 120, '|Peas|', '4'), (2, 'Chicken soup', 9, 300, '|Chicken|', '4'),"
                + " (3, 'Lamb curry', 7, 500, '|Lamb|', '4'), (4, 'Apple pie', 1, 400, '|Apple|', '4')");
        // These rows become the ingredient rows that the filter screen lists.
        module.execSQL("insert into base_ingredient (id, base_ing_name) values (1, 'Peas'), (2, 'Chicken'), (3, 'Lamb'), (4, 'Apple')");
        module.close();
        RecipeDatabase.getInstance(context).refreshAll(true, "Others");
        // the first-visit prompts are not under test here
        GlobalApplication.getPreferences(context).edit().putBoolean("sp_first_time_fiter_hint_asked", true)
                .putBoolean("spVarientImagePackageDownloaded", true).commit();
        AppSessionUtils.state = 1;
    }

    @After
    public void closeStores() {
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    @Test
    public void sortAndOrderChangeTheListAndAreKeptOnReopening() {
        RecipeListActivity list = open().get();
        // The default order is by rank, descending: 9, 7, 5, 1.
        assertEquals(Arrays.asList("Chicken soup", "Lamb curry", "Pea soup", "Apple pie"), names(list));

        tap(list, R.id.calorie_radio_button);
        // By calories, ascending: 120, 300, 400, 500.
        assertEquals(Arrays.asList("Pea soup", "Chicken soup", "Apple pie", "Lamb curry"), names(list));
        tap(list, R.id.alphabet_radio_button);
        assertEquals(Arrays.asList("Apple pie", "Chicken soup", "Lamb curry", "Pea soup"), names(list));
        tap(list, R.id.descending_radio_button);
        // Descending reverses the alphabetical order.
        assertEquals(Arrays.asList("Pea soup", "Lamb curry", "Chicken soup", "Apple pie"), names(list));

        // A new instance reads the stored sort and order back, both in the list and in the checked
        // radios.
        RecipeListActivity reopened = open().get();
        assertEquals(Arrays.asList("Pea soup", "Lamb curry", "Chicken soup", "Apple pie"), names(reopened));
        assertTrue(((RadioButton) reopened.findViewById(R.id.alphabet_radio_button)).isChecked());
        assertTrue(((RadioButton) reopened.findViewById(R.id.descending_radio_button)).isChecked());
    }

    @Test
    public void countListenersOfASignedInUserGoWithTheScreenEvenWhenItIsNotFinished() {
        // Written before the screen opens, so it registers listeners as a signed-in user.
        GlobalApplication.getPreferences(context).edit().putBoolean("is_firebase_login", true).commit();
        ActivityController<RecipeListActivity> controller = open();
        assertTrue(controller.get().countListeners.size() > 0);

        // destroyed as on a rotation, without finish()
        controller.pause().stop().destroy();
        assertEquals(0, controller.get().countListeners.size());
    }

    @Test
    public void typingNarrowsAndAnEmptySearchShowsAll() {
        RecipeListActivity list = open().get();
        SearchView search = (SearchView) menuItemView(list, R.id.nav_search);

        // "sou" matches the two soups, which stay in rank order, 9 then 5.
        search.setQuery("sou", false);
        assertEquals(Arrays.asList("Chicken soup", "Pea soup"), names(list));
        search.setQuery("", false);
        assertEquals(4, names(list).size());
    }

    @Test
    public void filterExcludesThenIncludesAndTheBadgeCountsThem() {
        ActivityController<RecipeListActivity> controller = open();
        RecipeListActivity list = controller.get();

        // Two taps exclude Chicken; the other three keep their rank order, and the badge counts
        // one rule.
        applyFilter(controller, "Chicken", 2);
        assertEquals(Arrays.asList("Lamb curry", "Pea soup", "Apple pie"), names(list));
        assertEquals("1", ((TextView) menuItemView(list, R.id.nav_filter).findViewById(R.id.badge_counter)).getText().toString());

        // the exclusion comes back into the filter screen, and Peas is now included
        applyFilter(controller, "Peas", 1);
        assertEquals(Arrays.asList("Pea soup"), names(list));
        assertEquals("2", ((TextView) menuItemView(list, R.id.nav_filter).findViewById(R.id.badge_counter)).getText().toString());
    }

    @Test
    public void aLockedRecipeShowsTheLockAndStaysLockedWhileAFreeOneOpens() {
        RecipeListActivity list = open().get();
        // Called only to wait for the load, so that the row holders exist before tapping.
        names(list);

        tapRow(list, 1); // Lamb curry, locked
        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.lock_recipes_click_premium_msg), shadowOf(lock).getMessage().toString());
        // The premium button starts an ACTION_VIEW intent once the looper has run.
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Go premium: the Play Store page
        idle(10);
        assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
        // Clearing the dialog record means the next check sees only a dialog created by the second
        // tap.
        ShadowAlertDialog.reset();
        tapRow(list, 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The second tap shows the lock again and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        tapRow(list, 0); // Chicken soup, free
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("selectedRecipePos", -1));
        // The detail screen gets the ids in their shown order: ranks 9, 7, 5, 1 give ids 2, 3, 1,
        // 4.
        assertEquals(Arrays.asList(2, 3, 1, 4), detail.getIntegerArrayListExtra("recipe_id_list"));
    }

    private static ActivityController<RecipeListActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeListActivity.class);
        // Opens the all-recipes source, with the title shown in the bar.
        intent.putExtra("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("AllRecipes").build());
        intent.putExtra("title", "All Recipes");
        ActivityController<RecipeListActivity> controller = Robolectric.buildActivity(RecipeListActivity.class, intent).setup();
        // 100 ms of looper time lets the screen start its load before callers read it.
        idle(100);
        return controller;
    }

    /** Opens the filter from the list's menu, taps the ingredient's row (1: include, 2: exclude) and applies. */
    private void applyFilter(ActivityController<RecipeListActivity> controller, String ingredient, int taps) {
        // The filter is opened from its action view and the started intent is reused to build the
        // filter screen.
        menuItemView(controller.get(), R.id.nav_filter).performClick();
        Intent filterIntent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        ListView rows = filter.findViewById(R.id.ingredient_list);
        IngredientFilterAdapter adapter = (IngredientFilterAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The inner loop only runs for the row whose label matches, tapping it the requested
            // number of times.
            for (int tap = 0; tap < taps && adapter.getItem(i).getLabel().equals(ingredient); tap++) {
                rows.performItemClick(null, i, i);
            }
        }
        filter.findViewById(R.id.filter_apply).performClick();
        // The filter answers by starting an intent, which is handed to the list as a new intent,
        // not as an activity result.
        controller.newIntent(shadowOf(filter).getNextStartedActivity());
        idle(100);
    }

    private static View menuItemView(RecipeListActivity list, int id) {
        // Search and filter are action views in the toolbar menu, so their views are reached
        // through the menu item.
        return ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(id).getActionView();
    }

    /** Checks a sort radio, then waits past the 800 ms in which the panel ignores order changes. */
    private static void tap(RecipeListActivity list, int id) {
        list.findViewById(R.id.sorting_button).performClick();
        list.findViewById(id).performClick();
        // 900 ms is past the 800 ms window, so the next order change is accepted.
        idle(900);
    }

    /** A tap on the shown row runs a short animation before the row is opened. */
    private static void tapRow(RecipeListActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 600 ms covers the row animation before the open runs.
        idle(600);
    }

    /** The recipe names as the rows show them, once the load has arrived (the last row is the contribute tile). */
    private static List<String> names(RecipeListActivity list) {
        // Polls up to 200 rounds of 20 ms plus an idle, stopping once the progress bar is no
        // longer visible.
        for (int i = 0; i < 200 && list.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> names = new ArrayList<>();
        // Stops one short of the count to leave out the last row.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            // Each row is created with its own view type, so only views with a name field are
            // read.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void idle(long millis) {
        // Advances the looper clock by the given time without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
