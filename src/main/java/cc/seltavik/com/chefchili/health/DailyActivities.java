package cc.seltavik.com.chefchili.health;

import android.app.Activity;

/**
 * Opened from the navigation drawer and the home health cards. Its screen is built by its own
 * issue; until then it is a bare Activity so that they can start it.
 */
public class DailyActivities extends Activity {
}
