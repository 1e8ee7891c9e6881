/*
 * Wraps the dialog's root through NoVariableBinding, with no child view fields to fill.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds dialog_firebase_link_account. Nothing reads its views through the binding, so only the root is bound.
 */
public class DialogFirebaseLinkAccountBinding extends NoVariableBinding {
    public DialogFirebaseLinkAccountBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 1 and a null id table leave only the root in the array.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
