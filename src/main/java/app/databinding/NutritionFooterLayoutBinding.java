/*
 * Builds a root-only binding through NoVariableBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds nutrition_footer_layout. Nothing reads its views through the binding, so only the root is bound.
 */
public class NutritionFooterLayoutBinding extends NoVariableBinding {
    public NutritionFooterLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One slot and a null id table: the array holds just the root at index 0, which the base
        // class reads as bindings[0].
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
