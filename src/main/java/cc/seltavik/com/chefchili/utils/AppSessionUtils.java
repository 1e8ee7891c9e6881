/*
 * Holds the session marker in a static field, which starts over with each process. init clears it,
 * refreshState clears it when GlobalApplication has no instance, and restartApp hands off to
 * AppUtils.launchSplash.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;

import cc.seltavik.com.chefchili.application.GlobalApplication;

/**
 * Tells whether this process went through the splash: the splash sets the state to 1, so a
 * screen restored into a fresh process (state 0) restarts the app.
 */
public class AppSessionUtils {

    /**
     * Public and static so the splash can set it directly; it lives only as long as the process.
     */
    public static int state;

    private AppSessionUtils() {
    }

    /** Starts a new session: nothing is known about this process yet. */
    public static void init() {
        state = 0;
    }

    /** A process whose application object is gone (or not made yet) has lost its session. */
    public static void refreshState() {
        // Only ever lowers the state; while an application instance exists, the state is left as
        // it was.
        if (GlobalApplication.getInstance() == null) {
            state = 0;
        }
    }

    /** Starts the app again at the splash, which opens a new session. */
    public static void restartApp(Activity activity) {
        AppUtils.launchSplash(activity);
    }
}
