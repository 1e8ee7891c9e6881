package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds cook_with_layout. Nothing reads its views through the binding, so only the root is bound.
 */
public class CookWithLayoutBinding extends NoVariableBinding {
    public CookWithLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
