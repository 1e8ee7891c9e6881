/*
 * Builds a binding for activity_filter_layout that holds only its root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds activity_filter_layout. Nothing reads its views through the binding, so only the root is bound.
 */
public class ActivityFilterLayoutBinding extends NoVariableBinding {
    public ActivityFilterLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Count 1 leaves just the root slot; the null id map means no child ids are looked up.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
