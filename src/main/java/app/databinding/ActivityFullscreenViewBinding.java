package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds activity_fullscreen_view. Nothing reads its views through the binding, so only the root is bound.
 */
public class ActivityFullscreenViewBinding extends NoVariableBinding {
    public ActivityFullscreenViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
