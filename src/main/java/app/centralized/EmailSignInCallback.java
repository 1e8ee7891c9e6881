/*
 * Handles the result of a password sign-in to an existing account from the guest dialog. A failure
 * sets an error on the password field, and the message is chosen by exception type. On success it
 * logs an analytics event and starts migrating data from the previous user id to the current user
 * id. It then dismisses the dialog at once instead of waiting for the migration.
 */
package app.centralized;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

import callbacks.EmailLinkCallback;

class EmailSignInCallback implements EmailLinkCallback {

    /**
     * Package-private so MigrationCallback can set the activity's sync flags and finish the login.
     */
    final CentralizedActivity activity;
    private final Dialog dialog;
    /**
     * Id of the user from before the sign-in, passed unchanged to startMigration as its
     * previous-user argument.
     */
    private final String oldUserId;
    private final EditText passwordField;

    EmailSignInCallback(CentralizedActivity activity, Dialog dialog, String oldUserId, EditText passwordField) {
        this.activity = activity;
        this.dialog = dialog;
        this.oldUserId = oldUserId;
        this.passwordField = passwordField;
    }

    @Override
    public void onFailure(Exception exception) {
        try {
            // Rethrowing dispatches on the exception type. An unknown user gets the password error message.
            // Invalid credentials and any other exception get the incorrect-password message.
            throw exception;
        } catch (FirebaseAuthInvalidCredentialsException invalidCredential) {
            invalidCredential.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_incorrect));
        } catch (FirebaseAuthInvalidUserException invalidEmail) {
            invalidEmail.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_error_msg));
        } catch (Exception e) {
            e.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_incorrect));
        }
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(dialog.getContext()).trackEvent("login_behaviour", "Firebase login", "guest migrate");

        // The previous user's id and the current user id are passed to the migration. Its result
        // comes back through MigrationCallback.
        Intent serviceIntent = new Intent(dialog.getContext(), MigrateAnonymousUserDataToPrimary.class);
        // accountExists is read from the activity, where UiStateCallback stores it when the
        // account check finishes.
        MigrateAnonymousUserDataToPrimary.startMigration(
                dialog.getContext(), serviceIntent, oldUserId,
                FirestoreDataSync.currentUserId(), activity.accountExists,
                new MigrationCallback(this));

        // Runs right after startMigration returns; the context for the intent and the migration
        // was already read from the dialog.
        dialog.dismiss();
    }
}
