/*
 * Stand-in for androidx.databinding:databinding-runtime (not served here): the base of the
 * app's bindings. It finds the bound views in a layout's tree (the root by its "layout/..." tag,
 * the others by id) and keeps the pending-rebind bookkeeping that the bindings drive.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;
    private boolean mPendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /** Runs the pending bindings at once, on the calling thread. */
    public void executePendingBindings() {
        mPendingRebind = false;
        executeBindings();
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts to the root's queue, whereas the library waits for the next Choreographer frame on
        // API 16 and later.
        mRoot.post(() -> {
            synchronized (this) {
                if (!mPendingRebind) {
                    return;
                }
            }
            executePendingBindings();
        });
    }

    /** Marks the root as belonging to this binding. */
    protected void setRootTag(View view) {
        // Plain setTag replaces the view's own tag, whereas the library stores the binding under
        // its dataBinding id key.
        view.setTag(this);
    }

    /**
     * Collects the views of a layout into slots: the root, tagged "layout/<name>_0", takes slot 0;
     * every other view whose id the table names takes that slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        // Unlike the library, views tagged binding_N are never mapped, and includes is ignored.
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            if (bindings[0] == null) {
                bindings[0] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** The layouts included in a binding's layout; the app's bindings include none. */
    protected static class IncludedLayouts {
    }
}
