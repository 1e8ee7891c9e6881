/*
 * Runs as background job work. It blocks on the messaging token task, which is possible because
 * onHandleWork runs off the main thread, and then stores the token and a generated flag in the
 * shared preferences.
 */
package cc.seltavik.com.chefchili.pushNotification;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import cc.seltavik.com.chefchili.application.GlobalApplication;

/**
 * Registers the app for push messages: fetches the messaging token and marks it generated, so the
 * splash stops queueing this job.
 */
public class FcmRegistrationIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            SharedPreferences prefs = GlobalApplication.getPreferences(this);
            prefs.edit().putString("fcm_token", token).putBoolean("fcm_token_generated_new", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
