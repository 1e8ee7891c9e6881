/*
 * Builds a binding for activity_home_filter_allergies that holds only its root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds activity_home_filter_allergies. Nothing reads its views through the binding, so only the root is bound.
 */
public class ActivityHomeFilterAllergiesBinding extends NoVariableBinding {
    public ActivityHomeFilterAllergiesBinding(DataBindingComponent bindingComponent, View root) {
        // Count 1 leaves just the root slot; the null id map means no child ids are looked up.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
