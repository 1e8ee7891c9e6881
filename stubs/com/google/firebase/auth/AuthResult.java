/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
 * anonymous and email/password accounts kept in this process's memory.
 */
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
