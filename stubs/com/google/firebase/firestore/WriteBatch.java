/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference reference, Map<String, Object> data) {
        return set(reference, data, null);
    }

    public WriteBatch set(DocumentReference reference, Map<String, Object> data, SetOptions options) {
        writes.add(new Object[]{reference, data, options != null && options.merge, false});
        return this;
    }

    public WriteBatch update(DocumentReference reference, Map<String, Object> data) {
        writes.add(new Object[]{reference, data, true, true});
        return this;
    }

    public WriteBatch update(DocumentReference reference, String field, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        return update(reference, data);
    }

    public WriteBatch delete(DocumentReference reference) {
        writes.add(new Object[]{reference, null, false, false});
        return this;
    }

    /** All or nothing: an update of a missing document fails the whole batch. */
    @SuppressWarnings("unchecked")
    public Task<Void> commit() {
        // Calling commit again replays the same writes in this stub, whereas Firestore throws
        // IllegalStateException for any use of a batch after commit.
        synchronized (firestore) {
            for (Object[] write : writes) {
                if ((Boolean) write[3] && firestore.read(((DocumentReference) write[0]).getPath()) == null) {
                    return Tasks.forException(new FirebaseFirestoreException("No document to update: " + ((DocumentReference) write[0]).getPath(), FirebaseFirestoreException.Code.NOT_FOUND));
                }
            }
            for (Object[] write : writes) {
                String path = ((DocumentReference) write[0]).getPath();
                if (write[1] == null) {
                    firestore.remove(path);
                } else {
                    firestore.write(path, (Map<String, Object>) write[1], (Boolean) write[2], (Boolean) write[3]);
                }
            }
        }
        firestore.notifyListeners();
        return Tasks.forResult(null);
    }
}
