/*
 * Tests the background sync tasks, each against Firestore, the app's recipe store or the module
 * database. A task is started, its callback fills a field or appends to events, and await idles
 * the main looper until that field is set or two events have arrived. Only then are the results
 * checked. Rows are written to Firestore with score, or with set on a document, before the task is
 * started, so the task reads them on its first query. The extract helper unpacks a module
 * synchronously for the two tests that need a database file.
 */
package app.background;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.callback.ExtractCallback;
import app.callback.LoadCallback;
import app.callbacks.PreparationVideoCallback;
import app.callbacks.SyncCallback;
import app.data.RecipeStore;
import app.model.CountRecord;
import app.model.TrendingRecipe;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTasksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final List<String> events = new ArrayList<>();
    private ArrayList<TrendingRecipe> ranked;
    private Integer videosUpdated;
    private Boolean extracted;

    /**
     * Runs after every test, so the next test does not start with the database instances this one
     * opened.
     */
    @After
    public void closeStores() {
        AppDatabase.resetDatabase();
        RecipeDatabase.clearInstance();
    }

    /**
     * Records callback order; the sync tests wait until exactly two entries are present, expected
     * to be "started" then a final "completed" or "failed".
     */
    private final SyncCallback sync = new SyncCallback() {
        public void onStarted() {
            events.add("started");
        }

        public void onFailed() {
            events.add("failed");
        }

        public void onCompleted() {
            events.add("completed");
        }
    };

    /**
     * Throwing on failure makes a failed load fail the test instead of leaving ranked null until
     * await gives up after about four seconds.
     */
    private final LoadCallback load = new LoadCallback() {
        public void onFailure(Exception exception) {
            throw new AssertionError(exception);
        }

        public void onSuccess(ArrayList<TrendingRecipe> recipes) {
            ranked = recipes;
        }
    };

    /**
     * Polls at most 200 times with a 20 ms sleep, about four seconds, idling the main looper each
     * time so callbacks posted there can run. The five extra idles let work posted just after the
     * condition became true finish before the asserts.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void score(String language, String date, int recipeId, int score, int count) {
        Map<String, Object> row = new HashMap<>();
        row.put("recipe_id", recipeId);
        row.put("language", language);
        row.put("date", date);
        row.put("score", score);
        row.put("count", count);
        firestore.collection("favourite_scores").add(row);
    }

    /**
     * The executor Runnable::run does the task's background work inline on the test thread. The
     * idle afterwards delivers the result posted to the main looper, so extracted is set when this
     * returns.
     */
    private void extract(InputStream module) {
        Bundle args = new Bundle();
        args.putString("sp_selected_app_language_path_part", "english");
        args.putBoolean("is_from_splash", true);
        new ModuleExtractTask(context, module, args, new ExtractCallback() {
            public void onExtractStart() {
            }

            public void onExtractResult(boolean result) {
                extracted = result;
            }
        }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates a fresh account and returns its uid, which keys the per-user collections under
     * "users".
     */
    private String signIn(String email) {
        return FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").getResult().getUser().getUid();
    }

    /** A week's favourite scores are summed per recipe, kept for the module's ids, ranked and stored. */
    @Test
    public void trendingScoresOfTheWeekLandInTheRanking() throws Exception {
        String today = AppUtils.formatDate(new Date(), false);
        // 86400000 ms is one day, so this row falls inside the week, unlike the 2001 row.
        String yesterday = AppUtils.formatDate(new Date(System.currentTimeMillis() - 86400000L), false);
        score("en", today, 5, 3, 1);
        score("en", yesterday, 5, 4, 2);
        score("en", today, 6, 9, 1);
        score("en", today, 7, 20, 5); // not in this module
        score("en", "2001-01-01", 6, 50, 9); // older than a week
        score("hi", today, 5, 70, 1); // another language

        // Trace: recipe 5 sums 3+4 to score 7 with count 1+2=3, and recipe 6 keeps only today's 9.
        // Recipe 7 is outside the ids, and the "hi" row is another language. That leaves two
        // recipes, with 6 (score 9) ranked before 5 (score 7).
        ArrayList<Integer> moduleIds = new ArrayList<>(List.of(5, 6));
        new TrendingLoadTask(moduleIds, "en", true, load).execute();
        await(() -> ranked != null);

        assertEquals(2, ranked.size());
        assertEquals(6, ranked.get(0).getId());
        assertEquals(7, ranked.get(1).getScore());
        assertEquals(3, ranked.get(1).getCount());
        // The stored ranking uses the document id language_recipe_id. Firestore returns whole
        // numbers as Long, hence 7L.
        Map<String, Object> stored = firestore.collection("trending_recipes").document("en_recipe_5").get().getResult().getData();
        assertEquals(7L, stored.get("score"));
    }

    /** The favourites the app counts are what the trending read ranks, the one counted twice first. */
    @Test
    public void countedFavouritesAreTrending() throws Exception {
        // Recipe 9 is counted twice and 8 once, so 9 must come first with count 2.
        FirestoreDataSync.updateFavouriteCount(8, true, null);
        FirestoreDataSync.updateFavouriteCount(9, true, null);
        FirestoreDataSync.updateFavouriteCount(9, true, null);

        new TrendingLoadTask(new ArrayList<>(List.of(8, 9)), "en", true, load).execute();
        await(() -> ranked != null);

        assertEquals(2, ranked.size());
        assertEquals(9, ranked.get(0).getId());
        assertEquals(2, ranked.get(0).getCount());
    }

    /** Popular with fewer than 25 recipes fetches once more, larger, without counting rows twice. */
    @Test
    public void popularRetryDoesNotCountScoresTwice() throws Exception {
        // Both rows are years old yet still count, since this read is not limited to the week. The
        // expected score is 2+5=7; adding the rows again in the larger retry would give 14.
        score("fr", "2001-01-01", 11, 2, 1);
        score("fr", "2001-01-02", 11, 5, 1);

        // The third argument false selects the popular read instead of the weekly trending one
        // used above.
        new TrendingLoadTask(new ArrayList<>(List.of(11)), "fr", false, load).execute();
        await(() -> ranked != null);

        assertEquals(1, ranked.size());
        assertEquals(7, ranked.get(0).getScore());
    }

    /** Stored diet preferences replace the local ones; a user with none stored gets the local ones. */
    @Test
    public void dietPreferencesSyncBothWays() throws Exception {
        RecipeStore store = GlobalApplication.getRecipeStore();
        store.addFilter(new CountRecord(4, 1));
        // The first user has nothing stored, so the sync uploads the local filter (4, 1) as
        // diet_4.
        String uid = signIn("diet-new@example.com");
        new HealthyDietSyncTask(sync).execute();
        await(() -> events.size() == 2);
        assertEquals(List.of("started", "completed"), events);
        CollectionReference remote = firestore.collection("users").document(uid).collection("diet_preferences");
        assertEquals(1L, remote.document("diet_4").get().getResult().getLong("count").longValue());

        Map<String, Object> stored = new HashMap<>();
        stored.put("id", 3);
        stored.put("count", 2);
        // The second user already has diet_3 stored. The same application store is synced again,
        // and the remote record must replace the local (4, 1) instead of joining it.
        firestore.collection("users").document(signIn("diet-old@example.com")).collection("diet_preferences").document("diet_3").set(stored);
        events.clear();
        new HealthyDietSyncTask(sync).execute();
        await(() -> events.size() == 2);
        List<CountRecord> local = store.getFilters();
        assertEquals(1, local.size());
        assertEquals(3, local.get(0).getEntityId());
        assertEquals(2, local.get(0).getCount());
    }

    /** The user's report of another review reaches the store, where the review lists look it up. */
    @Test
    public void reviewRelationsReachTheStore() throws Exception {
        Map<String, Object> report = new HashMap<>();
        report.put("user_id", "author1");
        report.put("recipe_id", 12);
        report.put("time_stamp", 1000L);
        report.put("status", 1);
        report.put("relation_value", 0);
        firestore.collection("users").document(signIn("relations@example.com")).collection("review_relations").document("r1").set(report);

        new ReviewRelationSyncTask(sync).execute();
        await(() -> events.size() == 2);

        assertEquals("completed", events.get(1));
        // The lookup matches the exact timestamp: 1000 finds the report with status 1, while 999
        // finds nothing.
        assertEquals(1, GlobalApplication.getRecipeStore().findRelation("author1", 12, 1000L).getStatus());
        assertNull(GlobalApplication.getRecipeStore().findRelation("author1", 12, 999L));
    }

    /** A module that breaks off while unpacking leaves the database in use as it was. */
    @Test
    public void brokenModuleKeepsTheDatabaseInUse() throws Exception {
        // A full extract first creates the database file, so its size can be compared after the
        // failed one.
        byte[] module = context.getAssets().open("english.zip").readAllBytes();
        extract(new ByteArrayInputStream(module));
        File database = new File(context.getFilesDir(), "chefchili.db");
        long size = database.length();

        // Only the first half of the bytes is supplied, so unpacking ends early and must report
        // false without changing the existing file.
        extract(new ByteArrayInputStream(module, 0, module.length / 2));
        assertFalse(extracted);
        assertEquals(size, database.length());
    }

    /** Only a new or changed preparation video counts as an update. */
    @Test
    public void preparationVideosCountOnlyChanges() throws Exception {
        // The module is extracted first so that RecipeDatabase has a recipe database to write the
        // video into.
        extract(context.getAssets().open("english.zip"));
        Map<String, Object> video = new HashMap<>();
        video.put("recipe_id", 1);
        video.put("youtube_url", "abc123");
        firestore.collection("recipe_preparation_video").document("v1").set(video);
        PreparationVideoCallback callback = new PreparationVideoCallback() {
            public void onVideosUpdated(int updatedCount) {
                videosUpdated = updatedCount;
            }

            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        };

        new PreparationVideoTask(context, callback).execute();
        await(() -> videosUpdated != null);
        assertEquals(1, videosUpdated.intValue());
        // The stored URL is read back through getEmail on the returned record.
        assertEquals("abc123", RecipeDatabase.getInstance(context).getRecipeVideo(1).getEmail());

        videosUpdated = null;
        // The same Firestore row is read again and matches what is stored, so nothing counts as
        // updated.
        new PreparationVideoTask(context, callback).execute();
        await(() -> videosUpdated != null);
        assertEquals(0, videosUpdated.intValue());
    }
}
