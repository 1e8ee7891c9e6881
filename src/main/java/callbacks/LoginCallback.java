/*
 * onProgress sends phase and status as separate codes, so one phase can report several statuses.
 */
package callbacks;

/**
 * Follows a sign-in started by CentralizedActivity.showLoginDialogIfNeeded: start when the request
 * goes out, onProgress per sync phase (101 cross-app, 102 edubank, 103 diet; 100 done, -1 failed),
 * then onSuccess or onFailure.
 */
public interface LoginCallback {
    void start();

    void onSuccess();

    void onFailure();

    void onProgress(int phase, int status);
}
