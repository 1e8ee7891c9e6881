/*
 * Connects a calorie-history layout to AndroidX data binding without binding any variables. A
 * static table gives 18 view ids their slots, 1 to 18, in the array that mapBindings fills from
 * the inflated root, with the root itself in slot 0. The private constructor casts each slot to
 * its widget type, hands the views to the superclass, then marks the binding dirty. The only
 * mutable state is the dirty-flag word: invalidateAll sets it and executeBindings clears it, both
 * under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

public class CalorieHistoryBinding extends AbstractCalorieHistoryBinding  {

    /**
     * Null because the layout has no include tags for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. R.id.adView maps to 18, so bindings[18]
     * is cast to LinearLayout and passed as the first view to the superclass. Every slot must stay
     * below the 19 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rr_main_layout, 1);
        sViewsWithIds.put(R.id.iv_calories_change_duration, 2);
        sViewsWithIds.put(R.id.ll_date_selected, 3);
        sViewsWithIds.put(R.id.ll_start_date, 4);
        sViewsWithIds.put(R.id.tv_start_date, 5);
        sViewsWithIds.put(R.id.ll_end_date, 6);
        sViewsWithIds.put(R.id.tv_end_date, 7);
        sViewsWithIds.put(R.id.tv_go_custom, 8);
        sViewsWithIds.put(R.id.rv_daily_recent_activities, 9);
        sViewsWithIds.put(R.id.no_activity_text, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.ll_date_picker_main_start_date, 12);
        sViewsWithIds.put(R.id.date_picker_start_date, 13);
        sViewsWithIds.put(R.id.tv_ok_start_date, 14);
        sViewsWithIds.put(R.id.ll_date_picker_main_end_date, 15);
        sViewsWithIds.put(R.id.date_picker_end_date, 16);
        sViewsWithIds.put(R.id.tv_ok_end_date, 17);
        sViewsWithIds.put(R.id.adView, 18);
    }
    /**
     * Starts at -1L, with all bits set, so hasPendingBindings() reports a pending rebind from the
     * start. invalidateAll() then sets it to 1.
     */
    private long dirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;

    public CalorieHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // 19 slots: the root in slot 0 plus the 18 views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private CalorieHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Arguments follow the superclass parameter
        // order, not slot order, so moving one either sends a view to the wrong parameter or fails
        // its cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.DatePicker) bindings[16]
            , (android.widget.DatePicker) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ExpandableListView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root, which is kept here because it is not passed to the superclass.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding as the root view's tag so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        // dirtyFlags is read and written under this same lock in hasPendingBindings() and
        // executeBindings(). Changing it outside the lock would race with them.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for the initial -1 as well as for the 1 that invalidateAll sets.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No variables are bound here, so binding only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
}
