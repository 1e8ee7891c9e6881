/*
 * The public constructor has mapBindings find seven views by id under the root and put them in
 * slots 1 to 7 of an eight-slot array. The private constructor hands the array to the base class
 * and then casts each slot into its typed field. The fields are final and set once, so callers
 * read the views directly instead of searching the tree again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_recipe_reviews: the recipe's name, the user's own rating and text with save and
 * delete, and the list of the other users' reviews with its loading view.
 */
public class ActivityRecipeReviewsBinding extends NoVariableBinding {
    /**
     * Each put pairs a view id with its slot; the indices must stay unique and match the casts
     * below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.review_recipe_name, 1);
        sViewsWithIds.put(R.id.review_rating, 2);
        sViewsWithIds.put(R.id.review_text, 3);
        sViewsWithIds.put(R.id.review_save_button, 4);
        sViewsWithIds.put(R.id.review_delete_button, 5);
        sViewsWithIds.put(R.id.reviews_progress, 6);
        sViewsWithIds.put(R.id.other_reviews_list, 7);
    }

    public final TextView reviewRecipeName;
    public final RatingBar reviewRating;
    public final EditText reviewText;
    public final Button reviewSaveButton;
    public final Button reviewDeleteButton;
    public final ProgressBar reviewsProgress;
    public final RecyclerView otherReviewsList;

    public ActivityRecipeReviewsBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the root's slot plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityRecipeReviewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // An id missing from the layout leaves its slot null, so the field is null. A view of
        // another type under that id makes the cast throw ClassCastException.
        reviewRecipeName = (TextView) bindings[1];
        reviewRating = (RatingBar) bindings[2];
        reviewText = (EditText) bindings[3];
        reviewSaveButton = (Button) bindings[4];
        reviewDeleteButton = (Button) bindings[5];
        reviewsProgress = (ProgressBar) bindings[6];
        otherReviewsList = (RecyclerView) bindings[7];
    }
}
