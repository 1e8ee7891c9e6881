/*
 * Tests the screen that lists the signed-in user's reviews. It covers showing stored reviews,
 * opening recipe detail on a tap, opening the edit screen on a right swipe, and deleting on a left
 * swipe after confirmation, both in the store and in Firestore. It also covers the empty message
 * once the sync finishes. The @Before step clears static session state, unpacks english.zip, adds
 * two recipes, creates a Firebase user and marks the login. writeReview stores each review both
 * remotely and locally, so both sides agree before the screen opens.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.background.ModuleExtractTask;
import app.callback.ExtractCallback;
import app.centralized.CentralizedActivity;
import app.model.Review;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserReviewsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String uid;

    /** Two free recipes in the module and the store; a signed-in (email) user. */
    @Before
    public void installRecipesAndSignIn() throws Exception {
        // These CentralizedActivity fields are static and can outlive a test, so they are set to
        // null before each one.
        for (String name : new String[]{"prefs", "prefsEditor", "firebaseLogin"}) {
            Field field = CentralizedActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        CentralizedActivity.itemMaps = new ArrayList<>();
        Bundle args = new Bundle();
        // Extraction arguments as given when coming from the splash with English chosen.
        args.putString("sp_selected_app_language_path_part", "english");
        args.putBoolean("is_from_splash", true);
        // Runnable::run executes the task on this thread, so unpacking is done when the call
        // returns. The idle() after it delivers what the task posted to the main looper.
        new ModuleExtractTask(context, context.getAssets().open("english.zip"), args, new ExtractCallback() {
            public void onExtractStart() {
            }

            public void onExtractResult(boolean result) {
            }
        }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        SQLiteDatabase module = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "chefchili.db").getPath(), null, 0);
        // Recipe ids 1 and 2 are the ids the tests pass to writeReview.
        module.execSQL("insert into recipe (recipe_id, recipe_name, is_paid, rank) values (1, 'Pea soup', 1, 5), (2, 'Chicken soup', 1, 9)");
        module.close();
        // Called after the insert, so the store is refreshed from the module that already holds
        // the two new recipes.
        RecipeDatabase.getInstance(context).refreshAll(true, "Others");
        // nanoTime makes each email unique, so every test creates a fresh account. getResult() is
        // read at once, so the task must already be complete here.
        uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook" + System.nanoTime() + "@example.com", "secret1").getResult().getUser().getUid();
        GlobalApplication.getPreferences(context).edit().putBoolean("is_firebase_login", true).commit();
        // Left false here, so a test that does not set it opens the screen before any sync has
        // run.
        GlobalApplication.isDataSynced = false;
    }

    @After
    public void closeStores() {
        // Signing out keeps the next test's new account from starting beside this one.
        FirebaseAuth.getInstance().signOut();
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    /** Saved as the recipe screen saves a review: to Firestore and to the store. */
    private void writeReview(int recipeId, float rate, String text) {
        Review review = new Review();
        review.setRecipeId(recipeId);
        review.setUserId(uid);
        review.setUserName("Cook");
        // Adding the recipe id keeps the times distinct even within one millisecond: at time t,
        // recipe 1 gets t+1 and recipe 2 gets t+2, and recipe 2 is the row expected at position 0.
        review.setTimeStamp(System.currentTimeMillis() + recipeId);
        review.setUserRate(rate);
        review.setUserReview(text);
        review.setAppId("787");
        review.setAppName("ChefChili");
        FirestoreDataSync.saveUserReview(review, false);
        GlobalApplication.getRecipeStore().addReview(review);
    }

    private static UserReviewsActivity open() {
        // setup() runs the full lifecycle, so the session state must be set first.
        AppSessionUtils.state = 1;
        return Robolectric.buildActivity(UserReviewsActivity.class).setup().get();
    }

    private static RecyclerView list(UserReviewsActivity activity) {
        return activity.findViewById(R.id.reviews_recycler);
    }

    private static RecyclerView.ViewHolder row(UserReviewsActivity activity, int position) {
        RecyclerView recycler = list(activity);
        // An exact 480×800 measure and layout makes the RecyclerView bind its rows; without a
        // layout, findViewHolderForAdapterPosition would find no holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheStoredReviewsOpensTheRecipeAndTheEditScreen() {
        writeReview(1, 4, "Lovely and green");
        writeReview(2, 5, "Warming");
        // Set after both reviews are written, so the screen opens as already synced.
        GlobalApplication.isDataSynced = true;
        UserReviewsActivity activity = open();
        await(() -> list(activity).getAdapter() != null);

        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Position 0 holds recipe 2, the review with the later time.
        RecyclerView.ViewHolder newest = row(activity, 0);
        assertEquals("Chicken soup", ((TextView) newest.itemView.findViewById(R.id.user_review_recipe_name)).getText().toString());
        newest.itemView.performClick();
        // Lets the main looper run the click handling, including anything posted with a delay up
        // to 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id at selectedRecipePos in recipe_id_list is the tapped recipe's id, 2.
        assertEquals(2, (int) detail.getIntegerArrayListExtra("recipe_id_list").get(detail.getIntExtra("selectedRecipePos", -1)));

        // The swipe callback is called directly; a right swipe on row 1 (recipe 1) opens the edit
        // screen with term_id 1.
        activity.createSwipeCallback().onSwiped(row(activity, 1), ItemTouchHelper.RIGHT);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeReviewsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("term_id", 0));
    }

    @Test
    public void swipeLeftAndConfirmDeletesLocallyAndRemotely() {
        writeReview(1, 4, "Lovely and green");
        writeReview(2, 5, "Warming");
        GlobalApplication.isDataSynced = true;
        UserReviewsActivity activity = open();
        await(() -> list(activity).getAdapter() != null);

        // A left swipe only asks for confirmation; the positive button below carries out the
        // delete.
        activity.createSwipeCallback().onSwiped(row(activity, 1), ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete completes in the background; waits until the store holds one review.
        await(() -> GlobalApplication.getRecipeStore().findReviewsByUser(uid).size() == 1);

        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(2, GlobalApplication.getRecipeStore().findReviewsByUser(uid).get(0).getRecipeId());
        DocumentSnapshot remote = FirestoreDataSync.getReviewReference(GlobalApplication.getFirestore(), uid, 1).get().getResult();
        // The remote document for recipe 1 still exists, with no review text and a rate of 0.
        assertNull(remote.getString("user_review"));
        assertEquals(0.0, remote.getDouble("user_rate"), 0.0);
        // A second screen opened afresh also shows one item, so the deletion is kept in the store.
        UserReviewsActivity reopened = open();
        await(() -> list(reopened).getAdapter() != null);
        assertEquals(1, list(reopened).getAdapter().getItemCount());
    }

    @Test
    public void noReviewsShowTheEmptyMessageAfterTheSync() {
        // Nothing is written and isDataSynced is false from @Before, so opening the screen starts
        // the sync.
        UserReviewsActivity activity = open();
        TextView empty = activity.findViewById(R.id.no_reviews_text);
        await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(context.getString(R.string.no_reviews), empty.getText().toString());
        // The flag is true once the sync has finished, even though it found no reviews.
        assertEquals(true, GlobalApplication.isDataSynced);
    }

    /** The sync and the store reads run in the background and report through the main looper. */
    private static void await(BooleanSupplier done) {
        // At most 200 polls, 20 ms apart; the main looper is pumped after each sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
