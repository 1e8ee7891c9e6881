/*
 * Looks up the full-screen image and its close button by id once, when the binding is built, and
 * keeps both as final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_fullscreen_view: the picture shown over the whole screen and its close button.
 */
public class ActivityFullscreenViewBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Both are ImageViews, so only these slot numbers tell them apart.
        sViewsWithIds.put(R.id.fullscreen_image, 1);
        sViewsWithIds.put(R.id.fullscreen_close, 2);
    }

    public final ImageView fullscreenImage;
    public final ImageView fullscreenClose;

    public ActivityFullscreenViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityFullscreenViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // Swapping the indexes here would still cast cleanly and silently exchange the image and
        // the close button.
        fullscreenImage = (ImageView) bindings[1];
        fullscreenClose = (ImageView) bindings[2];
    }
}
