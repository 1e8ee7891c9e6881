/*
 * Locates the exit dialog's views by id in one pass over the view tree and gives them to
 * ExitDialogBinding. With no bound variables, the dirty flag only records whether the rebind that
 * ViewDataBinding schedules has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class ExitDialogBindingImpl extends ExitDialogBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.adViewLayout, 1);
        sViewsWithIds.put(R.id.adView, 2);
        sViewsWithIds.put(R.id.exitTitle, 3);
        sViewsWithIds.put(R.id.exitMsg, 4);
        sViewsWithIds.put(R.id.exitYes, 5);
        sViewsWithIds.put(R.id.exitLater, 6);
    }
    private long mDirtyFlags = -1L;

    public ExitDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 7-slot array. Slot 0 holds the root, and slots 1 to 6 hold the views
        // listed in sViewsWithIds. For example, R.id.exitYes lands in slot 5, which becomes
        // exitYesButton.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ExitDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // The root arrives as the inherited rootLayout field from slot 0. Clearing its tag removes
        // the marker used while mapping, and setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Only one bit is ever set, since nothing else is tracked.
                    mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
