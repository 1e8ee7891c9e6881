/*
 * Receives the result of the migration started after a display-name update and moves to the UI
 * thread to finish the login. Success and failure run the same steps: both sync flags are set and
 * onFirebaseLoginSuccess(false) is called, so a failed migration still completes the login.
 */
package app.centralized;

import callbacks.EmailLinkCallback;

class DisplayNameMigrationCallback implements EmailLinkCallback {

    private final DisplayNameCallback displayNameCallback;

    DisplayNameMigrationCallback(DisplayNameCallback displayNameCallback) {
        this.displayNameCallback = displayNameCallback;
    }

    @Override
    public void onSuccess() {
        // runOnUiThread moves the activity updates onto the main thread.
        displayNameCallback.activity.runOnUiThread(this::onMigrationSucceeded);
    }

    @Override
    public void onFailure(Exception exception) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        displayNameCallback.activity.runOnUiThread(this::onMigrationFailed);
    }

    private void onMigrationSucceeded() {
        displayNameCallback.activity.needCrossAppSync = true;
        displayNameCallback.activity.needEdubankSync = true;
        displayNameCallback.activity.onFirebaseLoginSuccess(false);
    }

    private void onMigrationFailed() {
        displayNameCallback.activity.needCrossAppSync = true;
        displayNameCallback.activity.needEdubankSync = true;
        displayNameCallback.activity.onFirebaseLoginSuccess(false);
    }
}
