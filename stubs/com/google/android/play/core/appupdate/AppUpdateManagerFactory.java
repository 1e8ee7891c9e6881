/*
 * Stand-in for Play in-app update (com.google.android.play:app-update, not served here): the Play
 * Store is not reachable, so no update is ever available.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
