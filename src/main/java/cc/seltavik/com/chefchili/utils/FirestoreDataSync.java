/*
 * Reads and writes the app's remote data in Firestore and Firebase Storage through static helpers
 * that mostly start from the signed-in Firebase user, whose uid picks the users/{uid} subtree.
 * Results go back through callbacks, and the shared report helper turns a finished Task into
 * onSuccess or onFailure. Per-day documents go through dayKey, and range reads go through
 * dayNumber, so that writes and reads agree on the same day. Shared counters use
 * FieldValue.increment with merge writes, so updates from several devices add up instead of
 * overwriting each other. Writes that must land together, such as the two copies of a review or a
 * media item and its vote document, are grouped in one WriteBatch.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.storage.FirebaseStorage;
import com.seltavik.cc.vitaminK.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.LoadCallback;
import app.callbacks.VoteCountCallback;
import app.model.Review;
import app.model.SearchCriteria;
import app.model.TrendingRecipe;
import app.model.VoteRecord;
import app.model.YogaItem;
import callbacks.EmailLinkCallback;
import callbacks.HashMapCallback;
import callbacks.MediaUploadCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

/**
 * The app's remote data, kept in Firestore under the signed-in Firebase user:
 * users/{uid} (profile, health, block status, unlock time), users/{uid}/devices/{deviceId},
 * users/{uid}/misc/{day} and users/{uid}/activity_calories/{day} (day = yyyy-MM-dd), and the shared
 * counters in recipes/recipe_{id}. Callbacks may be null.
 */
public class FirestoreDataSync {

    /**
     * Only static helpers are exposed, so no instance is ever made.
     */
    private FirestoreDataSync() {
    }

    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public static String currentUserId() {
        FirebaseUser user = getCurrentUser();
        // Null means nobody is signed in, and every method that calls this treats that case on its
        // own terms.
        return user == null ? null : user.getUid();
    }

    public static boolean isAnonymousUser() {
        FirebaseUser user = getCurrentUser();
        // A signed-out user counts as not anonymous.
        return user != null && user.isAnonymous();
    }

    /** The name, else the email, else "Guest" for an anonymous user; null when signed out. */
    public static String currentUserDisplayName(Context context) {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            return null;
        }
        // A name that is only whitespace counts as missing, so an anonymous user with such a name
        // still gets the guest string.
        if (user.getDisplayName() != null && !user.getDisplayName().trim().isEmpty()) {
            return user.getDisplayName();
        }
        // A signed-in, non-anonymous user without a name falls back to the email, which may itself
        // be null.
        return user.isAnonymous() ? context.getString(R.string.guest_user_name) : user.getEmail();
    }

    public static String currentUserPhotoUrl() {
        FirebaseUser user = getCurrentUser();
        return user == null || user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString();
    }

    private static DocumentReference userDocument(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid);
    }

    private static DocumentReference recipeDocument(int recipeId) {
        return FirebaseFirestore.getInstance().collection("recipes").document("recipe_" + recipeId);
    }

    /** Day documents are keyed by the date part of "yyyy-MM-dd HH:mm:ss", so a day's writes meet. */
    private static String dayKey(String key) {
        // A key "yyyy-MM-dd HH:mm:ss" has 19 characters, so it is cut to its first 10, the date
        // part; a key of 10 or fewer characters, already a date, is used as it is.
        return key.length() > 10 ? key.substring(0, 10) : key;
    }

    /**
     * Every caller may pass a null callback; the listener is still attached, and then nothing is
     * reported.
     */
    private static void report(Task<?> task, EmailLinkCallback callback) {
        task.addOnCompleteListener(done -> {
            if (callback != null) {
                if (done.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(done.getException());
                }
            }
        });
    }

    /** Writes the signed-in user's profile fields to users/{uid}. */
    public static void refreshUserProfile(EmailLinkCallback callback) {
        FirebaseUser user = getCurrentUser();
        // When signed out it returns without calling the callback, so the caller hears nothing.
        if (user == null) {
            return;
        }
        Map<String, Object> profile = new HashMap<>();
        profile.put("user_name", user.getDisplayName());
        profile.put("email", user.getEmail());
        profile.put("is_anonymous", user.isAnonymous());
        profile.put("photo_url", currentUserPhotoUrl());
        // The merge write leaves the other fields of users/{uid} untouched, such as health, block
        // status and unlock time.
        report(userDocument(user.getUid()).set(profile, SetOptions.merge()), callback);
    }

    public static void addUserDevice(FirebaseUser user, String appName, String packageName, String deviceId, EmailLinkCallback callback) {
        Map<String, Object> device = new HashMap<>();
        device.put("app_name", appName);
        device.put("package_name", packageName);
        device.put("device_id", deviceId);
        device.put("added_on", System.currentTimeMillis());
        // The device id is the document id, so adding the same device again merges into one
        // document and refreshes added_on.
        report(userDocument(user.getUid()).collection("devices").document(deviceId).set(device, SetOptions.merge()), callback);
    }

    /** Stores the signed-in user's age, country and gender in users/{uid}. */
    public static void saveUserDemographics(String age, String country, String gender, EmailLinkCallback callback) {
        Map<String, Object> demographics = new HashMap<>();
        // age must hold a whole number, possibly with spaces around it; otherwise parseInt throws
        // before anything is written.
        demographics.put("age", Integer.parseInt(age.trim()));
        demographics.put("country", country.trim());
        demographics.put("gender", gender);
        report(userDocument(currentUserId()).set(demographics, SetOptions.merge()), callback);
    }

    /** Copies the user's contributor block status (0 = allowed) into sp_user_block_status. */
    public static void syncContributorInfo(String uid, String deviceId, SharedPreferences.Editor editor, EmailLinkCallback callback) {
        // The preference is written only when the read succeeds, but the callback hears the
        // outcome either way, because report gets the same task.
        userDocument(uid).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Long status = task.getResult().getLong("block_status");
                // A missing block_status field is stored as 0, which means allowed.
                editor.putInt("sp_user_block_status", status == null ? 0 : status.intValue()).apply();
            }
            report(task, callback);
        });
    }

    /**
     * Two-way: a height and weight submitted on this device are stored for the user, and a user
     * without them here gets the stored ones.
     */
    public static void syncHealthData(String uid, EmailLinkCallback callback) {
        SharedPreferences prefs = GlobalApplication.getPreferences(GlobalApplication.getInstance());
        DocumentReference document = userDocument(uid);
        // The local values win: once the device has a submitted height, they are uploaded and the
        // stored ones are never read.
        if (prefs.getBoolean("is_user_height_submitted", false)) {
            Map<String, Object> health = new HashMap<>();
            health.put("height", prefs.getFloat("sp_user_height", 0f));
            health.put("weight", prefs.getFloat("sp_user_weight", 0f));
            report(document.set(health, SetOptions.merge()), callback);
            return;
        }
        document.get().addOnCompleteListener(task -> {
            // The download happens only when a height is stored; a missing weight then becomes 0
            // locally, and the submitted flag is set so the next call uploads.
            if (task.isSuccessful() && task.getResult().getDouble("height") != null) {
                DocumentSnapshot snapshot = task.getResult();
                prefs.edit().putBoolean("is_user_height_submitted", true)
                        .putFloat("sp_user_height", snapshot.getDouble("height").floatValue())
                        .putFloat("sp_user_weight", snapshot.getDouble("weight") == null ? 0f : snapshot.getDouble("weight").floatValue())
                        .apply();
            }
            report(task, callback);
        });
    }

    /** Keeps the later of the local and the stored recipe unlock time (recipes_unlocked_till_time) on both sides. */
    public static void syncRecipeData(String uid, SharedPreferences prefs) {
        DocumentReference document = userDocument(uid);
        // Failures are not reported, and no preference changes on a failed read.
        document.get().addOnSuccessListener(snapshot -> {
            Long stored = snapshot.getLong("recipes_unlocked_till_time");
            long local = prefs.getLong("recipes_unlocked_till_time", 0);
            // Example: local 500 and stored 300 give latest 500, which is written back; stored 800
            // and local 500 give 800 locally and no write; a missing stored value counts as 0.
            long latest = Math.max(local, stored == null ? 0 : stored);
            prefs.edit().putLong("recipes_unlocked_till_time", latest).apply();
            // The remote write happens only when the stored value is older or missing, so two
            // devices that already agree cause no write.
            if (stored == null || stored < latest) {
                Map<String, Object> data = new HashMap<>();
                data.put("recipes_unlocked_till_time", latest);
                document.set(data, SetOptions.merge());
            }
        });
    }

    /** Adds delta to the recipe's shared view count. */
    public static void syncRecipeViewCount(int recipeId, int delta, EmailLinkCallback callback) {
        Map<String, Object> data = new HashMap<>();
        // A negative delta lowers the count; the merge creates the recipe document when it does
        // not exist yet.
        data.put("current_recipe_view_count", FieldValue.increment(delta));
        report(recipeDocument(recipeId).set(data, SetOptions.merge()), callback);
    }

    /** The signed-in user's favourite recipes: users/{uid}/favourites/recipe_{id}. */
    private static DocumentReference favouriteDocument(String uid, int recipeId) {
        // One document per recipe, so saving a recipe twice leaves a single favourite.
        return userDocument(uid).collection("favourites").document("recipe_" + recipeId);
    }

    public static void removeFavourite(int recipeId) {
        String uid = currentUserId();
        if (uid != null) {
            // Does nothing when signed out; the delete's result is not observed.
            favouriteDocument(uid, recipeId).delete();
        }
    }

    /** Saves the recipe as the signed-in user's favourite, with its name and the app's name. */
    public static void addFavouriteRecipe(SearchCriteria recipe, String appName) {
        String uid = currentUserId();
        if (uid != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("recipe_id", recipe.getEntityId());
            data.put("recipe_name", recipe.getName());
            data.put("app_name", appName);
            // The set is written without merge, so a saved favourite is replaced as a whole each
            // time.
            favouriteDocument(uid, recipe.getEntityId()).set(data);
        }
    }

    /**
     * Adds one to the recipe's shared favourite_count when saved, takes one off otherwise, and the
     * same to the score and count of its favourite_scores row of the app's language and today.
     */
    public static void updateFavouriteCount(int recipeId, boolean saved, EmailLinkCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("favourite_count", FieldValue.increment(saved ? 1 : -1));
        // Only the write to the recipe document reaches the callback; the favourite_scores write
        // runs alongside it, and its result is never reported.
        report(recipeDocument(recipeId).set(data, SetOptions.merge()), callback);
        // The date comes from AppUtils.formatDate with false, and fetchFavouriteList matches this
        // value when it queries daily rows.
        String language = rankingLanguage(), date = AppUtils.formatDate(new Date(), false);
        Map<String, Object> score = new HashMap<>();
        score.put("recipe_id", recipeId);
        score.put("language", language);
        score.put("date", date);
        score.put("score", FieldValue.increment(saved ? 1 : -1));
        score.put("count", FieldValue.increment(saved ? 1 : -1));
        FirebaseFirestore.getInstance().collection("favourite_scores")
                .document(language + "_" + date + "_recipe_" + recipeId).set(score, SetOptions.merge());
    }

    /** The ids of the signed-in user's favourites; fails when nobody is signed in. */
    public static Task<List<Integer>> fetchFavouriteIds() {
        String uid = currentUserId();
        if (uid == null) {
            return Tasks.forException(new IllegalStateException("Not signed in"));
        }
        // If the read fails, getResult throws inside continueWith, so the returned task fails with
        // that error.
        return userDocument(uid).collection("favourites").get().continueWith(task -> {
            List<Integer> ids = new ArrayList<>();
            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                // Each favourite must carry recipe_id, the number addFavouriteRecipe stores.
                ids.add(document.getLong("recipe_id").intValue());
            }
            return ids;
        });
    }

    /**
     * Hears the recipe's shared counters; whole numbers arrive as Integer (0 when missing), null
     * when the recipe has none yet.
     */
    public static ListenerRegistration listenRecipe(Activity activity, int recipeId, HashMapCallback callback) {
        // The listener stays active until the caller removes the returned registration.
        return recipeDocument(recipeId).addSnapshotListener((snapshot, error) -> {
            if (error != null) {
                callback.onFailure(error);
                return;
            }
            // A recipe document that does not exist gives null data, so the callback gets null
            // rather than an empty map.
            callback.onSuccess(toIntegers(snapshot.getData()));
        });
    }

    /** Firestore returns whole numbers as Long; the screens read them as Integer. */
    private static HashMap<String, Object> toIntegers(Map<String, Object> data) {
        if (data == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // Example: a stored 12 arrives as Long 12 and leaves as Integer 12; a Double or String
            // value is passed through unchanged.
            map.put(entry.getKey(), entry.getValue() instanceof Long ? (Object) ((Long) entry.getValue()).intValue() : entry.getValue());
        }
        return map;
    }

    private static void fetchDay(String collection, String key, HashMapCallback callback) {
        String uid = currentUserId();
        if (uid == null) {
            // When signed out the callback gets null, the same result as a day with no document.
            callback.onSuccess(null);
            return;
        }
        userDocument(uid).collection(collection).document(dayKey(key)).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // A day without a document gives null data, so the callback gets null.
                callback.onSuccess(toIntegers(task.getResult().getData()));
            } else {
                callback.onFailure(task.getException());
            }
        });
    }

    /** The day's water and sleep values (water_intake, sleeping_time). */
    public static void fetchMisc(String key, HashMapCallback callback) {
        fetchDay("misc", key, callback);
    }

    public static void saveMiscValue(String key, String field, int value) {
        String uid = currentUserId();
        if (uid == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // The merge lets water and sleep values of the same day be saved separately without
        // erasing each other.
        userDocument(uid).collection("misc").document(dayKey(key)).set(data, SetOptions.merge());
    }

    /** The day's burned calories, one *_calories field per activity. */
    public static void fetchActivityCalories(String key, HashMapCallback callback) {
        fetchDay("activity_calories", key, callback);
    }

    /** The day of a key as the number yyyyMMdd, which range reads compare. */
    private static long dayNumber(String key) {
        // Example: a "yyyy-MM-dd HH:mm:ss" key is cut to "yyyy-MM-dd", and its two dashes are
        // removed, leaving eight digits; as a number, later days always compare greater.
        return Long.parseLong(dayKey(key).replace("-", ""));
    }

    /** Adds whole calories to the day's <activity>_calories; the day also goes in "day" (yyyyMMdd) for range reads. */
    public static void saveActivityCalories(String key, String activity, int calories, EmailLinkCallback callback) {
        String uid = currentUserId();
        if (uid == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("day", dayNumber(key));
        // The increment adds to what is stored: saving 100 and then 50 for the same activity and
        // day stores 150.
        data.put(activity + "_calories", FieldValue.increment(calories));
        report(userDocument(uid).collection("activity_calories").document(dayKey(key)).set(data, SetOptions.merge()), callback);
    }

    /** The activity_calories days from start to end (both included), each day's fields under its date. */
    public static void fetchActivityHistory(String start, String end, HashMapCallback callback) {
        String uid = currentUserId();
        if (uid == null) {
            // When signed out the callback gets an empty map, unlike fetchDay, which passes null.
            callback.onSuccess(new HashMap<>());
            return;
        }
        // Both bounds go through dayNumber, so a start or end key with a time part still selects
        // whole days; only documents with a "day" field, which saveActivityCalories writes, are
        // found.
        userDocument(uid).collection("activity_calories").whereGreaterThanOrEqualTo("day", dayNumber(start))
                .whereLessThanOrEqualTo("day", dayNumber(end)).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                HashMap<String, Object> days = new HashMap<>();
                for (QueryDocumentSnapshot day : task.getResult()) {
                    // The document id is the yyyy-MM-dd day key, so the result is keyed by date.
                    days.put(day.getId(), toIntegers(day.getData()));
                }
                callback.onSuccess(days);
            } else {
                callback.onFailure(task.getException());
            }
        });
    }

    /**
     * Saves the language's yoga poses from the yoga_list collection (fields language, name,
     * description, youtube_url, type_name, activity_id, activity_name) into the recipe database.
     */
    public static void fetchYogaList(Context context, String language, EmailLinkCallback callback) {
        FirebaseFirestore.getInstance().collection("yoga_list").whereEqualTo("language", language).get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                callback.onFailure(task.getException());
                return;
            }
            RecipeDatabase database = RecipeDatabase.getInstance(context);
            for (QueryDocumentSnapshot pose : task.getResult()) {
                Long activityId = pose.getLong("activity_id");
                // A missing activity_id becomes 0; every pose is saved as a new YogaItem built
                // from its fields.
                database.saveYoga(new YogaItem(0, pose.getString("name"), activityId == null ? 0 : activityId.intValue(),
                        pose.getString("activity_name"), pose.getString("type_name"), pose.getString("description"), pose.getString("youtube_url")));
            }
            // onSuccess runs only after every returned pose has been handed to the database.
            callback.onSuccess();
        });
    }

    /** Adds one to the pose's shared view count in yoga_views/yoga_{id}. */
    public static void addYogaCount(int yogaId, String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("view_count", FieldValue.increment(1));
        // The merge overwrites name with the latest value but keeps adding to view_count.
        FirebaseFirestore.getInstance().collection("yoga_views").document("yoga_" + yogaId).set(data, SetOptions.merge());
    }

    /**
     * Favourite scores: favourite_scores holds one document per recipe, language and day (fields
     * recipe_id, language, date as yyyy-MM-dd, score, count). With daily only the given day's rows,
     * else the language's rows of every day; highest score first, at most limit rows.
     */
    public static void fetchFavouriteList(boolean daily, String language, String date, int limit, LoadCallback callback) {
        Query query = FirebaseFirestore.getInstance().collection("favourite_scores").whereEqualTo("language", language);
        if (daily) {
            // Without daily, the date argument is ignored and rows of every day compete in one
            // list.
            query = query.whereEqualTo("date", date);
        }
        // The limit is applied after sorting by score, so only the top rows come back.
        query.orderBy("score", Query.Direction.DESCENDING).limit(limit).get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                callback.onFailure(task.getException());
                return;
            }
            ArrayList<TrendingRecipe> recipes = new ArrayList<>();
            for (QueryDocumentSnapshot row : task.getResult()) {
                Long id = row.getLong("recipe_id");
                Long score = row.getLong("score");
                Long count = row.getLong("count");
                // Missing fields become 0; score is passed as a long value, while id and count are
                // cut to int.
                recipes.add(new TrendingRecipe(id == null ? 0 : id.intValue(), score == null ? 0 : score, count == null ? 0 : count.intValue()));
            }
            callback.onSuccess(recipes);
        });
    }

    /**
     * The ranking TrendingLoadTask keeps for the app's language (sp_selected_app_language_locale):
     * trending_recipes or popular_recipes, one document per language and recipe (recipe_id,
     * language, score, count).
     */
    private static String rankingLanguage() {
        // Falls back to "en" when no language has been chosen.
        return GlobalApplication.getPreferences(GlobalApplication.getInstance()).getString("sp_selected_app_language_locale", "en");
    }

    private static CollectionReference ranking(boolean trending) {
        // true selects trending_recipes, false selects popular_recipes.
        return FirebaseFirestore.getInstance().collection(trending ? "trending_recipes" : "popular_recipes");
    }

    /** Deletes the stored trending or popular ranking of the app's language. */
    public static void fetchRecipeUpdateStatus(boolean trending, EmailLinkCallback callback) {
        // A failed query is reported as is, and nothing is deleted.
        ranking(trending).whereEqualTo("language", rankingLanguage()).get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                report(task, callback);
                return;
            }
            WriteBatch batch = FirebaseFirestore.getInstance().batch();
            for (QueryDocumentSnapshot row : task.getResult()) {
                // All matching rows are deleted in one batch, so they are removed together or not
                // at all.
                batch.delete(row.getReference());
            }
            report(batch.commit(), callback);
        });
    }

    /** Stores the recipes as the trending or popular ranking of the app's language. */
    public static void addRecipes(boolean trending, ArrayList<TrendingRecipe> recipes, EmailLinkCallback callback) {
        String language = rankingLanguage();
        WriteBatch batch = FirebaseFirestore.getInstance().batch();
        for (TrendingRecipe recipe : recipes) {
            Map<String, Object> row = new HashMap<>();
            row.put("recipe_id", recipe.getId());
            row.put("language", language);
            row.put("score", recipe.getScore());
            row.put("count", recipe.getCount());
            // Each row's id is language plus recipe id, and the set has no merge, so storing a
            // recipe again replaces its earlier row for that language.
            batch.set(ranking(trending).document(language + "_recipe_" + recipe.getId()), row);
        }
        report(batch.commit(), callback);
    }

    // ---- reviews: recipes/recipe_{id}/user_list/{uid} (public) and users/{uid}/reviews/recipe_{id} ----

    public static CollectionReference getRecipesCollection(FirebaseFirestore db) {
        return db.collection("recipes");
    }

    public static DocumentReference getPublicReviewReference(FirebaseFirestore db, String userId, int recipeId) {
        // The public copy lives under the recipe, with one document per user, so each user has at
        // most one review per recipe.
        return getRecipesCollection(db).document("recipe_" + recipeId).collection("user_list").document(userId);
    }

    public static DocumentReference getReviewReference(FirebaseFirestore db, String userId, int recipeId) {
        // The private copy lives under the user, with one document per recipe.
        return db.collection("users").document(userId).collection("reviews").document("recipe_" + recipeId);
    }

    /**
     * Writes the review to both documents in one batch. An edit keeps the stored base_time_stamp
     * (the first writing, which reports refer to); a new review starts it at its time_stamp.
     */
    public static void saveUserReview(Review review, boolean isEdit) {
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", review.getUserId());
        // With no base user id, the review's own user id stands in, so base_user_id is always
        // present.
        data.put("base_user_id", review.getBaseUserId() != null ? review.getBaseUserId() : review.getUserId());
        data.put("user_name", review.getUserName());
        data.put("user_image_url", review.getUserImageUrl());
        data.put("time_stamp", review.getTimeStamp());
        if (!isEdit) {
            // On an edit the field is left out of the map, and the merge write keeps the stored
            // value.
            data.put("base_time_stamp", review.getTimeStamp());
        }
        data.put("user_rate", review.getUserRate());
        data.put("user_review", review.getUserReview());
        data.put("app_id", review.getAppId());
        data.put("app_name", review.getAppName());
        data.put("is_anonymous", review.getIsAnonymous());
        FirebaseFirestore db = GlobalApplication.getFirestore();
        WriteBatch batch = db.batch();
        // Both documents get the same data in one batch; the commit's result is not observed.
        batch.set(getReviewReference(db, review.getUserId(), review.getRecipeId()), data, SetOptions.merge());
        batch.set(getPublicReviewReference(db, review.getUserId(), review.getRecipeId()), data, SetOptions.merge());
        batch.commit();
    }

    /** Records that the signed-in user reported reportedUser (an email or a user id; userId is the id). */
    public static void reportUser(String reportedUser, String userId, long timeStamp, EmailLinkCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("reported_user", reportedUser);
        data.put("user_id", userId);
        data.put("reported_by", currentUserId());
        data.put("time_stamp", timeStamp);
        // The id joins the reported user and the time, so one report per pair and moment; a repeat
        // with the same time overwrites it.
        report(FirebaseFirestore.getInstance().collection("reported_users").document(reportedUser + "_" + timeStamp).set(data), callback);
    }
    // ---- recipe media: entries in the user_list documents (user_photo / user_video, lists of VoteRecord maps),
    // vote counts in media_votes (one document per media item: entity_id, user_id of the owner, time_stamp
    // = the item's mediaTimestamp, user_media_vote_up, user_media_vote_down), reports in reported_media ----

    public static Query mediaVotesQuery(FirebaseFirestore db, int recipeId) {
        // The result matches media_votes documents by recipe id, the entity_id field that
        // saveReviewAndVote and saveVote write.
        return db.collection("media_votes").whereEqualTo("entity_id", recipeId);
    }

    /** Every user's document for the recipe: reviews and shared media. */
    public static Query userMediaQuery(FirebaseFirestore db, int recipeId) {
        return getRecipesCollection(db).document("recipe_" + recipeId).collection("user_list");
    }

    private static DocumentReference mediaVoteDocument(FirebaseFirestore db, int recipeId, String ownerId, long mediaTimestamp) {
        // The id joins recipe, owner and mediaTimestamp; saveReviewAndVote and saveVote must pass
        // the same owner id and timestamp to reach the same counts.
        return db.collection("media_votes").document("recipe_" + recipeId + "_" + ownerId + "_" + mediaTimestamp);
    }

    /** The Storage folder of shared recipe photos or videos; the file name is appended. */
    public static String userContributionPath(boolean isPhoto) {
        return isPhoto ? "recipe_media/photos/" : "recipe_media/videos/";
    }

    public static void uploadFile(FirebaseStorage storage, String path, File file, MediaUploadCallback callback) {
        storage.getReference().child(path).putFile(Uri.fromFile(file))
                .addOnProgressListener(snapshot -> callback.onProgress(snapshot.getTotalByteCount() > 0
                        ? (int) (100 * snapshot.getBytesTransferred() / snapshot.getTotalByteCount()) : 100))
                .addOnSuccessListener(snapshot -> callback.onSuccess())
                .addOnFailureListener(callback::onFailure);
    }

    /**
     * Stores the user's whole photo or video array (the review's "#@@#"-joined entries) in their
     * user_list document, keeping any review text and rating there, and starts the newest item's
     * vote counts at 0.
     */
    public static void saveReviewAndVote(Review review, boolean isPhoto) {
        FirebaseFirestore db = GlobalApplication.getFirestore();
        DocumentReference document = getPublicReviewReference(db, review.getUserId(), review.getRecipeId());
        // The existing document is read first only to learn whether it exists; the write goes
        // ahead even if the read fails.
        document.get().addOnCompleteListener(task -> {
            Map<String, Object> data = new HashMap<>();
            data.put("user_id", review.getUserId());
            data.put("base_user_id", review.getBaseUserId() != null ? review.getBaseUserId() : review.getUserId());
            data.put("user_name", review.getUserName());
            data.put("user_image_url", review.getUserImageUrl());
            data.put("app_id", review.getAppId());
            data.put("app_name", review.getAppName());
            data.put("is_anonymous", review.getIsAnonymous());
            if (!task.isSuccessful() || !task.getResult().exists()) {
                // time_stamp is set only for a new or unreadable document, so an existing review
                // keeps its original time.
                data.put("time_stamp", review.getTimeStamp());
            }
            // The joined string from the review becomes a list of VoteRecord maps that replaces
            // the whole stored array for that media type.
            data.put(isPhoto ? "user_photo" : "user_video", VoteRecord.parseList(isPhoto ? review.getUserPhoto() : review.getUserVideo()));
            Map<String, Object> vote = new HashMap<>();
            vote.put("entity_id", review.getRecipeId());
            // The owner in the vote document is the base user id, so the document id and the
            // user_id field name the same owner.
            vote.put("user_id", data.get("base_user_id"));
            vote.put("time_stamp", review.getMediaTimestamp());
            vote.put("user_media_vote_up", 0);
            vote.put("user_media_vote_down", 0);
            WriteBatch batch = db.batch();
            batch.set(document, data, SetOptions.merge());
            // This set has no merge, so the newest item's counts are reset to 0 even if a vote
            // document already exists for it.
            batch.set(mediaVoteDocument(db, review.getRecipeId(), (String) data.get("base_user_id"), review.getMediaTimestamp()), vote);
            // The user_list update and the new vote document are committed together; the result is
            // not observed.
            batch.commit();
        });
    }

    /**
     * Adds the deltas to the media item's vote counts and answers the counts it has then. The
     * voter's own status (newStatus) is kept on the device (MediaAdapter.saveLike).
     */
    public static void saveVote(int recipeId, String ownerId, long mediaTimestamp, int upDelta, int downDelta, int newStatus,
                                VoteCountCallback callback) {
        DocumentReference document = mediaVoteDocument(GlobalApplication.getFirestore(), recipeId, ownerId, mediaTimestamp);
        Map<String, Object> data = new HashMap<>();
        data.put("entity_id", recipeId);
        data.put("user_id", ownerId);
        data.put("time_stamp", mediaTimestamp);
        data.put("user_media_vote_up", FieldValue.increment(upDelta));
        data.put("user_media_vote_down", FieldValue.increment(downDelta));
        // The counts are read only after the increment is written, so they include this vote, and
        // may also include other votes made in between.
        document.set(data, SetOptions.merge()).continueWithTask(done -> document.get()).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Long up = task.getResult().getLong("user_media_vote_up");
                Long down = task.getResult().getLong("user_media_vote_down");
                // Missing counts are reported as 0.
                callback.onSuccess(up == null ? 0 : up.intValue(), down == null ? 0 : down.intValue());
            } else {
                callback.onFailure(task.getException());
            }
        });
    }

    /** Records that the signed-in user reported one photo or video (item: its VoteRecord map). */
    public static void reportMedia(Review review, boolean isPhoto, Map<String, Object> item, EmailLinkCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("entity_id", review.getRecipeId());
        data.put("user_id", review.getUserId());
        // The base user id is copied as it is and may be null here, unlike in the review writes,
        // which fall back to user_id.
        data.put("base_user_id", review.getBaseUserId());
        data.put("media_type", isPhoto ? "photo" : "video");
        data.put("url", item.get("url"));
        data.put("media_timestamp", item.get("mediaTimestamp"));
        data.put("reported_by", currentUserId());
        data.put("time_stamp", System.currentTimeMillis());
        // add gives each report a generated id, so repeated reports of one item are all kept.
        report(GlobalApplication.getFirestore().collection("reported_media").add(data), callback);
    }

    /** Replaces the signed-in user's user_photo or user_video array with the joined entries (null: none left). */
    public static void updateUserMedia(int recipeId, String mediaKey, String joinedEntries, EmailLinkCallback callback) {
        // update only changes an existing document; if the user_list document is missing, the task
        // fails and the callback hears it.
        report(getPublicReviewReference(GlobalApplication.getFirestore(), currentUserId(), recipeId)
                .update(mediaKey, VoteRecord.parseList(joinedEntries)), callback);
    }

    /** Drops the vote counts of a deleted media item, known by its recipe and mediaTimestamp. */
    public static void removeMediaRelation(String ownerId, int recipeId, long mediaTimestamp) {
        FirebaseFirestore db = GlobalApplication.getFirestore();
        // Matches by recipe and mediaTimestamp; each match is deleted on its own, and failures, of
        // the query or of the deletes, are not reported.
        mediaVotesQuery(db, recipeId).whereEqualTo("time_stamp", mediaTimestamp).get().addOnSuccessListener(votes -> {
            for (QueryDocumentSnapshot vote : votes) {
                vote.getReference().delete();
            }
        });
    }
}
