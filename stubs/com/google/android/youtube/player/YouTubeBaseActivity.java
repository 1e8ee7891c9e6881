/*
 * Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here); only
 * the members called. The base activity for screens that host a player.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
