/*
 * Abstract data-binding base that holds no views of its own; its constructor forwards the binding
 * component, root view and local-field count unchanged to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseScreenBinding extends ViewDataBinding {

   protected BaseScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
                ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
