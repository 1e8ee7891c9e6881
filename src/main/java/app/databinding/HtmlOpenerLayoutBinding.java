/*
 * Gives NoVariableBinding an array that holds the root and nothing else.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds html_opener_layout. Nothing reads its views through the binding, so only the root is bound.
 */
public class HtmlOpenerLayoutBinding extends NoVariableBinding {
    public HtmlOpenerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // No id table is passed, so no child view is searched for.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
