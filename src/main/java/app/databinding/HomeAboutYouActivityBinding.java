package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds home_about_you_activity. Nothing reads its views through the binding, so only the root is bound.
 */
public class HomeAboutYouActivityBinding extends NoVariableBinding {
    public HomeAboutYouActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
