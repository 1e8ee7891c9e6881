/*
 * Stand-in for Play in-app update (com.google.android.play:app-update, not served here): the Play
 * Store is not reachable, so no update is ever available.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // Answers at once without Play; the library asks the Play Store.
        return Tasks.forResult(new AppUpdateInfo());
    }

    /** No update is ever installed, so the listener never hears of one. */
    public void registerListener(InstallStateUpdatedListener listener) {
    }

    /** With no update available there is no flow to start. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return false;
    }
}
