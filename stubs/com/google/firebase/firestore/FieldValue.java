/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

public class FieldValue {
    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    /**
     * Only increment exists in this stub; Firestore also has delete, serverTimestamp and the array
     * operations.
     */
    public static FieldValue increment(long by) {
        return new FieldValue(by);
    }
}
