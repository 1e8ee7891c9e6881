/*
 * Gives steps_activity a binding object with no view fields and passes the one-slot array from
 * mapBindings straight to the shared parent.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds steps_activity. Nothing reads its views through the binding, so only the root is bound.
 */
public class StepsActivityBinding extends NoVariableBinding {
    public StepsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
