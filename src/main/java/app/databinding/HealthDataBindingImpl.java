/*
 * Concrete binding for the health-data layout. Nine view ids map to slots 1 through 9, and
 * mapBindings fills a 10-slot array from the root. The private constructor casts the slots and
 * passes them to HealthDataBinding, keeping slot 0, the root RelativeLayout, to itself. With no
 * bound variables, the dirty flag is the binding's whole state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class HealthDataBindingImpl extends HealthDataBinding {

    /**
     * Views
     */
    private final RelativeLayout mRootLayout;
    /**
     * Include Files and views with unique id's
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each R.id to its slot. For example, R.id.type1_list maps to 6 and becomes type1List,
     * while R.id.yoga_top_bg maps to 4 and becomes yogaTopBackground.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.data_layout, 3);
        sViewsWithIds.put(R.id.yoga_top_bg, 4);
        sViewsWithIds.put(R.id.type1_text, 5);
        sViewsWithIds.put(R.id.type1_list, 6);
        sViewsWithIds.put(R.id.type2_text, 7);
        sViewsWithIds.put(R.id.type2_list, 8);
        sViewsWithIds.put(R.id.adView, 9);
    }

    // Non-zero while a rebind is pending; starts with every flag set
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
        mDirtyFlags = 0;
        }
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

    /**
     * Sets 1, not -1; hasPendingBindings() only tests for non-zero.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }


    /**
     * Constructor
     */
    public HealthDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the root slot 0 plus the nine ids; it must exceed the largest slot in
        // sViewsWithIds.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Casts follow HealthDataBinding's parameter order, starting with adView at bindings[9] and
     * ending with yogaTopBackground at bindings[4].
     */
    private HealthDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's view tag, then the next lines attach this binding to the root and mark
        // it pending once all fields exist.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
