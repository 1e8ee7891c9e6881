/*
 * Shows the signed-in user's reviews in a list. The reviews are observed through ReviewViewModel
 * right away when data is already synced or there is no Firebase login; otherwise the observing
 * waits until a CrossAppSyncTask completes. Each non-empty load in showReviews replaces the
 * reviews list, the adapter, the recipe id list and the swipe helper together, so one position
 * indexes all of them alike. A tap plays a click animation and then opens RecipeDetailActivity, or
 * a premium dialog if the recipe is locked. A left swipe asks to delete the review and a right
 * swipe opens the review editor. Returning from the detail screen, or from the editor with a
 * change flag set, observes the reviews again.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ReviewsAdapter;
import app.background.CrossAppSyncTask;
import app.centralized.CentralizedActivity;
import app.data.RecipeStore;
import app.databinding.ActivityUserReviewsBinding;
import app.callbacks.CategoryClickListener;
import app.callbacks.SyncCallback;
import app.model.Review;
import app.recipes.ReviewViewModel;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserReviewsActivity extends CentralizedActivity {

    private CategoryClickListener itemClickListener;
    private ActivityUserReviewsBinding binding;
    private String userId;
    /**
     * Set only by showReviews when a load is non-empty and null until then; deleteReview removes
     * entries from it in place.
     */
    private ArrayList<Review> reviews;
    private ReviewsAdapter adapter;
    private ItemTouchHelper swipeHelper;
    /**
     * Recipe ids in the same order as reviews. The whole list is handed to RecipeDetailActivity
     * together with the tapped position.
     */
    private ArrayList<Integer> recipeIds;
    private ReviewViewModel reviewViewModel;
    private Observer<ArrayList<Review>> reviewsObserver;
    /**
     * Set to this in initViews and cleared in finish; the sync callbacks check it and skip their
     * UI work once the activity has finished.
     */
    private Activity hostActivity;
    private SharedPreferences preferences;
    /**
     * Shared by every swipe draw; only its color changes between the two swipe directions.
     */
    private final Paint paint = new Paint();
    /**
     * Adapter position of the last swiped row; onActivityResult refreshes this row when the editor
     * (request 1888) returns.
     */
    private int swipedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout or view setup when the session check has already restarted the
        // app and finished this activity.
        if (finishIfRestricted()) return;
        initBinding();
        initViews();

    }

    /**
     * Refreshes the shared session state. When the state reads 0, it restarts the app, finishes
     * this activity and returns true so that onCreate stops.
     */
    private boolean finishIfRestricted() {
        AppSessionUtils.refreshState();
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(this);
            finish();
            return true;
        }
        return false;
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_reviews);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void showNoReviews() {
        binding.reviewsRecycler.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.noReviewsText.setText(getResources().getString(R.string.no_reviews));
        binding.noReviewsText.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a confirmation dialog that cannot be cancelled and has a custom centered title. Its
     * positive button calls deleteReview and its negative button calls dismissDialog, both with
     * the swiped position.
     */
    private void showDeleteDialog(int position) {
        final TextView title = new TextView(UserReviewsActivity.this);
        // Title Properties
        title.setText(getResources().getString(R.string.alert_title));
        title.setBackgroundColor(ContextCompat.getColor(this, R.color.action_bar_color));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(UserReviewsActivity.this);
        builder.setCancelable(false).setCustomTitle(title)
                .setMessage(R.string.shopping_remove_from_list_mgs).setPositiveButton(R.string.shopping_ingredient_delete,
                        (dialog, which) -> deleteReview(position, dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(position, dialog, which));
        final AlertDialog dialog = builder.show();
        // The button and message views exist only after show(), so they are looked up here. A null
        // transformation method removes any text transformation, such as all caps, from the button
        // labels.
        Button positiveButton = dialog.findViewById(android.R.id.button1);
        positiveButton.setTransformationMethod(null);
        Button negativeButton = dialog.findViewById(android.R.id.button2);
        negativeButton.setTransformationMethod(null);
        TextView messageText = dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Right-swipe action. With a Firebase login, it opens RecipeReviewsActivity in edit mode for
     * this review's recipe under request 1888. Without one, it only refreshes the row at that
     * position.
     */
    private void openReviewEdit(int position) {
        if (isFirebaseLogin()) {
            Intent intent = new Intent(this, RecipeReviewsActivity.class);
            intent.putExtra("term_id", reviews.get(position).getRecipeId());
            intent.putExtra("term_name", reviews.get(position).getTermName());
            intent.putExtra("imageName", reviews.get(position).getImageName());
            intent.putExtra("intent_for_review_edit", true);
            intent.putExtra("intent_form_user_review", true);
            startActivityForResult(intent, 1888);
        } else {
            adapter.refreshItem(position);
        }
    }

    private void openPremiumStore(DialogInterface dialog, int which) {
        AppUtils.openPlayStorePage(UserReviewsActivity.this, "com.ma.chefchili.premium");
    }

    private void saveUnlockTime() {
        // Stores the current time plus 86400000 ms, which is 24 hours. openRecipeDetail treats
        // locked recipes as open until that time.
        getPrefs(UserReviewsActivity.this).edit().putLong("recipes_unlocked_till_time", System.currentTimeMillis() + 86400000L).apply();
    }

    private void showRewardedVideo(DialogInterface dialog, int which) {
        // The ad is shown only when the network check passes and HomeActivity has a shared
        // instance. saveUnlockTime is passed to it as the callback.
        if (AppUtils.isNetworkAvailable(UserReviewsActivity.this, true) && HomeActivity.sharedInstance != null) {
            HomeActivity.sharedInstance.showRewardedAd(UserReviewsActivity.this, () -> saveUnlockTime());
        }
    }

    /**
     * Tap handler for a review row. It runs a click animation with duration argument 450, and the
     * callback disables the row during the animation and opens the recipe detail when it ends.
     */
    private void animateItemClick(View view, int position) {
        AppUtils.animateClick(view, 450, new ReviewSwipeAnimationCallback(this, view, position));
    }

    final void openRecipeDetail(int position) {
        // Does nothing while no reviews are loaded.
        if (reviews != null && reviews.size() > 0) {
            // A recipe is locked when it is not available, the user is not premium and the unlock
            // time has passed. For example, with recipes_unlocked_till_time unset, the default 0
            // is always at or before now, so an unavailable recipe opens the premium dialog
            // instead of the detail screen.
            if (!reviews.get(position).isAvailable() && !GlobalApplication.isPremium(preferences) && (System.currentTimeMillis() >= preferences.getLong("recipes_unlocked_till_time", 0))) {
                HomeActivity.initSyncManager(this);
                new AlertDialog.Builder(this).setMessage(R.string.lock_recipes_click_premium_msg)
                        .setTitle(R.string.sub_title_get_premium_version)
                        .setPositiveButton(R.string.go_premium_alert_txt, (dialogInterface, which) -> openPremiumStore(dialogInterface, which))
                        .setNegativeButton(R.string.watch_video, (dialogInterface, which) -> showRewardedVideo(dialogInterface, which))
                        .show();
                return;
            }
            Bundle data = new Bundle();
            Intent intent = new Intent(UserReviewsActivity.this, RecipeDetailActivity.class);
            // The position indexes recipeIds directly, because showReviews builds that list in the
            // same order as the reviews.
            data.putInt("selectedRecipePos", position);
            data.putInt("recipe_count", recipeIds.size());
            data.putIntegerArrayList("recipe_id_list", recipeIds);
            intent.putExtras(data);
            // Request 730 makes onActivityResult observe the reviews again when the detail screen
            // closes.
            startActivityForResult(intent, 730);
        }
    }


    /**
     * Sets up the toolbar, the optional ad view, the list and the handlers, then chooses how the
     * reviews are loaded.
     */
    private void initViews() {
        hostActivity = this;
        preferences = getPrefs(UserReviewsActivity.this);
        setupHomeToolbar(FirestoreDataSync.currentUserDisplayName(UserReviewsActivity.this), true, null, null);
        if (!GlobalApplication.isAdFree(preferences)) {
            try {
                setupAdView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.reviewsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.loadingView.setVisibility(View.GONE);
        binding.noReviewsText.setVisibility(View.GONE);
        // If userId is null, both load paths skip observing, and the list stays empty with no
        // message shown.
        userId = FirestoreDataSync.currentUserId();

        binding.reviewsRecycler.setLayoutManager(layoutManager);
        reviewViewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        recipeIds = new ArrayList<>();
        // Both handlers are stored in fields so that every observe call and every adapter gets the
        // same instances.
        itemClickListener = this::animateItemClick;
        reviewsObserver = this::onReviewsLoaded;
        // Loads at once when the data is already synced or the user is not logged in through
        // Firebase. Otherwise the reviews are observed only after the sync task reports
        // completion.
        if (GlobalApplication.isDataSynced || !isFirebaseLogin()) {
            if (reviewViewModel != null && userId != null) {
                reviewViewModel.getUserReviews(userId).observe(this, reviewsObserver);
            }
            binding.loadingView.setVisibility(View.GONE);
        } else {
            try {
                // Each callback posts its UI change through runOnUiThread and is skipped after
                // finish has cleared hostActivity.
                new CrossAppSyncTask(new SyncCallback() {
                    @Override
                    public void onStarted() {
                        if (hostActivity != null) {
                            runOnUiThread(this::showProgress);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (hostActivity != null) {
                            runOnUiThread(this::hideProgress);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (hostActivity != null) {
                            runOnUiThread(this::loadReviews);
                        }
                    }

                    private void loadReviews() {
                        try {
                            if (reviewViewModel != null && userId != null) {
                                // hostActivity is this activity, cast to LifecycleOwner so that
                                // the observation follows this activity's lifecycle.
                                reviewViewModel.getUserReviews(userId).observe((LifecycleOwner) hostActivity, reviewsObserver);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (binding.loadingView != null) {
                            binding.loadingView.setVisibility(View.GONE);
                        }
                    }

                    private void hideProgress() {
                        if (binding.loadingView != null) {
                            binding.loadingView.setVisibility(View.GONE);
                        }
                    }

                    private void showProgress() {
                        if (binding.loadingView != null) {
                            binding.loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }).execute();
            } catch (Exception e) {
                // If the task cannot be created or started, the loading view is hidden so that it
                // does not stay on screen.
                e.printStackTrace();
                binding.loadingView.setVisibility(View.GONE);
            }
        }

    }

    private void onReviewsLoaded(ArrayList<Review> loaded) {
        showReviews(loaded);
    }

    /**
     * Runs on a background thread. It deletes the stored reviews for the recipe id and then calls
     * countReviews for that user and recipe. Errors are printed and not rethrown, so the list has
     * already changed whatever the outcome here.
     */
    private static void deleteReviewFromDb(Review review) {
        try {
            RecipeStore store = GlobalApplication.getRecipeStore();
            store.deleteReviews(review.getRecipeId());
            store.countReviews(review.getUserId(), review.getRecipeId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positive button of the delete dialog. It clears the review's rating, text, vote counts and
     * relation value, stamps it with the current time and saves it through FirestoreDataSync. The
     * local store delete runs on a one-off executor; shutdown() lets the queued task finish and
     * then ends the thread. The row is removed from reviews right away.
     */
    private void deleteReview(int position, DialogInterface dialog, int which) {
        Review review = reviews.get(position);
        review.setUserRate(0);
        review.setUserReview(null);
        review.setTimeStamp(System.currentTimeMillis());
        review.setVoteUpCount(0);
        review.setVoteDownCount(0);
        review.setRelationValue(0);
        FirestoreDataSync.saveUserReview(review, true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> deleteReviewFromDb(review));
        executor.shutdown();
        reviews.remove(position);
        adapter.refreshAll();
        // When the last review is removed, the no-reviews message replaces the list.
        if (reviews.size() == 0) {
            showNoReviews();
        }
    }

    /**
     * Cancel leaves the review unchanged and refreshes its row.
     */
    private void dismissDialog(int position, DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.refreshItem(position);
    }

    /**
     * Null or empty data shows the no-reviews message only once data is synced. This keeps a load
     * that arrives before the sync finishes from showing the message.
     */
    private void showReviews(ArrayList<Review> data) {
        if (data != null && data.size() > 0) {
            reviews = data;
            adapter = new ReviewsAdapter(UserReviewsActivity.this, data, itemClickListener);
            binding.reviewsRecycler.setAdapter(adapter);
            recipeIds = new ArrayList<>();
            // The helper of an earlier load is taken off, so one swipe acts once.
            if (swipeHelper != null) {
                swipeHelper.attachToRecyclerView(null);
            }
            swipeHelper = new ItemTouchHelper(createSwipeCallback());
            swipeHelper.attachToRecyclerView(binding.reviewsRecycler);
            // Rebuilt on every load, so entry i here is the recipe of review i in the adapter.
            for (Review review : reviews) {
                recipeIds.add(review.getRecipeId());
            }
            // The loading view is hidden when offline, or when online and data is already synced.
            // When online but not yet synced, it is left as the sync callbacks set it.
            if (AppUtils.isNetworkAvailable(UserReviewsActivity.this)) {
                if (GlobalApplication.isDataSynced) {
                    binding.loadingView.setVisibility(View.GONE);
                }
            } else {
                binding.loadingView.setVisibility(View.GONE);
            }
        } else {
            System.out.println("Review not found");
            if (GlobalApplication.isDataSynced) {
                showNoReviews();
            }
        }
    }

    /**
     * Swipe-only callback: drag directions are 0, so onMove always returns false, and both left
     * and right swipes are accepted.
     */
    public ItemTouchHelper.SimpleCallback createSwipeCallback() {

        return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Saved for onActivityResult, which refreshes this row after the editor returns.
                int position = viewHolder.getAdapterPosition();
                swipedPosition = position;

                // A left swipe asks to delete. A right swipe opens the edit screen.
                if (direction == ItemTouchHelper.LEFT) {
                    showDeleteDialog(position);
                } else {
                    openReviewEdit(position);
                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    // The icon size is one third of the row height. For example, a 150 px row
                    // gives a 50 px icon placed 50 px in from the top, the bottom and the outer
                    // edge.
                    float iconSize = ((float) itemView.getBottom() - (float) itemView.getTop()) / 3.0F;
                    // A positive dX is a right swipe: the background runs from the row's left edge
                    // to dX and shows the edit icon.
                    if (dX > 0) {
                        paint.setColor(ContextCompat.getColor(itemView.getContext(), R.color.item_swipe_left_bg));
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, paint);
                        RectF iconDest = new RectF(itemView.getLeft() + iconSize, itemView.getTop() + iconSize, itemView.getLeft() + 2 * iconSize, itemView.getBottom() - iconSize);
                        try {
                            c.drawBitmap(AppUtils.getBitmapFromResource(hostActivity, R.drawable.edit_button_white), null, iconDest, paint);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (dX < 0) {
                        paint.setColor(ContextCompat.getColor(itemView.getContext(), R.color.item_swipe_right_bg));
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        c.drawRect(background, paint);
                        RectF iconDest = new RectF(itemView.getRight() - 2 * iconSize, itemView.getTop() + iconSize, itemView.getRight() - iconSize, itemView.getBottom() - iconSize);
                        try {
                            c.drawBitmap(AppUtils.getBitmapFromResource(hostActivity, R.drawable.delete_white), null, iconDest, paint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The default drawing then shifts the row itself by dX over the painted
                // background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
    }

    /**
     * Clears the view model, host and observer references after finishing; the sync callbacks test
     * hostActivity so that they stop updating the UI.
     */
    @Override
    public void finish() {
        super.finish();
        reviewViewModel = null;
        hostActivity = null;
        reviewsObserver = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 730:

                // Back from recipe detail: the user's reviews are always observed again.
                reviewViewModel.getUserReviews(userId).observe(this, reviewsObserver);

                break;
            case 1888:
                // Back from the editor: the reviews reload only when it reports a refresh or a
                // deletion. The swiped row is refreshed in every case.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean reviewUpdated = data.getBooleanExtra("is_recipe_refreshed", false);
                    boolean isReviewDeleted = data.getBooleanExtra("is_recipe_review_deleted", false);
                    if (reviewUpdated || isReviewDeleted) {
                        reviewViewModel.getUserReviews(userId).observe(this, reviewsObserver);
                    }
                }
                adapter.refreshItem(swipedPosition);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen to analytics on every start, including returns from other screens.
        AnalyticsTracker.getInstance(this).trackScreen("User detail View");
    }
}
