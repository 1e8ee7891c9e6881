/*
 * doInBackground blocks on a single Firestore read and returns the Exception to report, or null on
 * success. onPostExecute turns that value into onSuccess or onFailure. The key is saved before the
 * callback hears anything.
 */
package app.background;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import callbacks.EmailLinkCallback;

/**
 * Reads the YouTube API key from Firestore (api_keys/youtube, field "key") and stores it as
 * sp_youtube_api_key. The callback, which may be null, hears the outcome on the main thread; a
 * missing key is a failure.
 */
public class FetchApiKeyTask extends AsyncTask<Void, Void, Exception> {
    private final SharedPreferences.Editor editor;
    private final EmailLinkCallback callback;

    public FetchApiKeyTask(SharedPreferences.Editor editor, EmailLinkCallback callback) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        try {
            DocumentSnapshot keys = Tasks.await(FirebaseFirestore.getInstance().collection("api_keys").document("youtube").get());
            String key = keys.getString("key");
            if (key == null) {
                return new IllegalStateException("No YouTube API key in Firestore");
            }
            // commit writes synchronously on this background thread, so the key is on disk before
            // onPostExecute runs.
            editor.putString("sp_youtube_api_key", key).commit();
            return null;
        } catch (Exception e) {
            // Network and permission errors from Tasks.await are returned rather than thrown, so
            // they reach onFailure on the main thread.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(error);
        }
    }
}
