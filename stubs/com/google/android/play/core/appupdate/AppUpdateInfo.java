/*
 * Stand-in for Play in-app update (com.google.android.play:app-update, not served here): the Play
 * Store is not reachable, so no update is ever available.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE */
    public int updateAvailability() {
        return 1;
    }

    /** InstallStatus.UNKNOWN */
    public int installStatus() {
        return 0;
    }
}
