/*
 * Maps the root into a single slot and lets NoVariableBinding tag it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds lumen_promo. Nothing reads its views through the binding, so only the root is bound.
 */
public class LumenPromoBinding extends NoVariableBinding {
    public LumenPromoBinding(DataBindingComponent bindingComponent, View root) {
        // Index 0 is the root, and 1 is the slot count.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
