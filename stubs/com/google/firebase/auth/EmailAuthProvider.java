/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
 * anonymous and email/password accounts kept in this process's memory.
 */
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static final String EMAIL_PASSWORD_SIGN_IN_METHOD = "password";

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
