/*
 * The sync tasks call onStarted from onPreExecute and call the other two from onPostExecute.
 */
package app.callbacks;

/**
 * Follows one background sync: onStarted, then onCompleted or onFailed.
 */
public interface SyncCallback {
    void onStarted();

    void onFailed();

    void onCompleted();
}
