/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
 * anonymous and email/password accounts kept in this process's memory.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /** The application (the process) the instance belongs to: each process starts empty. */
    private static Object owner;
    /** Email/password accounts by lower-case email. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        Object application = android.app.ActivityThread.currentApplication();
        // A new application gets an empty instance, so the signed-in user does not survive a
        // restart, unlike Firebase.
        if (instance == null || owner != application) {
            instance = new FirebaseAuth();
            owner = application;
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // Always makes a new user, where Firebase returns the anonymous user already signed in.
        currentUser = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), null, null);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> methods = new ArrayList<>();
        if (accounts.containsKey(email.trim().toLowerCase())) {
            methods.add(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD);
        }
        return Tasks.forResult(new SignInMethodQueryResult(methods));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email.trim().toLowerCase());
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record for this email."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * Neither email format nor password length is checked; Firebase rejects malformed emails and
     * passwords under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase();
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email.trim(), password);
        accounts.put(key, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }
}
