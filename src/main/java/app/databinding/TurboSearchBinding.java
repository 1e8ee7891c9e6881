package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds turbo_search. Nothing reads its views through the binding, so only the root is bound.
 */
public class TurboSearchBinding extends NoVariableBinding {
    public TurboSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
