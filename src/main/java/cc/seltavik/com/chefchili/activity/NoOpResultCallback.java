/*
 * Email-link callback that ignores its activity argument and does nothing on success or failure.
 */
package cc.seltavik.com.chefchili.activity;

import callbacks.EmailLinkCallback;

class NoOpResultCallback implements EmailLinkCallback {
    NoOpResultCallback(RecipeDetailActivity activity) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
