package cc.seltavik.com.chefchili.activity;

import android.app.Activity;

/**
 * Opened from the navigation drawer. Its screen is built by its own issue; until then it is a
 * bare Activity so that the drawer can start it.
 */
public class AppliancesList extends Activity {
}
