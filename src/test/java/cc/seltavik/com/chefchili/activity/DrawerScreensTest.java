/*
 * Exercises the drawer screens (search, tips, cook-with, course and appliance lists, settings and
 * the home drawer) against a small recipe module. installModule extracts the shipped language
 * module into the files directory, adds three recipes with the courses, actions, appliances and
 * tips they need, then has the recipe database reload; closeStores drops both databases after each
 * test. Tests type or click in a screen, catch the activity it starts through its Robolectric
 * shadow, and listNames opens a started recipe list and reads its names once loading has finished.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.background.ModuleExtractTask;
import app.callback.ExtractCallback;
import app.centralized.CentralizedActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Three recipes, their courses, cooking types, ingredients, an oven and salt tips in the shipped module. */
    @Before
    public void installModule() throws Exception {
        // Clears CentralizedActivity's cached preference handles so this test's preferences are
        // picked up.
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefs", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefsEditor", null);
        Bundle args = new Bundle();
        args.putString("sp_selected_app_language_path_part", "english");
        // Extracts english.zip from the test assets using the language path part in args; the
        // callback ignores the result.
        new ModuleExtractTask(context, context.getAssets().open("english.zip"), args, new ExtractCallback() {
            public void onExtractStart() {
            }

            public void onExtractResult(boolean result) {
            }
        }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        SQLiteDatabase module = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "chefchili.db").getPath(), null, 0);
        // Recipes 1 and 2 share course Soup and action Boil; base_ing is '|'-delimited and action
        // ','-delimited. Only recipe 1 has ingredient text, whose cup amount the metric test
        // expects as 360 ml.
        module.execSQL("insert into recipe (recipe_id, recipe_name, rank, course, action, base_ing, ingredients, method) values"
                + " (1, 'Pea soup', 5, 'Soup', ',Boil,', '|Peas|', 'Green peas|1 1/2 cups|peas|1 1/2 cups green peas|300', 'Boil.'),"
                + " (2, 'Chicken pea stew', 9, 'Soup', ',Boil,', '|Chicken|Peas|', '', ''),"
                + " (3, 'Lamb bake', 7, 'Main', ',Bake,', '|Lamb|', '', '')");
        module.execSQL("insert into base_ingredient (id, base_ing_name) values (1, 'Peas'), (2, 'Chicken'), (3, 'Lamb')");
        module.execSQL("insert into ingredient (ingredient_id, ingredient_name, tag_name) values (1, 'peas', 'Peas')");
        // These recipe_count values are the '(2)' and '(1)' shown in the course list.
        module.execSQL("insert into course (course_id, course_name, status, recipe_count) values (1, 'Soup', 1, 2), (2, 'Main', 1, 1)");
        module.execSQL("insert into action (action_id, action_name, status, recipe_count) values (1, 'Bake', 1, 1), (2, 'Boil', 1, 2)");
        module.execSQL("insert into tbl_base_appliances values ('Oven', ''), ('Pot', '')");
        // Links each appliance to an action, which is how the Oven row leads to the baked recipe.
        module.execSQL("insert into tbl_base_appliances_xref_action values ('Oven', 'Bake'), ('Pot', 'Boil')");
        // Six tips contain 'salt', so one page of five leaves one for the next visit; the seventh
        // does not match.
        for (int i = 1; i <= 6; i++)
            module.execSQL("insert into tips values ('Tip " + i + ": add salt late', 'Seasoning', 1, null)");
        module.execSQL("insert into tips values ('Chill the dough', 'Baking', 1, null)");
        module.close();
        RecipeDatabase.getInstance(context).refreshAll(true, "Others");
        GlobalApplication.getPreferences(context).edit().putBoolean("sp_first_time_fiter_hint_asked", true)
                .putBoolean("spVarientImagePackageDownloaded", true).commit();
        AppSessionUtils.state = 1;
    }

    /**
     * Resets both databases so the next test's setup opens the files it has just written.
     */
    @After
    public void closeStores() {
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    @Test
    public void searchListsTheRecipeAndItsIngredientAndOpensThem() {
        GlobalApplication.getPreferences(context).edit().putBoolean("is_premium_user", true).commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class).putExtra("bk_for_turbo_search", true)).setup().get();
        ((TextView) search.findViewById(R.id.search_text)).setText("pea");
        ListView results = search.findViewById(R.id.search_results);
        // Recipe rows come first and the ingredient row last, marked '(ingredient)'.
        assertEquals(Arrays.asList("Pea soup", "Chicken pea stew", "Peas (ingredient)"), rows(results));

        // Clicking the second recipe opens the detail screen with the ids of all listed recipes,
        // [1, 2], and position 1 in that list.
        results.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList(1, 2), detail.getIntegerArrayListExtra("recipe_id_list"));
        assertEquals(1, detail.getIntExtra("selectedRecipePos", -1));

        // Only Pea soup is expected, the one recipe whose ingredient text names peas.
        results.performItemClick(null, 2, 2); // the ingredient: the recipes using peas
        assertEquals(Arrays.asList("Pea soup"), listNames(shadowOf(search).getNextStartedActivity()));
    }

    @Test
    public void tipsShowTheKeywordInBoldFiveAtATimeForFreeUsers() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        TextView keyword = tips.findViewById(R.id.tips_keyword);
        keyword.setText("salt");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = tips.findViewById(R.id.tips_list);
        // Six tips match, but a user without premium gets five per page.
        assertEquals(5, list.getAdapter().getCount());
        Spanned first = (Spanned) list.getAdapter().getItem(0);
        assertEquals("Tip 1: add salt late", first.toString());
        // The keyword sits under a bold StyleSpan; trim lets the span include surrounding spaces.
        StyleSpan bold = first.getSpans(0, first.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("salt", first.subSequence(first.getSpanStart(bold), first.getSpanEnd(bold)).toString().trim());

        // the next visit goes on from the sixth tip
        TipsActivity again = Robolectric.buildActivity(TipsActivity.class).setup().get();
        // A fresh activity instance still continues, so the paging position is kept outside the
        // activity.
        keyword = again.findViewById(R.id.tips_keyword);
        keyword.setText("salt");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView next = again.findViewById(R.id.tips_list);
        assertEquals("Tip 6: add salt late", next.getAdapter().getItem(0).toString());
    }

    @Test
    public void cookWithTwoIngredientsListsTheRecipesHavingThem() {
        CookWithActivity cookWith = Robolectric.buildActivity(CookWithActivity.class).setup().get();
        pick(cookWith, "chick");
        pick(cookWith, "pea");
        cookWith.findViewById(R.id.cook_with_find).performClick();
        List<String> names = listNames(shadowOf(cookWith).getNextStartedActivity());
        // Sorted because the test does not fix the order; Pea soup, whose base ingredients hold
        // only Peas, is still expected, so one picked ingredient is enough to list a recipe.
        names.sort(null);
        assertEquals(Arrays.asList("Chicken pea stew", "Pea soup"), names);
    }

    @Test
    public void courseAndApplianceListsOpenTheirRecipes() {
        // The tableName extra selects the course table for this shared list screen.
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class,
                new Intent(context, CourseListActivity.class).putExtra("tableName", "course").putExtra("title", "Courses")).setup().get();
        ListView courseList = courses.findViewById(R.id.course_list);
        assertEquals(Arrays.asList("Soup (2)", "Main (1)"), rows(courseList));
        courseList.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Chicken pea stew", "Pea soup"), listNames(shadowOf(courses).getNextStartedActivity()));

        AppliancesList appliances = Robolectric.buildActivity(AppliancesList.class,
                new Intent(context, AppliancesList.class).putExtra("title", "Appliances")).setup().get();
        ListView applianceList = appliances.findViewById(R.id.appliance_list);
        // Each appliance row shows its name with its linked action on a second line.
        assertEquals(Arrays.asList("Oven\nBake", "Pot\nBoil"), rows(applianceList));
        applianceList.performItemClick(null, 0, 0);
        // Oven leads through its Bake action to the one baked recipe.
        assertEquals(Arrays.asList("Lamb bake"), listNames(shadowOf(appliances).getNextStartedActivity()));
    }

    @Test
    public void metricUnitsChosenInSettingsShowInTheRecipePage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The metric choice has to carry over to the recipe page opened next.
        settings.findViewById(R.id.settings_mks).performClick();

        Intent intent = new Intent(context, RecipeDetailActivity.class).putExtra("selectedRecipePos", 0)
                .putExtra("recipe_count", 1).putIntegerArrayListExtra("recipe_id_list", new ArrayList<>(Arrays.asList(1)));
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        // This view starts an activity carrying the recipe as HTML; the cup amount must appear as
        // 360 ml, and the html itself is the failure message.
        detail.binding.llCaliculaThis.performClick();
        String html = shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_HTML_TEXT);
        assertTrue(html, html.contains("360 ml"));
    }

    @Test
    public void aDrawerItemSwitchedOnInSettingsShowsOnReturn() {
        // Gives HomeActivity a food preference and clears its first-load flag before it starts.
        GlobalApplication.getPreferences(context).edit().putString("User_Pref_Food", "foodPrefAll").putBoolean("firstTimeHomeLoad", false).commit();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // One virtual second lets home finish its posted start-up work before the menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MenuItem courses = ((NavigationView) home.get().findViewById(R.id.nv)).getMenu().findItem(R.id.nav_course);
        assertFalse(courses.isVisible());

        // Home is stopped while settings runs, then restarted, as on a real return; the same
        // MenuItem object must turn visible without the activity being recreated.
        home.pause().stop();
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_show_course).performClick();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(courses.isVisible());
    }

    @Test
    public void howToUseHidesSkipBeforeTheLastPageAndClosesOnIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling after the click adds the dialog fragment so it can be found by tag.
        settings.findViewById(R.id.settings_how_to_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment knowHow = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("knowHowDialogFragment");
        TabLayout dots = knowHow.getView().findViewById(R.id.tab_layout);

        // Tab 2 is the third page, where skip is already hidden.
        dots.getTabAt(2).select();
        settle(knowHow);
        assertEquals(View.GONE, knowHow.getView().findViewById(R.id.textview_skip).getVisibility());
        dots.getTabAt(3).select();
        settle(knowHow);
        assertFalse(knowHow.isAdded());
    }

    /** Draws the dialog's frames until the pager's scroll has run out, as the screen would. */
    private static void settle(DialogFragment dialog) {
        // At most three rounds of 500 ms virtual time and one draw each, stopping early once the
        // dialog has been removed.
        View frame = dialog.getDialog().getWindow().getDecorView();
        for (int i = 0; i < 3 && dialog.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Drawing into a throwaway bitmap of the frame's size runs the draw pass without a
            // screen.
            frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the cook-with field and picks the first matching ingredient. */
    private static void pick(CookWithActivity cookWith, String text) {
        ((TextView) cookWith.findViewById(R.id.cook_with_text)).setText(text);
        ListView matches = cookWith.findViewById(R.id.cook_with_suggestions);
        // A null view with position 0 picks the first suggestion through the list's click
        // listener.
        matches.performItemClick(null, 0, 0);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Collects each adapter item's toString, the form the tests compare against.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    /** Opens the recipe list the screen started and reads its recipe names once they have loaded. */
    private static List<String> listNames(Intent started) {
        // Fails first if the started screen is not the recipe list.
        assertEquals(RecipeListActivity.class.getName(), started.getComponent().getClassName());
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, started).setup().get();
        // Polls up to 200 times, each a 20 ms real sleep and a main-looper idle, while the
        // progress bar shows, so the background load can post its rows.
        for (int i = 0; i < 200 && list.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> names = new ArrayList<>();
        // Stops one short of the item count, leaving the final position out of the names.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            // Each position gets a fresh holder created and bound directly through the adapter, so
            // names are read without a layout pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
