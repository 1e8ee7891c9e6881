/*
 * Counts down and, on each tick, plays a 400 ms click animation on tv_dairy_value and flips
 * showingPhotos. SetTitleCallback reads that flag to choose the title.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.CountDownTimer;

import cc.seltavik.com.chefchili.utils.AppUtils;

class BlinkingTitleTimer extends CountDownTimer {
    final RecipeDetailActivity activity;
    boolean showingPhotos;

    BlinkingTitleTimer(RecipeDetailActivity activity, long time, long tick) {
        super(time, tick);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppUtils.animateClick(activity.binding.tv_dairy_value, 400, new SetTitleCallback(this));
        // Flipped only after animateClick returns, so the value SetTitleCallback reads depends on
        // when that call finishes.
        showingPhotos = !showingPhotos;
    }

    @Override
    public void onFinish() {
        System.out.println("CountDownTimer finished");
    }
}
