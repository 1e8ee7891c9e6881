/*
 * Maps the yoga list screen's header and pose list to typed fields. The static table gives each id
 * a slot from 1 to 4 in the array that mapBindings fills, and the private constructor reads the
 * same slots. Adding a view therefore needs a table entry, a larger count and a new cast.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds yoga_list_activity.
 */
public class YogaListBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_background, 1);
        sViewsWithIds.put(R.id.header_icon, 2);
        sViewsWithIds.put(R.id.header_title, 3);
        sViewsWithIds.put(R.id.yoga_list, 4);
    }

    /** header_background: the body part's header picture. */
    public final ImageView headerBackground;
    /** header_icon: the body part's icon. */
    public final ImageView headerIcon;
    /** header_title: the body part's name. */
    public final TextView headerTitle;
    /** yoga_list: the poses for that body part. */
    public final RecyclerView yogaList;

    public YogaListBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the highest, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private YogaListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        headerBackground = (ImageView) bindings[1];
        headerIcon = (ImageView) bindings[2];
        headerTitle = (TextView) bindings[3];
        // yoga_list must be an androidx RecyclerView for this cast to hold.
        yogaList = (RecyclerView) bindings[4];
    }
}
