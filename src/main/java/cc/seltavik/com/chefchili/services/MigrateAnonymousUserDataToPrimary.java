/*
 * Merges a guest's Firestore user document and three of its subcollections into the signed-in
 * account. startMigration reads both sides of each in parallel and waits for every read. It then
 * writes each guest document, overlaid with the account's values, in one batch through copy, so
 * either all the merges land or none do. The callback hears a single outcome.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.EmailLinkCallback;

/**
 * Moves a guest's remote data to the account the guest signed in to: the users/{oldUid} profile
 * fields and its day documents are merged into users/{uid} (the account's own values win). Linking
 * keeps the uid, so there is nothing to move then.
 */
public class MigrateAnonymousUserDataToPrimary {
    /**
     * Each name adds two reads, guest then account, after the two top-level reads; this fixes the
     * result positions used below.
     */
    private static final String[] SUB_COLLECTIONS = {"misc", "activity_calories", "devices"};

    public static void startMigration(Context context, Intent intent, String oldUid, String uid, boolean existingAccount, EmailLinkCallback callback) {
        // Missing ids, or the same uid on both sides, count as success with no reads made.
        if (oldUid == null || uid == null || oldUid.equals(uid)) {
            callback.onSuccess();
            return;
        }
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        DocumentReference from = firestore.collection("users").document(oldUid);
        DocumentReference to = firestore.collection("users").document(uid);
        // The read order is fixed: 0 is the guest profile, 1 the account profile, and for
        // subcollection i the guest is at 2+2i and the account at 3+2i. For example,
        // activity_calories (i=1) sits at 4 and 5.
        List<Task<?>> reads = new ArrayList<>();
        reads.add(from.get());
        reads.add(to.get());
        for (String name : SUB_COLLECTIONS) {
            reads.add(from.collection(name).get());
            reads.add(to.collection(name).get());
        }
        // whenAllSuccess fails if any single read fails, and then nothing is written.
        Tasks.whenAllSuccess(reads).addOnCompleteListener(done -> {
            if (!done.isSuccessful()) {
                callback.onFailure(done.getException());
                return;
            }
            List<Object> results = done.getResult();
            WriteBatch batch = firestore.batch();
            copy(batch, ((DocumentSnapshot) results.get(0)).getData(), ((DocumentSnapshot) results.get(1)).getData(), to);
            for (int i = 0; i < SUB_COLLECTIONS.length; i++) {
                // The account's documents are indexed by id, so each guest document is paired with
                // the account document of the same id, or with null when the account has none.
                Map<String, Map<String, Object>> accountDocuments = new HashMap<>();
                for (QueryDocumentSnapshot document : (QuerySnapshot) results.get(3 + 2 * i)) {
                    accountDocuments.put(document.getId(), document.getData());
                }
                for (QueryDocumentSnapshot document : (QuerySnapshot) results.get(2 + 2 * i)) {
                    copy(batch, document.getData(), accountDocuments.get(document.getId()), to.collection(SUB_COLLECTIONS[i]).document(document.getId()));
                }
            }
            batch.commit().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(task.getException());
                }
            });
        });
    }

    /**
     * Guest values are laid down first and the account's values are put over them, so on a shared
     * key the account wins while guest-only keys are added. With SetOptions.merge, account fields
     * absent from the map are kept. For example, guest {a:1,b:2} and account {b:3} write
     * {a:1,b:3}.
     */
    private static void copy(WriteBatch batch, Map<String, Object> guest, Map<String, Object> account, DocumentReference target) {
        // A guest document with no data adds nothing to the batch.
        if (guest == null) {
            return;
        }
        Map<String, Object> merged = new HashMap<>(guest);
        if (account != null) {
            merged.putAll(account);
        }
        batch.set(target, merged, SetOptions.merge());
    }
}
