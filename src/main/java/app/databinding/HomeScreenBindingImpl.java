/*
 * Concrete binding for the home layout. A static table maps 43 view ids to slots 1 through 43, and
 * the public constructor has mapBindings fill a 44-slot array from the root. The private
 * constructor casts each slot in HomeScreenBinding's parameter order. Slot 0 is the root
 * DrawerLayout, reached through the inherited drawerLayout field rather than a private root field,
 * so the root's tag is cleared through that field. No variables are bound, so pending state is
 * only the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class HomeScreenBindingImpl extends HomeScreenBinding {

    /**
     * Include Files and views with unique id's
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each R.id to its slot. Slots start at 1, with slot 0 kept for the root; two entries for
     * the same id would leave only the later slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.user_layout, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.user_detail, 5);
        sViewsWithIds.put(R.id.user_sign_in, 6);
        sViewsWithIds.put(R.id.cat_title_list, 7);
        // cat_detail_ll at slot 8 reaches the constructor as catDetailLayout, the fifth view
        // argument.
        sViewsWithIds.put(R.id.cat_detail_ll, 8);
        sViewsWithIds.put(R.id.cat_detail, 9);
        sViewsWithIds.put(R.id.cat_item_list, 10);
        sViewsWithIds.put(R.id.view_all_recipe_layout, 11);
        sViewsWithIds.put(R.id.view_all_recipe, 12);
        sViewsWithIds.put(R.id.view_all_arrow, 13);
        sViewsWithIds.put(R.id.view_all_separator, 14);
        sViewsWithIds.put(R.id.health_metrics_txt, 15);
        // R.id.health_metrics_frag maps to 16, the FragmentContainerView exposed as
        // healthMetricsFragment.
        sViewsWithIds.put(R.id.health_metrics_frag, 16);
        sViewsWithIds.put(R.id.health_metrics_list, 17);
        sViewsWithIds.put(R.id.tips_separator, 18);
        sViewsWithIds.put(R.id.tips_cook_with_list, 19);
        sViewsWithIds.put(R.id.health_yoga_bg, 20);
        sViewsWithIds.put(R.id.explore_yoga, 21);
        sViewsWithIds.put(R.id.health_wellness_txt, 22);
        sViewsWithIds.put(R.id.health_wellness_list, 23);
        sViewsWithIds.put(R.id.view_all_yoga_ll, 24);
        sViewsWithIds.put(R.id.view_all_yoga, 25);
        sViewsWithIds.put(R.id.view_all_yoga_arrow, 26);
        sViewsWithIds.put(R.id.yoga_separator, 27);
        sViewsWithIds.put(R.id.trending_recipe_txt_ll, 28);
        sViewsWithIds.put(R.id.trending_recipe_txt, 29);
        sViewsWithIds.put(R.id.trending_recipe_list, 30);
        sViewsWithIds.put(R.id.trending_separator, 31);
        sViewsWithIds.put(R.id.healthy_diet_pref_txt, 32);
        sViewsWithIds.put(R.id.healthy_diet_pref_list, 33);
        sViewsWithIds.put(R.id.popular_separator, 34);
        sViewsWithIds.put(R.id.popular_recipe_txt_ll, 35);
        sViewsWithIds.put(R.id.popular_recipes_txt, 36);
        sViewsWithIds.put(R.id.popular_recipes_list, 37);
        sViewsWithIds.put(R.id.recommended_separator, 38);
        sViewsWithIds.put(R.id.recommended_recipe_txt, 39);
        sViewsWithIds.put(R.id.recommended_recipe_list, 40);
        sViewsWithIds.put(R.id.adView, 41);
        sViewsWithIds.put(R.id.blank_bg, 42);
        // R.id.nv is slot 43, the highest, which sets the array size of 44 used below.
        sViewsWithIds.put(R.id.nv, 43);
    }

    // Non-zero while a rebind is pending; starts with every flag set
    private long mDirtyFlags = -1L;

    /**
     * Resets the flags under the lock shared with hasPendingBindings() and invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
        mDirtyFlags = 0;
        }
    }

    /**
     * The read is synchronized; any non-zero value means a rebind is pending, including the 1
     * written by invalidateAll.
     */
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
     * Writes 1 under the lock, then calls requestRebind() without holding it.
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
    public HomeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 44 is the root slot 0 plus the 43 ids; it must stay above the largest slot in
        // sViewsWithIds.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }

    /**
     * Unpacks bindings by index. For example, the first cast, bindings[0] as DrawerLayout, becomes
     * drawerLayout, and the second, bindings[41], is passed as adView.
     */
    private HomeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so nothing observable is tracked.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (androidx.fragment.app.FragmentContainerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (com.google.android.material.navigation.NavigationView) bindings[43]
            , (android.widget.LinearLayout) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.view.View) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.view.View) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (android.view.View) bindings[31]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.view.View) bindings[27]
            );
        // Reads drawerLayout, which super() has already assigned, so this line must stay after the
        // super call; it clears the root's view tag.
        this.drawerLayout.setTag(null);
        // Links this binding to the root so lookups from the root return it.
        setRootTag(root);
        // Marks the binding pending and requests a rebind once every field exists.
        invalidateAll();
    }

}
