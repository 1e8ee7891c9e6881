/*
 * Action callback that keeps tv_icon_edit disabled while an action runs. It then re-enables it and
 * opens FullScreenViewActivity with the recipe's video URL under bk_image_name, plus that view's
 * screen position and size.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import callbacks.ActionCallback;

class FullScreenImageCallback implements ActionCallback {
    final RecipeDetailActivity activity;
    final View view;

    FullScreenImageCallback(RecipeDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onStart() {
        activity.binding.tv_icon_edit.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.binding.tv_icon_edit.setEnabled(true);
        Bundle args = new Bundle();
        args.putString("bk_image_name", activity.recipe.getVideoUrl());
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels. These are
        // sent as loc, with width and height, so the next screen gets the view's on-screen bounds.
        int[] startingLocation = new int[2];
        activity.binding.tv_icon_edit.getLocationOnScreen(startingLocation);
        args.putIntArray("loc", startingLocation);
        args.putInt("width", activity.binding.tv_icon_edit.getWidth());
        args.putInt("height", activity.binding.tv_icon_edit.getHeight());
        Intent intent = new Intent(view.getContext(), FullScreenViewActivity.class);
        intent.putExtras(args);
        activity.startActivity(intent);
    }
}
