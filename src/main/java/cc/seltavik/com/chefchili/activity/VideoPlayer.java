/*
 * Plays the video at the URL in the bk_media_url extra in a window with no title bar and full
 * brightness, and closes when the close button is tapped. onCreate sets the video URI and
 * registers the prepared listener, which places the media controller inside video_view_fm and
 * starts playback. onPause saves whether the video was playing and its position, and onResume uses
 * them to continue from the same point.
 */
package cc.seltavik.com.chefchili.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import app.centralized.CentralizedActivity;
import app.databinding.VideoPlayerBinding;

import cc.seltavik.com.chefchili.utils.AppSessionUtils;

import com.seltavik.cc.vitaminK.R;

public class VideoPlayer extends CentralizedActivity {

    /**
     * Written in onPause and read in onResume. wasPlaying is cleared once used, so a later resume
     * without playback does not seek.
     */
    private int savedPosition;
    private boolean wasPlaying;
    private VideoPlayerBinding binding;
    private MediaController mediaController;

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_video_player);

    }

    /**
     * Runs once the video is prepared. The first time it hides the loading view, moves the
     * controller into video_view_fm at the bottom, then starts playback; when the video is
     * prepared again, after the surface came back, the video view resumes as it was left.
     */
    private void attachMediaController(MediaPlayer mp) {
        binding.loadingView.setVisibility(View.GONE);
        if (mediaController != null) {
            return;
        }
        // Created once; later prepares return above, so the controller is never added twice.
        mediaController = new VideoPlayerMediaController(this, binding.videoView.getContext());
        binding.videoView.setMediaController(mediaController);
        // The controller spans the full width at the bottom of the frame it is moved into.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.BOTTOM;
        mediaController.setLayoutParams(lParams);
        ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        ((FrameLayout) findViewById(R.id.video_view_fm)).addView(mediaController);
        binding.videoView.start();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set on the window, so it comes before
        // super.onCreate and the binding. A screenBrightness of 1.0 is the maximum.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = 1.0F;
        getWindow().setAttributes(attributes);
        super.onCreate(savedInstanceState);
        if(finishIfRestricted()) return;
        initBinding();
        loadVideo();
        setListeners();
    }

    private void loadVideo() {
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        String url = getIntent().getStringExtra("bk_media_url");
        binding.videoView.requestFocus();
        binding.videoView.setVideoURI(Uri.parse(url));
    }

    private boolean finishIfRestricted(){
        AppSessionUtils.refreshState();
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(this);
            finish();
            return true;
        }
        return false;
    }

    private void setListeners(){
        binding.videoView.setOnPreparedListener(this::attachMediaController);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video saves its position. Otherwise wasPlaying is set to false, so
        // onResume does nothing.
        if (binding.videoView.isPlaying()) {
            wasPlaying = true;
            savedPosition = binding.videoView.getCurrentPosition();
            binding.videoView.pause();
        } else {
            wasPlaying = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            wasPlaying = false;
            // Restores the saved position before starting; for example, a video paused at 42000 ms
            // continues from 42000 ms.
            binding.videoView.seekTo(savedPosition);
            binding.videoView.start();
        }

    }

}
