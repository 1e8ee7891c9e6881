/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

public class ListenerRegistration {
    private final FirebaseFirestore firestore;
    private final Runnable delivery;

    private ListenerRegistration(FirebaseFirestore firestore, Runnable delivery) {
        this.firestore = firestore;
        this.delivery = delivery;
    }

    /** Delivers the current state at once (on the main thread), then after every write. */
    static ListenerRegistration register(FirebaseFirestore firestore, Runnable delivery) {
        firestore.listeners.add(delivery);
        new Handler(Looper.getMainLooper()).post(delivery);
        return new ListenerRegistration(firestore, delivery);
    }

    public void remove() {
        // A delivery already posted to the main thread still runs after this in the stub, unlike
        // Firestore, which stops all callbacks once a listener is removed.
        firestore.listeners.remove(delivery);
    }
}
