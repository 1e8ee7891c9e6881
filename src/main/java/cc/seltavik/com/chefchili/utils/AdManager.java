/*
 * Keeps one process-wide instance holding the application context and at most one loaded
 * RewardedAd. The load callback fills rewardedAd, and showRewardedAd takes it out before showing,
 * so one ad is never shown twice. Dismissing an ad starts the next load. After a failed load the
 * field stays null until the next show attempt starts another load.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.seltavik.cc.vitaminK.R;

/**
 * The rewarded video that unlocks features (recipes for a day, the menu planner's daily count).
 * One ad is kept loaded; showing it runs the reward action once the video is watched, and the next
 * ad loads after it closes. With no ad loaded the user is told so and a new load starts.
 */
public class AdManager {
    /**
     * Created lazily by getInstance, which also initializes it, so the first caller's context
     * decides the stored application context.
     */
    private static AdManager instance;
    private Context context;
    private RewardedAd rewardedAd;
    private boolean initialized;

    private AdManager() {
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
            instance.initialize(context);
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return rewardedAd != null;
    }

    public void initialize(Context context) {
        // The application context is kept so the singleton holds no Activity after that activity
        // ends.
        this.context = context.getApplicationContext();
        initialized = true;
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        // The ad unit id comes from the admob_rewarded_id string resource.
        RewardedAd.load(context, context.getString(R.string.admob_rewarded_id), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd = null;
                System.out.println("admob rewarded onAdFailedToLoad " + error.getCode());
            }
        });
    }

    public void showRewardedAd(Activity activity, Runnable onRewarded) {
        if (rewardedAd == null) {
            AppUtils.showToast(activity, R.string.rewarded_video_unavailable_msg);
            loadRewardedAd();
            return;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before show, so isReady is false while the ad is on screen and until the next
        // load completes.
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadRewardedAd();
            }
        });
        // onRewarded runs only from the earned-reward callback; closing the ad early only starts a
        // reload.
        ad.show(activity, reward -> onRewarded.run());
    }
}
