/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference reference = document();
        return reference.set(data).continueWith(task -> reference);
    }
}
