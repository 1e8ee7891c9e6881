/*
 * Concrete binding for the recipe-contribution layout. A static table maps 54 view ids to array
 * slots 1 through 54. The public constructor has ViewDataBinding.mapBindings fill a 55-slot array
 * from the root's view tree. The private constructor then casts each slot to its view type and
 * hands it to ContributeRecipeBinding, while slot 0, the root RelativeLayout, stays private here.
 * No variables are bound, so the binding's only state is the dirty flag that invalidateAll sets
 * and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class ContributeRecipeBindingImpl extends ContributeRecipeBinding {

    /**
     * Views
     */
    private final RelativeLayout mRootLayout;
    /**
     * Include Files and views with unique id's
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Key is an R.id value and value is the bindings slot. Slots start at 1 because slot 0 is the
     * root. Each key must be unique, since a repeated put would replace the earlier slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.ll1, 3);
        sViewsWithIds.put(R.id.contribute_image, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.container2, 6);
        // Example: R.id.recipe_name maps to 7, so the EditText with that id lands in bindings[7]
        // and reaches the recipeName field through the private constructor.
        sViewsWithIds.put(R.id.recipe_name, 7);
        sViewsWithIds.put(R.id.servings, 8);
        sViewsWithIds.put(R.id.cooking_time, 9);
        sViewsWithIds.put(R.id.ll2, 10);
        sViewsWithIds.put(R.id.ll_ingredient, 11);
        // R.id.button_ingredient goes to slot 12, which the private constructor passes as
        // ingredientButton.
        sViewsWithIds.put(R.id.button_ingredient, 12);
        sViewsWithIds.put(R.id.underline_ingredient, 13);
        sViewsWithIds.put(R.id.ll_preparation, 14);
        sViewsWithIds.put(R.id.button_preparation, 15);
        sViewsWithIds.put(R.id.edit_preparation_view, 16);
        sViewsWithIds.put(R.id.underline_preparation, 17);
        sViewsWithIds.put(R.id.rl_swipe, 18);
        sViewsWithIds.put(R.id.ingredients_layout, 19);
        sViewsWithIds.put(R.id.ingredient_name, 20);
        sViewsWithIds.put(R.id.ingredient_quantity, 21);
        sViewsWithIds.put(R.id.ingredient_unit, 22);
        sViewsWithIds.put(R.id.add_ingredient_button_ll, 23);
        sViewsWithIds.put(R.id.add_ingredient_button, 24);
        sViewsWithIds.put(R.id.list_ingredients, 25);
        sViewsWithIds.put(R.id.method_layout, 26);
        sViewsWithIds.put(R.id.preparation_view_type, 27);
        sViewsWithIds.put(R.id.preparation_smart_edit_selector, 28);
        sViewsWithIds.put(R.id.preparation_smart_edit_txt, 29);
        sViewsWithIds.put(R.id.preparation_smart_edit_msg, 30);
        sViewsWithIds.put(R.id.preparation_own_edit_selector, 31);
        sViewsWithIds.put(R.id.preparation_own_edit_txt, 32);
        sViewsWithIds.put(R.id.preparation_own_edit_msg, 33);
        sViewsWithIds.put(R.id.preparation_smart_edit_layout, 34);
        sViewsWithIds.put(R.id.contributed_ingredients, 35);
        sViewsWithIds.put(R.id.ingredient_actions, 36);
        sViewsWithIds.put(R.id.action_time, 37);
        sViewsWithIds.put(R.id.add_preparation_step_button_ll, 38);
        sViewsWithIds.put(R.id.add_preparation_step_button, 39);
        sViewsWithIds.put(R.id.list_method, 40);
        sViewsWithIds.put(R.id.preparation_own_edit_layout, 41);
        sViewsWithIds.put(R.id.edit_own_preparation, 42);
        sViewsWithIds.put(R.id.add_own_preparation_step_button_ll, 43);
        sViewsWithIds.put(R.id.add_own_preparation_step_button, 44);
        sViewsWithIds.put(R.id.list_own_method, 45);
        sViewsWithIds.put(R.id.ll_select_video, 46);
        sViewsWithIds.put(R.id.select_preparation_video, 47);
        sViewsWithIds.put(R.id.preparation_video_play, 48);
        sViewsWithIds.put(R.id.bottom_rl, 49);
        sViewsWithIds.put(R.id.divider, 50);
        sViewsWithIds.put(R.id.contribute_button, 51);
        sViewsWithIds.put(R.id.continue_button, 52);
        sViewsWithIds.put(R.id.adView, 53);
        // Slot 54 is the highest; together with the root at slot 0 it gives the 55 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.progress, 54);
    }

    // Non-zero while a rebind is pending; starts with every flag set
    private long mDirtyFlags = -1L;

    /**
     * Clears every pending flag under the same lock that hasPendingBindings() and invalidateAll
     * use. After this, hasPendingBindings() reports false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
        mDirtyFlags = 0;
        }
    }

    /**
     * Reads the flag under the same lock its writers use, so a value written on another thread is
     * seen. With nothing bound, the answer depends on the flag alone.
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
     * Sets the flag to 1 instead of restoring -1. hasPendingBindings() tests only for non-zero, so
     * either value reads as pending. requestRebind() is called after the lock is released.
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
    public ContributeRecipeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 55 is the array length: slot 0 for the root plus the 54 ids above. It must stay larger
        // than every slot in sViewsWithIds when ids are added.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }

    /**
     * Unpacks the filled array by index. The cast order must match ContributeRecipeBinding's
     * parameter order; for example, the first cast is bindings[37] for actionTime and the second
     * is bindings[53] for adView.
     */
    private ContributeRecipeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so ViewDataBinding tracks no observables for this binding.
        super(bindingComponent, root, 0
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[37]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.Button) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.Button) bindings[44]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.Button) bindings[39]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[52]
            , (android.widget.Button) bindings[51]
            , (android.widget.ImageView) bindings[4]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[35]
            , (android.widget.EditText) bindings[9]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.EditText) bindings[42]
            , (android.widget.ImageView) bindings[16]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[36]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[20]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[21]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ListView) bindings[25]
            , (cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView) bindings[40]
            , (cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView) bindings[45]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[46]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[33]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ProgressBar) bindings[54]
            , (android.widget.EditText) bindings[7]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.ImageView) bindings[47]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[17]
            );
        // Slot 0 is the root RelativeLayout; it has no public field and is kept only here.
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain view tag once mapBindings has finished reading the tree.
        this.mRootLayout.setTag(null);
        // Attaches this binding to the root view so binding lookups from the root return this
        // object.
        setRootTag(root);
        // Last step, run after every field is set: marks the binding pending with flag 1 and asks
        // for a rebind.
        invalidateAll();
    }

}
