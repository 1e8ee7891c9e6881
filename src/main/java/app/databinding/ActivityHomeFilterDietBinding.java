/*
 * Hands a one-slot array to NoVariableBinding, which tags the root and schedules a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds activity_home_filter_diet. Nothing reads its views through the binding, so only the root is bound.
 */
public class ActivityHomeFilterDietBinding extends NoVariableBinding {
    public ActivityHomeFilterDietBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root; the null table maps no ids.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
