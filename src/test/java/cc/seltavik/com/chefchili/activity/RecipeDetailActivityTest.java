/*
 * Robolectric tests of the recipe detail screen over two recipes. installRecipes extracts the
 * bundled module zip into the app's files, inserts the two recipes straight into the extracted
 * database and refreshes the recipe store. Each test then opens the screen at position 0 or 1 of
 * the id list [1, 2], clicks a control and checks the shown text, the stores, or the dialog or
 * intent that results. Reviews arrive asynchronously, so those tests poll with await. closeStores
 * resets both stores so that the next test starts from new instances.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.background.ModuleExtractTask;
import app.callback.ExtractCallback;
import app.centralized.CentralizedActivity;
import app.model.MediaItem;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Two recipes in the shipped module, copied into the app's store as a module install does. */
    @Before
    public void installRecipes() throws Exception {
        // CentralizedActivity keeps the preferences and the sign-in flag in statics across screens.
        for (String name : new String[]{"prefs", "prefsEditor", "firebaseLogin"}) {
            Field field = CentralizedActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        CentralizedActivity.itemMaps = new ArrayList<>();
        // Signing out makes the review and photo entries show the sign-in prompt; the review test
        // signs in again itself.
        FirebaseAuth.getInstance().signOut();
        // commit writes synchronously, so the value is already stored when the activity reads it.
        GlobalApplication.getPreferences(context).edit().putBoolean("first_item_favorited", false).commit();
        Bundle args = new Bundle();
        args.putString("sp_selected_app_language_path_part", "english");
        args.putBoolean("is_from_splash", true);
        new ModuleExtractTask(context, context.getAssets().open("english.zip"), args, new ExtractCallback() {
            public void onExtractStart() {
            }

            public void onExtractResult(boolean result) {
            }
        }).executeOnExecutor(Runnable::run);
        // Runs whatever the task posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the extracted file read-write, since 0 is OPEN_READWRITE.
        SQLiteDatabase module = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "chefchili.db").getPath(), null, 0);
        // Each ingredient is a comma-separated entry of five pipe-separated fields; the method
        // keeps its blank line, which the first test expects verbatim.
        module.execSQL("insert into recipe (recipe_id, recipe_name, rank, servings, actual_time, course, taste_bud, ingredients, method) values"
                + " (1, 'Pea soup', 5, 4, '30 min', 'Soup', 'Mild', 'Green peas|1 1/2 cups|peas|1 1/2 cups green peas|300,Salt|1 tsp|salt|1 tsp salt|5', 'Boil the peas.\n\nBlend.'),"
                + " (2, 'Chicken soup', 9, 2, '50 min', 'Soup', 'Spicy', 'Chicken|500 g|chicken|500 g chicken|500', 'Simmer the chicken.')");
        module.close();
        // Called after the direct inserts, so the store sees rows it did not write itself.
        RecipeDatabase.getInstance(context).refreshAll(true, "Others");
    }

    @After
    public void closeStores() {
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    private static RecipeDetailActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class);
        intent.putExtra("selectedRecipePos", position);
        // The position indexes into the id list [1, 2], so 0 opens Pea soup and 1 opens Chicken
        // soup.
        intent.putExtra("recipe_count", 2);
        intent.putIntegerArrayListExtra("recipe_id_list", new ArrayList<>(Arrays.asList(1, 2)));
        return Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
    }

    private static String row(RecyclerView list, int position) {
        // A holder is created with view type 0 and bound by hand, so no layout pass is needed; the
        // row view must be a TextView.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void showsTheRecipeAndWalksTheList() {
        // Both recipes are locked (is_paid 0); a day's unlock, as after the rewarded video, opens them.
        GlobalApplication.getPreferences(context).edit().putLong("recipes_unlocked_till_time", System.currentTimeMillis() + 86400000L).commit();
        RecipeDetailActivity detail = open(0);
        assertEquals("Pea soup", detail.binding.tv_total_calories_burned.getText().toString());
        assertEquals("Boil the peas.\n\nBlend.", detail.binding.lastDayDateTitle.getText().toString());
        assertEquals(2, detail.binding.navList.getAdapter().getItemCount());
        // The stored "1 1/2 cups" is shown as 1.5 cups, with the name capitalised.
        assertEquals("Green Peas - 1.5 cups", row(detail.binding.navList, 0));
        assertEquals("Course: Soup", row(detail.binding.rvGenderHeightHistory, 0));

        // This control moves to the next recipe, and tv_icon below moves back.
        detail.binding.edtBackButtonImg.performClick();
        assertEquals("Chicken soup", detail.binding.tv_total_calories_burned.getText().toString());
        assertEquals("Chicken - 500 g", row(detail.binding.navList, 0));
        detail.binding.tv_icon.performClick();
        assertEquals("Pea soup", detail.binding.tv_total_calories_burned.getText().toString());
    }

    @Test
    public void nextOntoALockedRecipeShowsThePremiumDialogNotItsMethod() {
        // Without an unlock, moving to Chicken soup leaves Pea soup's method in place and shows
        // the premium message.
        RecipeDetailActivity detail = open(0);
        detail.binding.edtBackButtonImg.performClick();
        assertEquals("Boil the peas.\n\nBlend.", detail.binding.lastDayDateTitle.getText().toString());
        assertEquals(context.getString(R.string.lock_recipes_click_premium_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void favouriteIsStoredAndReturnedToTheCaller() {
        RecipeDetailActivity detail = open(1);
        // This control marks recipe 2 as a favourite.
        detail.binding.drawrBackButton.performClick();
        assertTrue(GlobalApplication.getRecipeStore().getFavoriteIds().contains(2));

        // Finishing sets the result: a list of id-to-flag maps whose first entry maps 2 to true.
        detail.finish();
        ArrayList<HashMap<Integer, Boolean>> changes = (ArrayList<HashMap<Integer, Boolean>>)
                shadowOf(detail).getResultIntent().getSerializableExtra("bk_recipe_fav_update_list");
        assertEquals(Boolean.TRUE, changes.get(0).get(2));
    }

    @Test
    public void aShownRecipeIsInTheRecentList() {
        open(1);
        // Only recipe 2 has been viewed, so the recent list is exactly [2].
        assertEquals(Arrays.asList(2), GlobalApplication.getRecipeStore().getRecentRecipeIds(0));
    }

    @Test
    public void addAllPutsTheIngredientsOnTheShoppingList() {
        // This control adds every ingredient to shopping group 1, giving both rows.
        open(0).binding.backButtonImg.performClick();
        List<MediaItem> rows = GlobalApplication.getPlanStore().findRecordsForGroup(1);
        assertEquals(2, rows.size());
        // Row order is not fixed, so the peas row is picked by name.
        MediaItem peas = rows.get(0).getThumbnailUrl().equals("Green peas") ? rows.get(0) : rows.get(1);
        // The quantity "1 1/2" is stored as "1.5" and the unit as the caption.
        assertEquals("1.5", peas.getSourceUrl());
        assertEquals("cups", peas.getCaption());
    }

    @Test
    public void sharingSendsTheRecipePage() {
        RecipeDetailActivity detail = open(0);
        detail.binding.llCaliculaThis.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The HTML extra carries the ingredient lines in the same "name - amount" form as the
        // list.
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("Salt - 1 tsp"));
    }

    @Test
    public void writingAReviewAsksToSignInFirst() {
        RecipeDetailActivity detail = open(0);
        // The user is signed out since installRecipes, so the review entry shows the login dialog
        // with its review message.
        detail.binding.llSegmentLayoutInside.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals(context.getString(R.string.sign_in_msg_review), ((TextView) login.findViewById(R.id.login_msg)).getText().toString());
    }

    @Test
    public void signedOutThePhotoEntryAsksToSignInFirst() {
        RecipeDetailActivity detail = open(0);
        detail.binding.l1.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.login_msg).isShown());
        // No activity is started while signed out.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aWrittenReviewBecomesTheLatestReview() {
        // Both the Firebase user and the stored login flag are set, so the screen treats the user
        // as signed in.
        FirebaseAuth.getInstance().signInAnonymously();
        GlobalApplication.getPreferences(context).edit().putBoolean("is_firebase_login", true).commit();
        RecipeDetailActivity detail = open(0);
        detail.binding.llSegmentLayoutInside.performClick();
        // The review screen is started for a result; the test builds it from the same intent and
        // later returns its result intent.
        Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(RecipeReviewsActivity.class.getName(), write.getComponent().getClassName());

        RecipeReviewsActivity reviews = Robolectric.buildActivity(RecipeReviewsActivity.class, write).setup().get();
        ((android.widget.RatingBar) reviews.findViewById(R.id.review_rating)).setRating(4);
        ((TextView) reviews.findViewById(R.id.review_text)).setText("Lovely and green");
        reviews.findViewById(R.id.review_save_button).performClick();
        assertTrue(reviews.isFinishing());
        // The saved review is stored under recipe 1 and the current user's uid.
        assertNotNull(GlobalApplication.getRecipeStore().findEntry(1, FirebaseAuth.getInstance().getCurrentUser().getUid()));

        shadowOf(detail).receiveResult(write, Activity.RESULT_OK, shadowOf(reviews).getResultIntent());
        // The latest review reloads asynchronously after the result arrives, so the test polls for
        // it.
        await(() -> "Lovely and green".equals(detail.binding.tvGreaterGiffyNameAC.getText().toString()));
        assertEquals("Lovely and green", detail.binding.tvGreaterGiffyNameAC.getText().toString());
    }

    @Test
    public void aReviewLackingItsAppIsPassedOverForTheNextOne() {
        // Two reviews are written under recipe_2. The first has the later time stamp, 200, but no
        // app_id or app_name; the second has time 100 and both fields. The expected text comes
        // from the second, so the newer review lacking those fields is passed over.
        for (String user : new String[]{"ann", "bob"}) {
            Map<String, Object> review = new HashMap<>();
            review.put("user_id", user);
            review.put("user_name", user);
            review.put("time_stamp", user.equals("ann") ? 200L : 100L);
            review.put("is_anonymous", 0);
            review.put("user_review", "Good, says " + user);
            if (user.equals("bob")) {
                review.put("app_id", "787");
                review.put("app_name", "ChefChili");
            }
            FirebaseFirestore.getInstance().collection("recipes").document("recipe_2").collection("user_list").document(user).set(review);
        }
        RecipeDetailActivity detail = open(1);
        // The hidden progress bar marks the end of the review load.
        await(() -> detail.binding.progressBar.getVisibility() == View.GONE);
        assertEquals("Good, says bob", detail.binding.tvGreaterGiffyNameAC.getText().toString());
    }

    /** Reviews load in background tasks and arrive through the main looper. */
    private static void await(BooleanSupplier done) {
        // Runs up to 200 rounds of a 20 ms sleep followed by a looper idle, about 4 s. It does not
        // assert itself; each caller asserts afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is turned into a test failure, since the helper cannot throw
                // checked exceptions.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
