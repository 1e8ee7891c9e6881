/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

public class FieldValue {
    final boolean delete;
    final long increment;

    private FieldValue(boolean delete, long increment) {
        this.delete = delete;
        this.increment = increment;
    }

    public static FieldValue increment(long by) {
        return new FieldValue(false, by);
    }

    public static FieldValue delete() {
        return new FieldValue(true, 0);
    }
}
