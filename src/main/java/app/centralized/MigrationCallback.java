package app.centralized;

import callbacks.EmailLinkCallback;

class MigrationCallback implements EmailLinkCallback {

    private final EmailSignInCallback emailSignInCallback;

    MigrationCallback(EmailSignInCallback emailSignInCallback) {
        this.emailSignInCallback = emailSignInCallback;
    }

    @Override
    public void onSuccess() {
        // Migration succeeded; finish the login on the UI thread.
        emailSignInCallback.activity.runOnUiThread(this::onMigrationSucceeded);
    }

    @Override
    public void onFailure(Exception exception) {
        // A failed migration does not block sign-in: the login is finished as on success.
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        emailSignInCallback.activity.runOnUiThread(this::onMigrationSucceeded);
    }

    private void onMigrationSucceeded() {
        // The flags are set before onFirebaseLoginSuccess so that call can see them.
        emailSignInCallback.activity.needCrossAppSync = true;
        emailSignInCallback.activity.needEdubankSync = true;
        emailSignInCallback.activity.onFirebaseLoginSuccess(false);
    }
}
