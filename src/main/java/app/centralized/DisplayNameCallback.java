/*
 * Handles the result of a guest's sign-in from the display-name dialog. Any failure marks the
 * password field with the incorrect-password message. On success it logs an analytics event and
 * asks Firebase to set the current user's display name. When that request completes, it starts the
 * data migration with DisplayNameMigrationCallback, which finishes the login on the activity. The
 * dialog is dismissed on a 300 ms timer that does not wait for the profile update.
 */
package app.centralized;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

import callbacks.EmailLinkCallback;

class DisplayNameCallback implements EmailLinkCallback {

    /**
     * Package-private so DisplayNameMigrationCallback can reach the activity's sync flags and its
     * login completion.
     */
    final CentralizedActivity activity;
    private final Dialog dialog;
    private final EditText nameField;
    private final EditText passwordField;

    DisplayNameCallback(CentralizedActivity activity, Dialog dialog, EditText nameField, EditText passwordField) {
        this.activity = activity;
        this.dialog = dialog;
        this.nameField = nameField;
        this.passwordField = passwordField;
    }

    @Override
    public void onFailure(Exception exception) {
        // Every exception type lands in the single catch, so all failures show the same message.
        try {
            throw exception;
        } catch (Exception e) {
            e.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_incorrect));
        }
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(dialog.getContext()).trackEvent("login_behaviour", "Firebase login", "guest migrate");

        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(nameField.getText().toString()).build();
        // Requires a signed-in user, since getCurrentUser() returns null otherwise; the name is
        // sent exactly as typed, including an empty string.
        FirebaseAuth.getInstance().getCurrentUser().updateProfile(profileUpdates)
                .addOnCompleteListener(task -> onNameUpdated(dialog, task));

        // The Handler posts to the calling thread's looper, so the dismissal can run before or
        // after the profile update completes.
        new Handler().postDelayed(() -> dismissDialog(dialog), 300);
    }

    private void onNameUpdated(Dialog dialog, Task<Void> task) {
        if (task.isSuccessful()) {
            System.out.println("Display name updated:" + FirestoreDataSync.currentUserDisplayName(dialog.getContext()));
        }
        // Migration starts whether or not the name update succeeded, and passes no previous user id.
        Intent serviceIntent = new Intent(dialog.getContext(), MigrateAnonymousUserDataToPrimary.class);
        MigrateAnonymousUserDataToPrimary.startMigration(
                dialog.getContext(), serviceIntent, null,
                FirestoreDataSync.currentUserId(), activity.accountExists,
                new DisplayNameMigrationCallback(this));
    }

    private static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
