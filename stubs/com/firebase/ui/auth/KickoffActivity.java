/*
 * Stand-in for FirebaseUI's sign-in screen (com.firebaseui:firebase-ui-auth, not served here): an
 * email and password form. A known email signs in; a new one (with a name) creates the account.
 * Errors show on the field they concern; success answers RESULT_OK.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.seltavik.cc.vitaminK.R;

public class KickoffActivity extends Activity {
    private EditText emailField;
    private EditText nameField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fui_sign_in);
        emailField = findViewById(R.id.fui_email);
        nameField = findViewById(R.id.fui_name);
        passwordField = findViewById(R.id.fui_password);
        Button done = findViewById(R.id.fui_button_done);
        done.setOnClickListener(this::submit);
        setResult(RESULT_CANCELED);
    }

    private void submit(View view) {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getString(R.string.fui_invalid_email));
            return;
        }
        if (password.length() < 6) {
            passwordField.setError(getString(R.string.fui_weak_password));
            return;
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.fetchSignInMethodsForEmail(email).addOnCompleteListener(this, methods -> {
            if (!methods.getResult().getSignInMethods().isEmpty()) {
                auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, this::onSignedIn);
            } else if (TextUtils.isEmpty(nameField.getText())) {
                nameField.setError(getString(R.string.fui_missing_name));
            } else {
                String name = nameField.getText().toString().trim();
                auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        task.getResult().getUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
                    }
                    onSignedIn(task);
                });
            }
        });
    }

    private void onSignedIn(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // No result intent is attached, unlike FirebaseUI, which returns its IdpResponse in
            // the result data.
            setResult(RESULT_OK);
            finish();
        } else {
            // Every failed sign-in or account creation shows the wrong-password error, whatever
            // the cause; FirebaseUI reports the actual cause.
            passwordField.setError(getString(R.string.fui_wrong_password));
        }
    }
}
