/*
 * Plays one video by id from the intent extras and can start it on its own. onCreate drops the
 * title bar, then checks the session state. When the state is 0, it restarts the app and closes
 * this screen. Otherwise it inflates the layout and reads the extras, which fetches the API key
 * and initializes the player fragment. onInitializationSuccess then cues the video and, with
 * autoplay set, starts it 50 ms later.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import app.background.FetchApiKeyTask;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import callbacks.EmailLinkCallback;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Read from the bk_image_name extra; empty when the extra is missing.
     */
    private String videoId;
    private boolean autoPlay;
    private YouTubePlayer youTubePlayer;
    private String apiKey;

    /**
     * Uses the cached key, or fetches and stores it before initializing the player. A failed fetch
     * leaves the player uninitialized and says so.
     */
    private void fetchApiKey() {
        SharedPreferences prefs = GlobalApplication.getPreferences(this);
        apiKey = prefs.getString("sp_youtube_api_key", null);
        if (apiKey != null) {
            initPlayer();
        } else {
            System.out.println("Api key is missing");
            new FetchApiKeyTask(prefs.edit(), new EmailLinkCallback() {

                @Override
                public void onFailure(Exception e) {
                    AppUtils.showToast(YoutubePlayerActivity.this, R.string.download_unsuccessful_msg);
                }

                @Override
                public void onSuccess() {
                    apiKey = prefs.getString("sp_youtube_api_key", null);
                    if (apiKey != null) {
                        initPlayer();
                    }
                }
            }).execute();
        }
    }

    private void inflateLayout() {
        DataBindingUtil.setContentView(this, R.layout.youtube_player);
    }

    private void initPlayer() {
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        fragment.initialize(apiKey, this);
    }

    /**
     * Relies on youTubePlayer having been set by onInitializationSuccess, which is the only place
     * that schedules this call.
     */
    private void playVideo() {
        youTubePlayer.play();
    }

    private void readExtras() {
        Bundle arguments = getIntent().getExtras();
        videoId = arguments.getString("bk_image_name", "");
        autoPlay = arguments.getBoolean("bk_auto_play", false);

        // Runs after inflateLayout in onCreate, since initPlayer looks up the fragment in that
        // layout.
        fetchApiKey();
    }

    private boolean handleRestart() {
        // Close this screen when the session state is 0
        AppSessionUtils.refreshState();
        // onBackPressed follows restartApp so this screen also closes; returning true makes
        // onCreate skip the layout and player setup.
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(YoutubePlayerActivity.this);
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setShowFullscreenButton(false);
        youTubePlayer.setFullscreen(false);
        // Only a fresh, non-restored player is cued; with autoplay on, the play call is posted 50
        // ms later through a handler on the current thread.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoId);
            if (autoPlay) {
                new Handler().postDelayed(YoutubePlayerActivity.this::playVideo, 50);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and inflateLayout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        if (handleRestart()) {
            return;
        }
        
        inflateLayout();
        readExtras();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A failed init and a failed key fetch both end in the same toast, and the screen stays
        // open without a player.
        System.err.println("Youtube Initialization Failure, check API keys:" + errorReason.toString());
        AppUtils.showToast(YoutubePlayerActivity.this, R.string.download_unsuccessful_msg);

    }


}
