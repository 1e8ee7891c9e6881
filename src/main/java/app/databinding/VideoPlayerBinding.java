/*
 * Maps the video player dialog's views to typed fields. The static table assigns slots 1 to 3 in
 * the array that mapBindings fills, and the private constructor reads those same slots. The table
 * and the constructor must therefore change together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds dialog_video_player: the video, the progress bar shown while it loads, and the
 * close button.
 */
public class VideoPlayerBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.close_button, 3);
    }

    public final VideoView videoView;
    /**
     * Bound from progress_bar; the field name differs from the id.
     */
    public final ProgressBar loadingView;
    public final ImageView closeButton;

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the highest, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VideoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        videoView = (VideoView) bindings[1];
        loadingView = (ProgressBar) bindings[2];
        closeButton = (ImageView) bindings[3];
    }
}
