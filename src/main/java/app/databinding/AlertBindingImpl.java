/*
 * Finds the alert layout's views in one scan of its view tree and passes them to AlertBinding,
 * cast to their widget types. The layout binds no variables, so invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear a dirty flag around the rebind that ViewDataBinding
 * schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class AlertBindingImpl extends AlertBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot in the array that mapBindings fills. Slot 0 is the root, so the six
     * ids take slots 1 to 6 and the array size is 7. For example, R.id.alert_title lands in slot 1
     * and becomes alertTitleText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.alert_title, 1);
        sViewsWithIds.put(R.id.alert_msg, 2);
        sViewsWithIds.put(R.id.alert_desc, 3);
        sViewsWithIds.put(R.id.ll, 4);
        sViewsWithIds.put(R.id.alert_not_now_button, 5);
        sViewsWithIds.put(R.id.alert_get_button, 6);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public AlertBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        // AlertBinding has no field for the root RelativeLayout, so this class keeps it. Its tag
        // is cleared before setRootTag stores this binding on the root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
