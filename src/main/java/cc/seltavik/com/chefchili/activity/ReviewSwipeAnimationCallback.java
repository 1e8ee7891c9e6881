/*
 * Disables the tapped review row while its click animation runs, then enables it again and has the
 * owning UserReviewsActivity open the recipe detail for the stored position.
 */
package cc.seltavik.com.chefchili.activity;

import android.view.View;

import callbacks.ActionCallback;

class ReviewSwipeAnimationCallback implements ActionCallback {

    final UserReviewsActivity activity;
    final View view;
    final int position;

    ReviewSwipeAnimationCallback(UserReviewsActivity owner, View view, int position) {
        this.activity = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onStart() {
        view.setEnabled(false);
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        activity.openRecipeDetail(position);
    }
}
