/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.read(path));
    }

    public Task<Void> set(Map<String, Object> data) {
        return set(data, null);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        // With merge, a nested map replaces the stored one whole in this stub, whereas Firestore
        // merges that map's fields into the stored map.
        firestore.write(path, data, options != null && options.merge, false);
        firestore.notifyListeners();
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        if (!firestore.write(path, data, true, true)) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        firestore.notifyListeners();
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // An unpaired last argument is dropped silently here, whereas Firestore throws for a
        // missing value.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> delete() {
        firestore.remove(path);
        firestore.notifyListeners();
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Runnable delivery = () -> listener.onEvent(snapshot(), null);
        return ListenerRegistration.register(firestore, delivery);
    }
}
