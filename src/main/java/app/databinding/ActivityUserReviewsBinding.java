/*
 * Fills a four-slot array from the root, with the root at 0 and three views found by id at 1 to 3.
 * It then casts those slots into the public fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_user_reviews: the list of the user's reviews, its loading view and the
 * text shown when there are none.
 */
public class ActivityUserReviewsBinding extends NoVariableBinding {
    /**
     * The index each id gets here is the slot the private constructor reads, so changing one means
     * changing both.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.reviews_recycler, 1);
        sViewsWithIds.put(R.id.no_reviews_text, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
    }

    public final RecyclerView reviewsRecycler;
    public final TextView noReviewsText;
    public final ProgressBar loadingView;

    public ActivityUserReviewsBinding(DataBindingComponent bindingComponent, View root) {
        // Four is the highest index, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityUserReviewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // RecyclerView comes from AndroidX, so the layout must use that class or a subclass for
        // this cast to succeed.
        reviewsRecycler = (RecyclerView) bindings[1];
        noReviewsText = (TextView) bindings[2];
        loadingView = (ProgressBar) bindings[3];
    }
}
