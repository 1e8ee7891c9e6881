/*
 * Handles the result of reporting a user. On success it stores a status of 1 for the reported id,
 * and for a second id when one is given, on a background thread, then refreshes recipe data 300 ms
 * later on the main thread. On failure it only shows a toast and closes the dialog.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.UserStatus;

import callbacks.EmailLinkCallback;

class ReportUserCallback implements EmailLinkCallback {
    final RecipeDetailActivity activity;
    final String userId;
    final long timeStamp;
    final String alternateUserId;
    final Context context;
    final ProgressDialog dialog;

    ReportUserCallback(RecipeDetailActivity activity, String userId, long timeStamp, String alternateUserId, Context context, ProgressDialog dialog) {
        this.activity = activity;
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.alternateUserId = alternateUserId;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // Saving runs on a new background thread, which ends after it. The toast and the dismiss
        // happen at once, without waiting for the save.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> saveReport(userId, timeStamp, alternateUserId));
        // shutdown does not block; the queued save still runs and the thread ends after it.
        executor.shutdown();
        AppUtils.showToast(context, R.string.report_user_success);
        dialog.dismiss();
    }

    @Override
    public void onFailure(Exception e) {
        AppUtils.showToast(context, R.string.report_fail);
        dialog.dismiss();
    }

    private void saveReport(String userId, long timeStamp, String alternateUserId) {
        UserStatus status = new UserStatus(userId, 1, timeStamp);
        activity.recipeStore.addUserStatus(status);
        // The second record is skipped when alternateUserId is null or equals userId ignoring
        // case.
        if (alternateUserId != null && !alternateUserId.equalsIgnoreCase(userId)) {
            status = new UserStatus(alternateUserId, 1, timeStamp);
            activity.recipeStore.addUserStatus(status);
        }
        // new Handler() needs the calling thread's Looper, which the executor thread lacks, so the
        // delay is scheduled from the UI thread.
        activity.runOnUiThread(() -> scheduleRefresh());
    }

    private void scheduleRefresh() {
        new Handler().postDelayed(() -> refreshRecipeDetails(), 300);
    }

    private void refreshRecipeDetails() {
        activity.refreshRecipeData(true);
    }
}
