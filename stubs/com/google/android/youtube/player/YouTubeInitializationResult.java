/*
 * Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here); only
 * the members called. Why a player could not be initialised.
 */
package com.google.android.youtube.player;

/**
 * Only two values; the library has many more.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    DEVELOPER_KEY_INVALID
}
