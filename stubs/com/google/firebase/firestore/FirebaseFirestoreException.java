/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Only NOT_FOUND exists in this stub; Firestore's Code has many more, such as
     * PERMISSION_DENIED.
     */
    public enum Code {NOT_FOUND}

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
