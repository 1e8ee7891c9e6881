/*
 * The constructor only builds the root-only array and passes it up to NoVariableBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds activity_home_login. Nothing reads its views through the binding, so only the root is bound.
 */
public class ActivityHomeLoginBinding extends NoVariableBinding {
    public ActivityHomeLoginBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 1 leaves room for the root alone.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
