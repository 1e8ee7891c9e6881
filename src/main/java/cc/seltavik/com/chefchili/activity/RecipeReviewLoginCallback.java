package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import com.seltavik.cc.vitaminK.R;

import callbacks.LoginCallback;

/**
 * Runs after a login started from the recipe detail: refreshes the recipe, then goes on with what
 * asked for it (the reviews, the photo screen or a report).
 */
class RecipeReviewLoginCallback implements LoginCallback {
    final RecipeDetailActivity activity;
    final View view;
    final Runnable next;

    RecipeReviewLoginCallback(RecipeDetailActivity activity, View view, Runnable next) {
        this.activity = activity;
        this.view = view;
        this.next = next;
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.getInstance(activity.activeActivity).trackEvent("login_behaviour", "Firebase login", "from recipe review");
        final ProgressDialog progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage(activity.getString(R.string.loading_data));
        progressDialog.show();
        // Waits 2.5 s behind a progress dialog. Handler() binds to the calling thread's looper, so
        // this needs a looper thread.
        new Handler().postDelayed(() -> completeLogin(progressDialog), 2500);
    }

    private void completeLogin(ProgressDialog progressDialog) {
        activity.refreshRecipeData(true);
        progressDialog.dismiss();
        // The next step runs 150 ms after the dialog is dismissed.
        new Handler().postDelayed(() -> runNext(), 150);
    }

    private void runNext() {
        next.run();
    }

    @Override
    public void start() {
    }

    @Override
    public void onProgress(int phase, int status) {

    }

    @Override
    public void onFailure() {

    }
}
