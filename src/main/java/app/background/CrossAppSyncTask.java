/*
 * The work runs as an AsyncTask. onPreExecute calls onStarted, doInBackground blocks on each
 * Firestore read and write with Tasks.await, and onPostExecute maps the Boolean result to
 * onCompleted or onFailed. Cross-app entries move both ways, server rows into the store first and
 * then local rows the server lacks back up, while reviews move only from the server to the store.
 * An exception in either pass ends the task as a failure and leaves whatever was already written
 * in place. The callback must not be null, because onPreExecute calls it unchecked.
 */
package app.background;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.callbacks.SyncCallback;
import app.data.RecipeStore;
import app.model.CrossAppUsed;
import app.model.Review;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

/**
 * Syncs the signed-in user's cross-app data, the promoted apps already opened from this one
 * (users/{uid}/cross_app_used/{id}: id, name, url), with the local store: the server's entries are
 * added to the store and local entries the server lacks are sent to it. The callback hears
 * onStarted before the work and onCompleted or onFailed after it, on the main thread. Without a
 * signed-in user the sync fails. It also brings the user's reviews into the store (isDataSynced).
 */
public class CrossAppSyncTask extends AsyncTask<Void, Void, Boolean> {
    private final SyncCallback callback;

    public CrossAppSyncTask(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String uid = FirestoreDataSync.currentUserId();
        if (uid == null) {
            return false;
        }
        try {
            RecipeStore store = GlobalApplication.getRecipeStore();
            CollectionReference remote = FirebaseFirestore.getInstance().collection("users").document(uid).collection("cross_app_used");
            // Holds the ids the server already has, so the upload loop below sends only the local
            // entries missing there; server entries just merged into the store are skipped because
            // their ids are in this set.
            Set<Integer> remoteIds = new HashSet<>();
            for (DocumentSnapshot document : Tasks.await(remote.get()).getDocuments()) {
                CrossAppUsed app = new CrossAppUsed();
                // A document without an id field makes getLong return null, the unboxing throws,
                // and the whole sync ends as a failure.
                app.setId(document.getLong("id").intValue());
                app.setName(document.getString("name"));
                app.setUrl(document.getString("url"));
                // addCrossAppUsed writes with INSERT OR REPLACE, so a local row clashing on a key
                // is overwritten by the server's values.
                store.addCrossAppUsed(app);
                remoteIds.add(app.getId());
            }
            for (CrossAppUsed app : store.getCrossAppsUsed()) {
                if (!remoteIds.contains(app.getId())) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", app.getId());
                    data.put("name", app.getName());
                    data.put("url", app.getUrl());
                    // Each missing entry goes to a document named by its id, so id 12 goes to
                    // cross_app_used/12; merge keeps any other fields that document already has.
                    Tasks.await(remote.document(String.valueOf(app.getId())).set(data, SetOptions.merge()));
                }
            }
            // The user's own reviews (users/{uid}/reviews/recipe_{id}) come into the store; a
            // blanked one (no rating, no text) was deleted, so it goes from the store.
            for (DocumentSnapshot document : Tasks.await(FirebaseFirestore.getInstance().collection("users").document(uid).collection("reviews").get()).getDocuments()) {
                Review review = new Review();
                // The recipe id is the document id after its recipe_ prefix, so recipe_42 gives
                // 42; a document id without a number after the prefix throws NumberFormatException
                // and fails the sync.
                review.setRecipeId(Integer.parseInt(document.getId().substring("recipe_".length())));
                review.setUserId(uid);
                review.setUserName(document.getString("user_name"));
                // Missing rating and timestamp fields become 0 instead of failing the sync.
                review.setUserRate(document.getDouble("user_rate") == null ? 0 : document.getDouble("user_rate").floatValue());
                review.setUserReview(document.getString("user_review"));
                review.setTimeStamp(document.getLong("time_stamp") == null ? 0 : document.getLong("time_stamp"));
                // For example, user_rate 0 with user_review null or "" is removed, while user_rate
                // 0 with the text "Tasty" is kept.
                if (review.getUserRate() > 0 || (review.getUserReview() != null && !review.getUserReview().isEmpty())) {
                    store.addReview(review);
                } else {
                    store.removeReview(review);
                }
            }
            // Set only after both passes have succeeded; a failure anywhere above leaves the flag
            // unchanged.
            GlobalApplication.isDataSynced = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean synced) {
        if (synced) {
            callback.onCompleted();
        } else {
            callback.onFailed();
        }
    }
}
