/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
 * anonymous and email/password accounts kept in this process's memory.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
