/*
 * Drives the recipe contribution screen under Robolectric. setUp builds the local recipe database
 * from the shipped SQL script and seeds two ingredients, a unit and an action; the tests then fill
 * fields through the screen's binding, click its buttons and check the ingredient and step lists,
 * the saved step order, the toast for a missing name, and what lands in the user_contributions
 * Firestore collection. Saving and uploading finish off the main thread, so waitFor alternates
 * main-looper time with short real sleeps until a condition holds.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.seltavik.cc.vitaminK.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.centralized.CentralizedActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContributeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The database file is written straight into the app's files directory before any screen
        // opens, so the screen reads these tables.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "chefchili.db"), null);
        // Splits the script on a semicolon that ends a line and skips pieces that are only '--'
        // comment lines, since execSQL runs one statement at a time.
        for (String statement : new String(Files.readAllBytes(Paths.get("src/main/module/english.sql"))).split(";\\s*\n"))
            if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty())
                db.execSQL(statement);
        db.execSQL("insert into ingredient (ingredient_id, ingredient_name) values (1, 'Rice'), (2, 'Water')");
        db.execSQL("insert into tbl_units (units) values ('cup')");
        db.execSQL("insert into action (action_id, action_name, status) values (1, 'Boil', 1)");
        db.close();
        // Drops the cached database instance so the next access opens the file just rebuilt.
        RecipeDatabase.clearInstance();
        GlobalApplication.getPreferences(context).edit().putString("User_Pref_Food", "foodPrefAll").putBoolean("firstTimeHomeLoad", false).apply();
        AppSessionUtils.state = 1;
        // Clears CentralizedActivity's static preference handles so they are fetched again from
        // this test's fresh preferences.
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefs", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefsEditor", null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms virtual main-looper time plus 10 ms real sleep so background
        // threads can post results; after about 10 virtual seconds the final assert fails.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private ContributeActivity open() {
        ContributeActivity screen = Robolectric.buildActivity(ContributeActivity.class).setup().get();
        // Runs whatever the activity posted during setup before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void addIngredient(ContributeActivity screen, String name, String quantity, String unit) {
        screen.binding.ingredientName.setText(name);
        screen.binding.ingredientQuantity.setText(quantity);
        screen.binding.ingredientUnit.setText(unit);
        screen.binding.addIngredientButton.performClick();
    }

    private static void addOwnStep(ContributeActivity screen, String step) {
        screen.binding.editOwnPreparation.setText(step);
        screen.binding.addOwnPreparationStepButton.performClick();
    }

    /**
     * Finds uploaded contributions by their _entity_name field, which holds the recipe name typed
     * on the screen.
     */
    private List<DocumentSnapshot> uploaded(String name) {
        return GlobalApplication.getFirestore().collection("user_contributions").whereEqualTo("_entity_name", name).get().getResult().getDocuments();
    }

    @Test
    public void anIngredientRowIsAddedAndRemoved() {
        ContributeActivity screen = open();
        // The ingredient field's suggestions come from the two rows seeded in setUp, Rice and
        // Water.
        assertEquals(2, screen.binding.ingredientName.getAdapter().getCount());
        addIngredient(screen, "Rice", "2", "cup");
        // Rows are kept as 'name - quantity unit', here 'Rice - 2 cup'.
        assertEquals(Arrays.asList("Rice - 2 cup"), screen.ingredients);
        // the ingredient is now offered for the smart steps
        assertEquals("Rice", screen.binding.contributedIngredients.getAdapter().getItem(0));
        // Runs pending main-thread work so the new row exists as a child view before its delete
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        screen.binding.listIngredients.getChildAt(0).findViewById(R.id.row_delete).performClick();
        assertTrue(screen.ingredients.isEmpty());
        // Removing the row also takes the ingredient out of the smart-step choices.
        assertEquals(0, screen.binding.contributedIngredients.getAdapter().getCount());
    }

    @Test
    public void aStepIsDraggedByItsHandleBelowTheNext() {
        ContributeActivity screen = open();
        // These two clicks switch the preparation section to typing own steps.
        screen.binding.preparationButton.performClick();
        screen.binding.preparationOwnEditSelector.performClick();
        addOwnStep(screen, "Wash the rice");
        addOwnStep(screen, "Boil the water");
        shadowOf(Looper.getMainLooper()).idle();

        DragNDropListView list = screen.binding.listOwnMethod;
        View handle = list.getChildAt(0).findViewById(R.id.row_handle);
        Rect start = new Rect();
        // The handle's bounds are turned into the list's coordinates because the touch events are
        // dispatched to the list itself.
        handle.getDrawingRect(start);
        list.offsetDescendantRectToMyCoords(handle, start);
        // The drop point is the vertical middle of the second row, so the first step ends up below
        // it.
        float endY = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // All three events share one down time; the move and the up follow 50 and 100 ms later at
        // the same x.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, start.centerX(), endY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, start.centerX(), endY, 0));

        assertEquals(Arrays.asList("Boil the water", "Wash the rice"), screen.steps);
        // The new order is also written to the recipe database: index 0 now holds the step that
        // moved up.
        assertEquals("Boil the water", RecipeDatabase.getInstance(context).getMethodText(0));
    }

    @Test
    public void aContributionIsSavedAndUploadedWithItsStepsInOrder() throws Exception {
        // Creates and signs in a user so the upload carries a user name.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@example.com", "secret1");
        ContributeActivity screen = open();
        screen.binding.recipeName.setText("Plain rice");
        screen.binding.servings.setText("2");
        addIngredient(screen, "Rice", "1", "cup");
        addIngredient(screen, "Water", "2", "cup");
        // An action plus a chosen ingredient make a smart step; the button below turns this pair
        // into 'Boil Water'.
        screen.binding.ingredientActions.setText("Boil");
        screen.binding.contributedIngredients.setText("Water");
        screen.binding.addPreparationStepButton.performClick();
        addOwnStep(screen, "Add the rice");
        screen.binding.contributeButton.performClick();

        // The screen finishes after saving; waitFor covers the work done off the main thread.
        waitFor(screen::isFinishing);
        List<DocumentSnapshot> documents = uploaded("Plain rice");
        assertEquals(1, documents.size());
        assertEquals(Arrays.asList("Rice - 1 cup", "Water - 2 cup"), documents.get(0).get("ingredients"));
        // Smart and own steps are joined with a newline, in the order they were added.
        assertEquals("Boil Water\nAdd the rice", documents.get(0).get("preparation_steps"));
        assertEquals("cook@example.com", documents.get(0).get("_user_name"));
        assertEquals("cc", documents.get(0).get("description"));
        // Once uploaded, the pending copy is removed from the recipe store.
        waitFor(() -> GlobalApplication.getRecipeStore().getContributedRecipes().isEmpty());
    }

    @Test
    public void aRecipeWithoutANameIsRefused() {
        ContributeActivity screen = open();
        addIngredient(screen, "Rice", "1", "cup");
        screen.binding.contributeButton.performClick();

        // The name check runs before anything is stored: the screen stays open and the recipe
        // store remains empty.
        assertEquals(context.getString(R.string.contribute_name_empty_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(GlobalApplication.getRecipeStore().getContributedRecipes().isEmpty());
    }

    @Test
    public void aContributionNotUploadedStaysPendingAndHomeUploadsIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the contribution is kept locally instead of sent, yet the screen
        // still finishes.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ContributeActivity screen = open();
        screen.binding.recipeName.setText("Offline rice");
        addIngredient(screen, "Rice", "1", "cup");
        screen.binding.contributeButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals(1, GlobalApplication.getRecipeStore().getContributedRecipes().size());
        assertTrue(uploaded("Offline rice").isEmpty());

        // With the saved network back, opening HomeActivity sends the pending contribution and
        // then clears it from the store.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> uploaded("Offline rice").size() == 1);
        waitFor(() -> GlobalApplication.getRecipeStore().getContributedRecipes().isEmpty());
    }
}
