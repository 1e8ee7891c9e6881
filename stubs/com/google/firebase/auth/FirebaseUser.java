/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
 * anonymous and email/password accounts kept in this process's memory.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    String password;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** Turns this (guest) user into an email/password account, keeping its uid. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        // Neither the email format nor the password strength is checked in this stub, unlike
        // Firebase, which rejects a malformed email or a password shorter than six characters.
        String key = credential.email.trim().toLowerCase();
        if (!isAnonymous()) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."));
        }
        if (auth.accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use."));
        }
        email = credential.email.trim();
        password = credential.password;
        auth.accounts.put(key, this);
        return Tasks.forResult(new AuthResult(this));
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayName != null) {
            displayName = request.displayName;
        }
        return Tasks.forResult(null);
    }
}
