/*
 * Connects a video-sorting layout, whose root is a DrawerLayout, to AndroidX data binding without
 * binding any variables. A static table gives 22 view ids slots 1 to 22 in the array mapBindings
 * fills, and the private constructor casts each slot, root included, to its widget type for the
 * superclass. The dirty-flag word follows the same cycle as the calorie-history binding: the
 * constructor's invalidateAll sets it and executeBindings clears it, both under this object's
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

public class VideoSortingBinding extends AbstractVideoSortingBinding  {

    /**
     * Null because there are no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot index. R.id.nv maps to 22, the highest, which together with the
     * root at slot 0 gives the 23 slots below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.rewarded_video_label, 3);
        sViewsWithIds.put(R.id.marquee_text_video, 4);
        sViewsWithIds.put(R.id.watch_video_button, 5);
        sViewsWithIds.put(R.id.sync_progress_layout, 6);
        sViewsWithIds.put(R.id.progress_bar1, 7);
        sViewsWithIds.put(R.id.data_layout, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.transparent_layout, 10);
        sViewsWithIds.put(R.id.sorting_layout, 11);
        sViewsWithIds.put(R.id.sorting_by_group, 12);
        sViewsWithIds.put(R.id.popularity_radio_button, 13);
        sViewsWithIds.put(R.id.calorie_radio_button, 14);
        sViewsWithIds.put(R.id.alphabet_radio_button, 15);
        sViewsWithIds.put(R.id.sorting_order_group, 16);
        sViewsWithIds.put(R.id.ascending_radio_button, 17);
        sViewsWithIds.put(R.id.descending_radio_button, 18);
        sViewsWithIds.put(R.id.sorting_button, 19);
        sViewsWithIds.put(R.id.progress_bar, 20);
        sViewsWithIds.put(R.id.adView, 21);
        sViewsWithIds.put(R.id.nv, 22);
    }
    /**
     * -1L sets every bit, so a pending rebind shows from the start. The constructor's
     * invalidateAll then narrows the value to 1.
     */
    private long dirtyFlags = -1L;

    public VideoSortingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private VideoSortingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike CalorieHistoryBinding, this passes the root in slot 0 to the superclass first.
        // Slot 10 is cast only to View, and slot 11 to CardView.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.navigation.NavigationView) bindings[22]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
            , (android.widget.RadioGroup) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.RadioGroup) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        drawerLayout.setTag(null);
        // Stores this binding as the root view's tag.
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        // Written under the same lock that hasPendingBindings() and executeBindings() use to read
        // and clear the flag.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Called after the lock is released; it asks the framework to schedule a binding pass.
        requestRebind();
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            dirtyFlags = 0L;
        }
    }
}
