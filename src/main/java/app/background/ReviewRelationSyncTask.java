/*
 * AsyncTask sets the callback order: onStarted before doInBackground, then the outcome from
 * onPostExecute. This task only adds or replaces relations in the store, so a relation deleted on
 * the server stays locally. Every field must be present, because a missing number field throws
 * while unboxing and fails the pass after the earlier relations have already been stored.
 */
package app.background;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.SyncCallback;
import app.data.RecipeStore;
import app.model.ReviewRelation;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

/**
 * Copies the signed-in user's review relations (votes on and reports of other users' reviews,
 * kept in users/{uid}/review_relations with fields user_id, recipe_id, time_stamp, status,
 * relation_value) into the store, where the review lists read them. The callback hears
 * onStarted, then onCompleted or onFailed, on the main thread.
 */
public class ReviewRelationSyncTask extends AsyncTask<Void, Void, Boolean> {
    private final SyncCallback callback;

    public ReviewRelationSyncTask(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Without a signed-in user nothing is read and onFailed follows.
        String uid = FirestoreDataSync.currentUserId();
        if (uid == null) {
            return false;
        }
        try {
            RecipeStore store = GlobalApplication.getRecipeStore();
            for (DocumentSnapshot relation : Tasks.await(FirebaseFirestore.getInstance().collection("users").document(uid)
                    .collection("review_relations").get()).getDocuments()) {
                // addRelation writes with INSERT OR REPLACE, so syncing again overwrites a
                // relation that clashes on a key instead of adding a second row.
                store.addRelation(new ReviewRelation(relation.getString("user_id"), relation.getLong("recipe_id").intValue(),
                        relation.getLong("time_stamp"), relation.getLong("status").intValue(), relation.getLong("relation_value").intValue()));
            }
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
