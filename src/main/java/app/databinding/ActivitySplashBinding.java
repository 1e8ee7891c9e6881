/*
 * Finds one child view by id under the root and keeps it in a final field next to the root slot.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_splash: the progress bar that SplashActivity hides once setup ends.
 */
public class ActivitySplashBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 belongs to the root, so the only mapped view takes slot 1.
        sViewsWithIds.put(R.id.progress_bar, 1);
    }

    public final ProgressBar progressBar;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: one for the root and one for the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivitySplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        progressBar = (ProgressBar) bindings[1];
    }
}
