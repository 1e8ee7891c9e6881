/*
 * Stand-in for FirebaseUI's auth (com.firebaseui:firebase-ui-auth, not served here): the sign-in
 * intent opens KickoffActivity, an email/password screen that signs in through the FirebaseAuth
 * stand-in and answers RESULT_OK or RESULT_CANCELED to the caller's request code.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {
        private int logo;
        private int theme;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        /**
         * Ignored, so no terms or privacy links appear, unlike FirebaseUI.
         */
        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        /**
         * Ignored; no Smart Lock here.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent();
            // The app's package is the one its R class is generated in.
            intent.setClassName(com.seltavik.cc.vitaminK.R.class.getPackage().getName(), KickoffActivity.class.getName());
            intent.putExtra("logo", logo);
            intent.putExtra("theme", theme);
            return intent;
        }
    }
}
