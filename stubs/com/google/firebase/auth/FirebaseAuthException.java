/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
 * anonymous and email/password accounts kept in this process's memory.
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String errorCode, String message) {
        // The errorCode argument is dropped in this stub, unlike Firebase, whose exception keeps
        // it for getErrorCode().
        super(message);
    }
}
