/*
 * When the blink animation ends, sets both tv_dairy_value and tv_calories_burned to the photos
 * title if the timer's showingPhotos is true, otherwise to the video title.
 */
package cc.seltavik.com.chefchili.activity;

import com.seltavik.cc.vitaminK.R;

import callbacks.ActionCallback;

class SetTitleCallback implements ActionCallback {
    final BlinkingTitleTimer timer;

    SetTitleCallback(BlinkingTitleTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        String title = timer.activity.getString(timer.showingPhotos ? R.string.user_photos_title : R.string.user_video_title);
        timer.activity.binding.tv_dairy_value.setText(title);
        timer.activity.binding.tv_calories_burned.setText(title);
    }
}
