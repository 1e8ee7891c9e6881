/*
 * Reads the recipe from the launching intent, then loadReviews subscribes to the ReviewViewModel's
 * data, which feeds showOwnReview and showOtherReviews. The fields userId and ownReview are shared
 * state: loadReviews sets userId and showOwnReview sets ownReview. saveReview and deleteReview
 * read both fields to build what goes to FirestoreDataSync and the local recipe store. Both
 * actions close the screen through finishWith.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.adapters.TextRowAdapter;
import app.centralized.CentralizedActivity;
import app.databinding.ActivityRecipeReviewsBinding;
import app.model.Review;
import app.recipes.ReviewViewModel;
import callbacks.LoginCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

/**
 * The reviews of one recipe (term_id, term_name): the signed-in user writes, edits or deletes
 * their own, and reads the other users'. Writing needs a sign-in. Returns RESULT_OK with
 * is_recipe_refreshed after a save and is_recipe_review_deleted after a delete.
 */
public class RecipeReviewsActivity extends CentralizedActivity {

    private ActivityRecipeReviewsBinding binding;
    private ReviewViewModel reviewViewModel;
    private int termId;
    private String termName;
    private String userId;
    private Review ownReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe_reviews);
        // A missing term_id becomes 0, so the reviews are then looked up for recipe 0.
        termId = getIntent().getIntExtra("term_id", 0);
        termName = getIntent().getStringExtra("term_name");
        setupHomeToolbar(termName, true, null, null);
        setupAdView();
        binding.reviewRecipeName.setText(termName);
        binding.otherReviewsList.setLayoutManager(new LinearLayoutManager(this));
        binding.reviewSaveButton.setOnClickListener(v -> saveReview());
        binding.reviewDeleteButton.setOnClickListener(v -> deleteReview());
        // The view model must exist before loadReviews, which observes its data with this activity
        // as lifecycle owner, so deliveries stop when the screen is destroyed.
        reviewViewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        loadReviews();
    }

    /**
     * Both checks are needed: a Firebase login without a current user id still counts as signed
     * out.
     */
    private boolean isSignedIn() {
        return isFirebaseLogin() && FirestoreDataSync.currentUserId() != null;
    }

    /** The user's own review fills the form; the other users' reviews fill the list. */
    private void loadReviews() {
        // userId is re-read on every call, so after a sign-in started from saveReview the next
        // save uses the new id.
        userId = FirestoreDataSync.currentUserId();
        if (isSignedIn()) {
            reviewViewModel.getSingleReview(termId, userId).observe(this, this::showOwnReview);
        }
        // The other reviews are requested even when signed out, with an empty string passed
        // instead of a null user id.
        reviewViewModel.getReviewList(termId, userId == null ? "" : userId).observe(this, this::showOtherReviews);
    }

    private void showOwnReview(Review review) {
        // A review for a different recipe counts as none, so ownReview stays null and a later save
        // passes false as an existing review.
        ownReview = review != null && review.getRecipeId() == termId ? review : null;
        if (ownReview != null) {
            binding.reviewRating.setRating(ownReview.getUserRate());
            binding.reviewText.setText(ownReview.getUserReview());
        }
        // The delete button is hidden whenever ownReview is null, so deleteReview can only be
        // reached with a review present.
        binding.reviewDeleteButton.setVisibility(ownReview != null ? View.VISIBLE : View.GONE);
    }

    private void showOtherReviews(ArrayList<Review> reviews) {
        // The spinner is hidden on the first delivery, even when the list is empty.
        binding.reviewsProgress.setVisibility(View.GONE);
        ArrayList<String> rows = new ArrayList<>();
        for (Review review : reviews) {
            // Each row is the name plus the rounded rating, with any text on a second line; a
            // rating of 3.6 shows as "(4/5)".
            rows.add(review.getUserName() + " (" + Math.round(review.getUserRate()) + "/5)"
                    + (AppUtils.isNotEmpty(review.getUserReview()) ? "\n" + review.getUserReview() : ""));
        }
        binding.otherReviewsList.setAdapter(new TextRowAdapter(rows));
    }

    /** Without a sign-in the save asks for one first; the form stays as typed. */
    private void saveReview() {
        if (!isSignedIn()) {
            showLoginDialogIfNeeded(true, getString(R.string.sign_in_msg_review), null, true, true, false, new LoginCallback() {
                @Override
                public void start() {
                }

                @Override
                public void onSuccess() {
                    // This only reloads; nothing is saved until the user presses save again.
                    loadReviews();
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(int phase, int status) {
                }
            });
            return;
        }
        String text = binding.reviewText.getText().toString().trim();
        // A review needs a rating or some text. A rating of 0 with blank text is rejected, but a
        // rating of 0 with text is saved.
        if (binding.reviewRating.getRating() <= 0 && text.isEmpty()) {
            AppUtils.showToast(this, R.string.review_needs_rating);
            return;
        }
        Review review = new Review();
        review.setRecipeId(termId);
        review.setUserId(userId);
        review.setBaseUserId(userId);
        review.setUserName(FirestoreDataSync.currentUserDisplayName(this));
        review.setUserImageUrl(FirestoreDataSync.currentUserPhotoUrl());
        review.setTimeStamp(System.currentTimeMillis());
        review.setUserRate(binding.reviewRating.getRating());
        review.setUserReview(text);
        review.setAppId("787");
        review.setAppName(getString(R.string.app_name));
        review.setIsAnonymous(FirestoreDataSync.isAnonymousUser() ? 1 : 0);
        // ownReview != null tells saveUserReview whether a review by this user was already loaded
        // for this recipe.
        FirestoreDataSync.saveUserReview(review, ownReview != null);
        GlobalApplication.getRecipeStore().addReview(review);
        finishWith("is_recipe_refreshed");
    }

    /** As on the user's reviews screen: the remote review is blanked, the local one removed. */
    private void deleteReview() {
        // The review is kept but emptied. Rating, text and vote counts are reset and the timestamp
        // renewed, and it is saved as an existing review before the local copy is removed.
        ownReview.setUserRate(0);
        ownReview.setUserReview(null);
        ownReview.setTimeStamp(System.currentTimeMillis());
        ownReview.setVoteUpCount(0);
        ownReview.setVoteDownCount(0);
        ownReview.setAppId("787");
        ownReview.setAppName(getString(R.string.app_name));
        FirestoreDataSync.saveUserReview(ownReview, true);
        GlobalApplication.getRecipeStore().removeReview(ownReview);
        finishWith("is_recipe_review_deleted");
    }

    /**
     * The caller gets RESULT_OK with only the given key, set to true.
     */
    private void finishWith(String resultKey) {
        Intent result = new Intent();
        result.putExtra(resultKey, true);
        setResult(RESULT_OK, result);
        finish();
    }
}
