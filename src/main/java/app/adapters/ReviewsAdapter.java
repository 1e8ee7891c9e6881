/*
 * Shows a list of Review objects, one one_item_user_review row each, with the recipe name, the
 * user's rating on a RatingBar and the review text. Row taps go to a CategoryClickListener with
 * the holder's current adapter position. refreshAll and refreshItem let the owner rebind every
 * row, or a single row, after changing the list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.callbacks.CategoryClickListener;
import app.model.Review;

/**
 * The signed-in user's reviews (UserReviewsActivity): recipe name, rating and text per row. A tap
 * on a row is passed on with its position.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewHolder> {

    private final Context context;
    private final ArrayList<Review> reviews;
    /**
     * Reused here for review rows. onCategorySelected receives the tapped row view and its
     * position.
     */
    private final CategoryClickListener listener;

    public ReviewsAdapter(Context context, ArrayList<Review> reviews, CategoryClickListener listener) {
        this.context = context;
        this.reviews = reviews;
        this.listener = listener;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewHolder(LayoutInflater.from(context).inflate(R.layout.one_item_user_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        Review review = reviews.get(position);
        holder.name.setText(review.getTermName());
        holder.rating.setRating(review.getUserRate());
        holder.text.setText(review.getUserReview());
        // getAdapterPosition is read at tap time, so it follows earlier removals. While the row is
        // being removed it is RecyclerView.NO_POSITION (-1), and the listener receives that value
        // as it is.
        holder.itemView.setOnClickListener(v -> listener.onCategorySelected(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count comes from the list passed in, not a copy, so changes to it show only after
        // one of the refresh methods is called.
        return reviews.size();
    }

    /** After the list changed (a row removed). */
    public void refreshAll() {
        // Rebinds every row without item animations, which covers any change to the list.
        notifyDataSetChanged();
    }

    /** Redraws one row, e.g. to bring a swiped row back. */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    static class ReviewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RatingBar rating;
        final TextView text;

        ReviewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_review_recipe_name);
            rating = itemView.findViewById(R.id.user_review_rating);
            text = itemView.findViewById(R.id.user_review_text);
        }
    }
}
