/*
 * Gives each subclass a minimal ViewDataBinding lifecycle. The constructor tags the root and marks
 * the binding dirty, and the rebind it requests clears the flag without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layouts bind no variables: the views are found once at construction,
 * and a rebind only clears the dirty flag.
 */
public abstract class NoVariableBinding extends ViewDataBinding {
    /**
     * 1 flags a pending rebind and 0 flags none; the constructor's invalidateAll replaces the -1
     * start value.
     */
    private long mDirtyFlags = -1L;

    protected NoVariableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, since no variables are bound.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, after the root's layout tag was cleared just
        // above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
