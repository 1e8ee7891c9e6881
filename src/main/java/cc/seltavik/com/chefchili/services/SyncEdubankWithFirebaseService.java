/*
 * Reconciles the favourite ids fetched from Firestore with the flags in the local RecipeStore.
 * startSync raises GlobalApplication.isEdubankSyncRunning and waits for the Firestore fetch. It
 * then runs merge on a new single-thread executor and posts the outcome back through a main-looper
 * Handler, which clears the flag before calling the callback. merge reads the store's selected ids
 * once, before any write, so flags it sets during the pass do not change which favourites count as
 * already sent.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.callbacks.SyncCallback;
import app.data.RecipeStore;
import app.model.SearchCriteria;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

/**
 * Brings the signed-in user's favourites ("edubank") and the local ones together. In the store a
 * favourite is enabled, and selected once it is known to the server. The server's favourites
 * become enabled and selected here; a local favourite the server lacks is sent to it when it was
 * never sent, and dropped when it was (it was removed on another device). The callback hears
 * onStarted, then onCompleted or onFailed, on the main thread. The work is a few Firestore reads
 * and local writes, so it runs on a background thread of this process; the intent carries nothing.
 */
public class SyncEdubankWithFirebaseService {

    private SyncEdubankWithFirebaseService() {
    }

    /**
     * The flag is set before onStarted and cleared only inside the posted runnable, so it stays
     * true for the whole fetch and merge, including ones that fail.
     */
    public static void startSync(Context context, Intent intent, SyncCallback callback) {
        // Read on the caller's thread, so the background task needs no Context.
        String appName = context.getString(R.string.app_name);
        Handler main = new Handler(Looper.getMainLooper());
        GlobalApplication.isEdubankSyncRunning = true;
        callback.onStarted();
        FirestoreDataSync.fetchFavouriteIds().addOnCompleteListener(task -> Executors.newSingleThreadExecutor().execute(() -> {
            // A failed fetch is treated like a null result: the merge is skipped and the sync ends
            // in onFailed.
            List<Integer> ids = task.isSuccessful() ? task.getResult() : null;
            boolean synced = false;
            if (ids != null) {
                try {
                    merge(GlobalApplication.getRecipeStore(), ids, appName);
                    synced = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Copied into an effectively final local because the posted lambda cannot capture
            // synced, which is reassigned.
            boolean done = synced;
            main.post(() -> {
                GlobalApplication.isEdubankSyncRunning = false;
                if (done) {
                    callback.onCompleted();
                } else {
                    callback.onFailed();
                }
            });
        }));
    }

    private static void merge(RecipeStore store, List<Integer> serverIds, String appName) {
        List<Integer> sentIds = store.getSelectedIds();
        // The favourite ids are copied first so that setFlags calls inside the loop cannot disturb
        // the iteration.
        for (int id : new ArrayList<>(store.getFavoriteIds())) {
            if (!serverIds.contains(id)) {
                // Example: local favourite 7 is missing from serverIds but present in sentIds, so
                // both its flags go false; had it been absent from sentIds, it would be uploaded
                // and both flags set true.
                if (sentIds.contains(id)) {
                    store.setFlags(id, false, false);
                } else {
                    // A favourite with no recipe in the store is left as it is and is looked at
                    // again on the next sync.
                    SearchCriteria recipe = store.getRecipe(id);
                    if (recipe != null) {
                        FirestoreDataSync.addFavouriteRecipe(recipe, appName);
                        store.setFlags(id, true, true);
                    }
                }
            }
        }
        // Runs after the first loop, so every server id ends up enabled and selected whatever that
        // loop did.
        for (int id : serverIds) {
            store.setFlags(id, true, true);
        }
    }
}
