/*
 * The constructor maps just the root and passes it to NoVariableBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds fragment_shopping_ingredient. Nothing reads its views through the binding, so only the root is bound.
 */
public class FragmentShoppingIngredientBinding extends NoVariableBinding {
    public FragmentShoppingIngredientBinding(DataBindingComponent bindingComponent, View root) {
        // A one-slot array: index 0 is the root, and nothing else is mapped.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
