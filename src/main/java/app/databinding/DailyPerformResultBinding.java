/*
 * Creates a root-only binding array and leaves the rest to NoVariableBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds daily_perform_result. Nothing reads its views through the binding, so only the root is bound.
 */
public class DailyPerformResultBinding extends NoVariableBinding {
    public DailyPerformResultBinding(DataBindingComponent bindingComponent, View root) {
        // The base class clears the root's tag from slot 0 and sets its own.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
