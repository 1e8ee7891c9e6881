/*
 * Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here); only
 * the members called. The fragment draws nothing. initialize answers on the main thread: a blank
 * developer key fails, any other key gets a player. The player keeps the cued video; with no play
 * button drawn, a cued video starts at once, as play() does, and the playback listener hears
 * onPlaying when playback starts.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private Player player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.trim().isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            // A second initialize on the same fragment reports wasRestored true and hands back the
            // same player; in the library, wasRestored means restored from saved state.
            boolean restored = player != null;
            if (!restored) {
                player = new Player();
            }
            listener.onInitializationSuccess(this, player, restored);
        });
    }

    private static class Player implements YouTubePlayer {
        private PlaybackEventListener listener;
        private String videoId;
        /**
         * With no pause or stop, this stays true until the next cueVideo, so onPaused and
         * onStopped are never sent.
         */
        private boolean playing;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            play();
        }

        @Override
        public void play() {
            if (videoId != null && !playing) {
                playing = true;
                if (listener != null) {
                    listener.onPlaying();
                }
            }
        }
    }
}
