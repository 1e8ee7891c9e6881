/*
 * Maps the yoga pose detail layout to typed fields. The id table places five views in slots 1 to 5
 * of the array that mapBindings fills. The private constructor casts those same slots into the
 * fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds yoga_detail.
 */
public class YogaDetailBinding extends NoVariableBinding {
    /**
     * Static and shared by every instance; it is filled once, when the class loads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.yoga_title, 1);
        sViewsWithIds.put(R.id.video_layout, 2);
        sViewsWithIds.put(R.id.image_layout, 3);
        sViewsWithIds.put(R.id.yoga_image, 4);
        sViewsWithIds.put(R.id.yoga_description, 5);
    }

    /** yoga_title: the pose's name. */
    public final TextView yogaTitle;
    /** video_layout: holds the YouTube player, shown when the pose has a video. */
    public final FrameLayout videoLayout;
    /** image_layout: holds the pose's picture, shown when there is no video. */
    public final FrameLayout imageLayout;
    /** yoga_image: the pose's picture. */
    public final ImageView yogaImage;
    /** yoga_description: how to do the pose. */
    public final TextView yogaDescription;

    public YogaDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the highest id slot, 5, plus one. The count must stay at least the highest
        // slot plus one so that slot 5 exists in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private YogaDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        yogaTitle = (TextView) bindings[1];
        // Both frames are cast to FrameLayout, so the layout must declare each of them as one.
        videoLayout = (FrameLayout) bindings[2];
        imageLayout = (FrameLayout) bindings[3];
        yogaImage = (ImageView) bindings[4];
        yogaDescription = (TextView) bindings[5];
    }
}
