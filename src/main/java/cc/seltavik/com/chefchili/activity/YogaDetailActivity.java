/*
 * Shows one yoga entry from the intent extras: a title, an unescaped description, and either a
 * cued video or a fallback image, plus a banner ad for users who are not ad-free. onCreate caches
 * preferences, inflates the binding, then fills it. The video path gets an API key, initializes
 * the player fragment, and the player callback attaches a playback listener. The first playback
 * sets a preference flag. Once it is set, later detail screens preload an interstitial, and back
 * press shows one, with exitActivity finishing the screen after the ad.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.background.FetchApiKeyTask;
import app.centralized.CentralizedActivity;
import app.databinding.YogaDetailBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import callbacks.EmailLinkCallback;

public class YogaDetailActivity extends CentralizedActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Video id cued into the player; an empty or blank value selects the image layout instead.
     */
    private String mediaUrl;
    private String title;
    private int entityId;
    /**
     * Guards the first-play work so it runs once per activity instance, even if playback starts
     * again.
     */
    private boolean interstitialShown;
    private YouTubePlayer youTubePlayer;
    /**
     * Set in initPreferences; the playback listener and onBackPressed read it, so onCreate must
     * set it before either can run.
     */
    private SharedPreferences prefs;
    private YogaDetailBinding binding;
    private String apiKey;

    /**
     * The flag is written by a video's first playback, so only a detail screen opened after that
     * preloads the interstitial here.
     */
    private void showInterstitialIfNeeded() {
        if (prefs.getBoolean("sp_show_yoga_interstitial", false)) {
            loadInterstitialAd();
        }
    }

    /**
     * Uses the cached key if there is one. Otherwise the fetch task writes the key through the
     * editor and the callback reads it again. A failed fetch leaves the player uninitialized and
     * says so.
     */
    private void loadApiKey() {
        apiKey = getPrefs(this).getString("sp_youtube_api_key", null);
        if (apiKey != null) {
            initPlayer();
        } else {
            System.out.println("Api key is missing");
            new FetchApiKeyTask(getPrefsEditor(this), new EmailLinkCallback() {
                @Override
                public void onFailure(Exception e) {
                    AppUtils.showToast(YogaDetailActivity.this, R.string.download_unsuccessful_msg);
                }

                @Override
                public void onSuccess() {
                    apiKey = getPrefs(YogaDetailActivity.this).getString("sp_youtube_api_key", null);
                    if (apiKey != null) {
                        initPlayer();
                    }
                }
            }).execute();
        }
    }

    private void inflateLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.yoga_detail);
    }

    /**
     * Looks the fragment up in the inflated layout, so inflateLayout must have run; the result
     * arrives in onInitializationSuccess or onInitializationFailure.
     */
    private void initPlayer() {
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        fragment.initialize(apiKey, this);
    }

    /**
     * Callback for the interstitial. It calls the superclass directly because calling
     * onBackPressed here would go through this class's ad check again and show another ad.
     */
    private void exitActivity(boolean adShown) {
        super.onBackPressed();
    }

    private void populateContent() {
        // Show ad
        if (!GlobalApplication.isAdFree(getPrefs(this))) {
            try {
                setupAdView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Get data from bundle
        Bundle arguments = getIntent().getExtras();
        // Missing keys fall back to empty strings and 0; from the list screen, childId is the
        // category background drawable.
        mediaUrl = arguments.getString("bk_media_url", "");
        title = arguments.getString("title", "");
        entityId = arguments.getInt("entity", 0);
        String description = arguments.getString("description", "");
        String subtitle = arguments.getString("subtitle", "");
        int childId = arguments.getInt("childId", 0);

        binding.yogaTitle.setText(title);
        
        setupHomeToolbar(subtitle, true, null, null);

        // Analytics event
        AnalyticsTracker.getInstance(this).trackEvent("health_fitness", "Yoga name", title);

        // Set description
        description = description.replaceAll("\\\\n", "\n").replaceAll("\\\\t", "\t");
        // The description was unescaped just before this: a stored two-character backslash-n, as
        // in Breathe\nHold, becomes a real line break, and a backslash-t becomes a tab.
        binding.yogaDescription.setText(description);
        
        // A blank URL such as three spaces trims to length 0 and takes the image branch, as does a
        // device where preparation video is unsupported.
        if (AppUtils.isPreparationVideoSupported() && mediaUrl != null && mediaUrl.trim().length() > 0) {
            binding.videoLayout.setVisibility(View.VISIBLE);
            binding.imageLayout.setVisibility(View.GONE);
            loadApiKey();
        } else {
            binding.videoLayout.setVisibility(View.GONE);
            binding.imageLayout.setVisibility(View.VISIBLE);
            AppUtils.loadImage(this, binding.yogaImage, childId);
        }
    }

    private void initPreferences() {
        AppSessionUtils.refreshState();
        this.prefs = getPrefs(this);

        showInterstitialIfNeeded();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        if (youTubePlayer != null) {
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            youTubePlayer.setShowFullscreenButton(false);
            youTubePlayer.setFullscreen(false);
            // A restored player keeps its earlier state, so the listener and the cue are set only
            // on a fresh start.
            if (!wasRestored) {
                youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

                    @Override
                    public void onPlaying() {
                        if (!interstitialShown) {
                            // Run only once per screen
                            interstitialShown = true;

                            pauseAdBanner();

                            // Records the play against this entry and sets the flag that later
                            // screens and onBackPressed read.
                            FirestoreDataSync.addYogaCount(entityId, title);
                            prefs.edit().putBoolean("sp_show_yoga_interstitial", true).apply();
                        }
                    }

                    @Override
                    public void onBuffering(boolean isBuffering) {
                    }

                    @Override
                    public void onPaused() {
                    }

                    @Override
                    public void onStopped() {
                    }

                    @Override
                    public void onSeekTo(int i) {
                    }
                });

                youTubePlayer.cueVideo(mediaUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back normally when the user is ad-free or no video has set the flag yet; otherwise
        // it shows the interstitial and exitActivity finishes the screen afterwards.
        if (GlobalApplication.isAdFree(prefs)
				|| !prefs.getBoolean("sp_show_yoga_interstitial", false)) {
			super.onBackPressed();
		} else {
			// Show Ad on Exit
			showInterstitialAd(YogaDetailActivity.this::exitActivity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences come first because populateContent may start the player, whose listener
        // writes through prefs.
        initPreferences();
        inflateLayout();
        populateContent();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A failed init and a failed key fetch both end in the same toast; the screen stays open
        // without a player.
        System.err.println("Youtube Initialization Failure, check API keys:" + errorReason.toString());
        AppUtils.showToast(this, R.string.download_unsuccessful_msg);
    }
}
