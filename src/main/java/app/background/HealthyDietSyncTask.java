/*
 * doInBackground reads the whole diet_preferences collection once and then takes one of two
 * branches. An empty collection is filled with a single WriteBatch built from store.getFilters.
 * Otherwise the store's filters are cleared and rebuilt from the documents. The callback must not
 * be null, because onPreExecute calls it unchecked.
 */
package app.background;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.List;

import app.callbacks.SyncCallback;
import app.data.RecipeStore;
import app.model.CountRecord;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

/**
 * Syncs the signed-in user's healthy-diet preference counts (the store's filters: diet type id
 * and count) with users/{uid}/diet_preferences, one document per diet type in CountRecord.toMap's
 * shape. The user's stored preferences replace the local ones; a user with none stored gets the
 * local ones uploaded. The callback hears onStarted, then onCompleted or onFailed, on the main
 * thread.
 */
public class HealthyDietSyncTask extends AsyncTask<Void, Void, Boolean> {
    private final SyncCallback callback;

    public HealthyDietSyncTask(SyncCallback callback) {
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
            CollectionReference remote = FirebaseFirestore.getInstance().collection("users").document(uid).collection("diet_preferences");
            List<DocumentSnapshot> stored = Tasks.await(remote.get()).getDocuments();
            RecipeStore store = GlobalApplication.getRecipeStore();
            if (stored.isEmpty()) {
                // One batch commits every document together, so a failed upload leaves the
                // collection empty and the next sync tries the upload again.
                WriteBatch batch = FirebaseFirestore.getInstance().batch();
                for (CountRecord record : store.getFilters()) {
                    // Documents are named diet_ plus the diet type id, so id 3 goes to diet_3 and
                    // uploading the same id again overwrites that document.
                    batch.set(remote.document("diet_" + record.getEntityId()), record.toMap());
                }
                Tasks.await(batch.commit());
            } else {
                // Clearing first drops local types the server lacks; if a document below fails to
                // parse, the filters stay partly rebuilt and the task reports failure.
                store.resetFilters();
                for (DocumentSnapshot preference : stored) {
                    // Only id and count are read from each document; a missing field throws while
                    // unboxing and fails the sync.
                    store.addFilter(new CountRecord(preference.getLong("id").intValue(), preference.getLong("count").intValue()));
                }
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
