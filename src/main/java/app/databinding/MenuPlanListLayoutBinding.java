package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds menu_plan_list_layout. Nothing reads its views through the binding, so only the root is bound.
 */
public class MenuPlanListLayoutBinding extends NoVariableBinding {
    public MenuPlanListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
