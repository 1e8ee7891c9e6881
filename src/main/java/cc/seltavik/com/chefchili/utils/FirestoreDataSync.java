package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.seltavik.cc.vitaminK.R;

import java.util.HashMap;
import java.util.Map;

import callbacks.EmailLinkCallback;
import callbacks.HashMapCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import app.model.Notification2;
import com.google.firebase.firestore.QueryDocumentSnapshot;

/**
 * The app's remote data, kept in Firestore under the signed-in Firebase user:
 * users/{uid} (profile, health, block status, unlock time), users/{uid}/devices/{deviceId},
 * users/{uid}/misc/{day} and users/{uid}/activity_calories/{day} (day = yyyy-MM-dd), and the shared
 * counters in recipes/recipe_{id}. Callbacks may be null.
 */
public class FirestoreDataSync {

    private FirestoreDataSync() {
    }

    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public static String currentUserId() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public static boolean isAnonymousUser() {
        FirebaseUser user = getCurrentUser();
        return user != null && user.isAnonymous();
    }

    /** The name, else the email, else "Guest" for an anonymous user; null when signed out. */
    public static String currentUserDisplayName(Context context) {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            return null;
        }
        if (user.getDisplayName() != null && !user.getDisplayName().trim().isEmpty()) {
            return user.getDisplayName();
        }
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
        return key.length() > 10 ? key.substring(0, 10) : key;
    }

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
        if (user == null) {
            return;
        }
        Map<String, Object> profile = new HashMap<>();
        profile.put("user_name", user.getDisplayName());
        profile.put("email", user.getEmail());
        profile.put("is_anonymous", user.isAnonymous());
        profile.put("photo_url", currentUserPhotoUrl());
        report(userDocument(user.getUid()).set(profile, SetOptions.merge()), callback);
    }

    public static void addUserDevice(FirebaseUser user, String appName, String packageName, String deviceId, EmailLinkCallback callback) {
        Map<String, Object> device = new HashMap<>();
        device.put("app_name", appName);
        device.put("package_name", packageName);
        device.put("device_id", deviceId);
        device.put("added_on", System.currentTimeMillis());
        report(userDocument(user.getUid()).collection("devices").document(deviceId).set(device, SetOptions.merge()), callback);
    }

    /** Copies the user's contributor block status (0 = allowed) into sp_user_block_status. */
    public static void syncContributorInfo(String uid, String deviceId, SharedPreferences.Editor editor, EmailLinkCallback callback) {
        userDocument(uid).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Long status = task.getResult().getLong("block_status");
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
        if (prefs.getBoolean("is_user_height_submitted", false)) {
            Map<String, Object> health = new HashMap<>();
            health.put("height", prefs.getFloat("sp_user_height", 0f));
            health.put("weight", prefs.getFloat("sp_user_weight", 0f));
            report(document.set(health, SetOptions.merge()), callback);
            return;
        }
        document.get().addOnCompleteListener(task -> {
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
        document.get().addOnSuccessListener(snapshot -> {
            Long stored = snapshot.getLong("recipes_unlocked_till_time");
            long local = prefs.getLong("recipes_unlocked_till_time", 0);
            long latest = Math.max(local, stored == null ? 0 : stored);
            prefs.edit().putLong("recipes_unlocked_till_time", latest).apply();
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
        data.put("current_recipe_view_count", FieldValue.increment(delta));
        report(recipeDocument(recipeId).set(data, SetOptions.merge()), callback);
    }

    /** The signed-in user's favourite recipes: users/{uid}/favourites/recipe_{id}. */
    private static DocumentReference favouriteDocument(String uid, int recipeId) {
        return userDocument(uid).collection("favourites").document("recipe_" + recipeId);
    }

    public static void removeFavourite(int recipeId) {
        String uid = currentUserId();
        if (uid != null) {
            favouriteDocument(uid, recipeId).delete();
        }
    }

    /** Saves the recipe as the signed-in user's favourite, with its name and the app's name. */
    public static void addFavouriteRecipe(app.model.SearchCriteria recipe, String appName) {
        String uid = currentUserId();
        if (uid != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("recipe_id", recipe.getEntityId());
            data.put("recipe_name", recipe.getName());
            data.put("app_name", appName);
            favouriteDocument(uid, recipe.getEntityId()).set(data);
        }
    }

    /** Adds one to the recipe's shared favourite_count when saved, takes one off otherwise. */
    public static void updateFavouriteCount(int recipeId, boolean saved, EmailLinkCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("favourite_count", FieldValue.increment(saved ? 1 : -1));
        report(recipeDocument(recipeId).set(data, SetOptions.merge()), callback);
    }

    /** The ids of the signed-in user's favourites; fails when nobody is signed in. */
    public static Task<java.util.List<Integer>> fetchFavouriteIds() {
        String uid = currentUserId();
        if (uid == null) {
            return com.google.android.gms.tasks.Tasks.forException(new IllegalStateException("Not signed in"));
        }
        return userDocument(uid).collection("favourites").get().continueWith(task -> {
            java.util.List<Integer> ids = new java.util.ArrayList<>();
            for (DocumentSnapshot document : task.getResult().getDocuments()) {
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
        return recipeDocument(recipeId).addSnapshotListener((snapshot, error) -> {
            if (error != null) {
                callback.onFailure(error);
                return;
            }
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
            map.put(entry.getKey(), entry.getValue() instanceof Long ? (Object) ((Long) entry.getValue()).intValue() : entry.getValue());
        }
        return map;
    }

    private static void fetchDay(String collection, String key, HashMapCallback callback) {
        String uid = currentUserId();
        if (uid == null) {
            callback.onSuccess(null);
            return;
        }
        userDocument(uid).collection(collection).document(dayKey(key)).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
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
        userDocument(uid).collection("misc").document(dayKey(key)).set(data, SetOptions.merge());
    }

    /** The day's burned calories, one *_calories field per activity. */
    public static void fetchActivityCalories(String key, HashMapCallback callback) {
        fetchDay("activity_calories", key, callback);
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
                database.saveYoga(new Notification2(0, pose.getString("name"), activityId == null ? 0 : activityId.intValue(),
                        pose.getString("activity_name"), pose.getString("type_name"), pose.getString("description"), pose.getString("youtube_url")));
            }
            callback.onSuccess();
        });
    }

    /** Adds one to the pose's shared view count in yoga_views/yoga_{id}. */
    public static void addYogaCount(int yogaId, String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("view_count", FieldValue.increment(1));
        FirebaseFirestore.getInstance().collection("yoga_views").document("yoga_" + yogaId).set(data, SetOptions.merge());
    }
}
