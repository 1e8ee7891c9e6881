/*
 * Binds the recipe detail screen to a MainLayoutBinding. One pass of mapBindings over the root's
 * view tree fills a 103-slot array. The private constructor casts each slot to its widget type and
 * hands all of them to the superclass in a single call; the DrawerLayout in slot 0 is passed like
 * the rest. No layout variables are bound, so invalidateAll, hasPendingBindings and
 * executeBindings just set, read and clear one dirty flag around the rebind that ViewDataBinding
 * schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class RecipeDetailBindingImpl extends MainLayoutBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps 102 view ids to slots 1 through 102. Slot 0 is reserved for the root, so the array
     * length is 103. Each slot number must be unique and below that length, and each must be read
     * back with a cast matching that view's class.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is passed on as a RelativeLayout. The root never appears in this table because
        // mapBindings puts it in slot 0 itself.
        sViewsWithIds.put(R.id.main_layout, 1);
        // Slots 2 to 4 are cast to the AndroidX CoordinatorLayout and the Material AppBarLayout
        // and CollapsingToolbarLayout. The layout must use exactly those classes, or subclasses of
        // them, for these ids.
        sViewsWithIds.put(R.id.coordinate_layout, 2);
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 4);
        sViewsWithIds.put(R.id.recipe_image, 5);
        // The toolbar slot is cast to the AppCompat Toolbar, not the platform
        // android.widget.Toolbar, so a platform Toolbar here would fail the cast.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.current_view_count_ll, 8);
        sViewsWithIds.put(R.id.current_view_count_image, 9);
        sViewsWithIds.put(R.id.current_view_count, 10);
        sViewsWithIds.put(R.id.video_layout, 11);
        sViewsWithIds.put(R.id.video_image, 12);
        sViewsWithIds.put(R.id.video_text, 13);
        sViewsWithIds.put(R.id.photo_video_share_layout_nav, 14);
        sViewsWithIds.put(R.id.photo_video_share_image_nav, 15);
        sViewsWithIds.put(R.id.photo_video_share_text_nav, 16);
        sViewsWithIds.put(R.id.print_layout, 17);
        sViewsWithIds.put(R.id.print_image_view, 18);
        sViewsWithIds.put(R.id.print_text, 19);
        sViewsWithIds.put(R.id.share_layout, 20);
        sViewsWithIds.put(R.id.share_image_view, 21);
        sViewsWithIds.put(R.id.share_text, 22);
        sViewsWithIds.put(R.id.photo_video_share_layout_top, 23);
        sViewsWithIds.put(R.id.photo_video_share_icon, 24);
        sViewsWithIds.put(R.id.photo_video_share_text_top, 25);
        sViewsWithIds.put(R.id.recipe_name_layout, 26);
        sViewsWithIds.put(R.id.recipe_name, 27);
        // Slot 28 is cast to RatingBar. The per-review rating in slot 75 is a RatingBar as well.
        sViewsWithIds.put(R.id.recipe_rating, 28);
        sViewsWithIds.put(R.id.edubank_layout, 29);
        sViewsWithIds.put(R.id.edubank, 30);
        sViewsWithIds.put(R.id.edubank_counter, 31);
        // Slot 32 is cast to NestedScrollView from androidx.core.
        sViewsWithIds.put(R.id.nested_scroll_view, 32);
        sViewsWithIds.put(R.id.serving_layout, 33);
        sViewsWithIds.put(R.id.serving_image, 34);
        sViewsWithIds.put(R.id.title_serving, 35);
        sViewsWithIds.put(R.id.serving_count, 36);
        sViewsWithIds.put(R.id.calories_image, 37);
        sViewsWithIds.put(R.id.title_calorie, 38);
        sViewsWithIds.put(R.id.calories_count, 39);
        sViewsWithIds.put(R.id.time_image, 40);
        sViewsWithIds.put(R.id.title_time, 41);
        sViewsWithIds.put(R.id.total_time, 42);
        sViewsWithIds.put(R.id.time_unit, 43);
        sViewsWithIds.put(R.id.nutrition_layout, 44);
        sViewsWithIds.put(R.id.text_nutrition, 45);
        sViewsWithIds.put(R.id.menu_planner_layout, 46);
        sViewsWithIds.put(R.id.text_menu_planner, 47);
        sViewsWithIds.put(R.id.add_all_ingredient_to_shopping_list, 48);
        sViewsWithIds.put(R.id.text_add_all_ingredient, 49);
        sViewsWithIds.put(R.id.ingredients_recycler_view, 50);
        sViewsWithIds.put(R.id.native_layout1, 51);
        // Slot 52 is cast to TemplateView from the native ads templates library. native_layout1
        // and native_layout2, in slots 51 and 88, are plain RelativeLayouts.
        sViewsWithIds.put(R.id.native_template1, 52);
        sViewsWithIds.put(R.id.native_promo_image, 53);
        sViewsWithIds.put(R.id.method_title, 54);
        sViewsWithIds.put(R.id.method_text, 55);
        sViewsWithIds.put(R.id.handsfree_layout, 56);
        sViewsWithIds.put(R.id.text_handsfree, 57);
        sViewsWithIds.put(R.id.action_button_layout, 58);
        // The action controls in slots 59 to 61 are all Buttons. In the superclass call they
        // follow the layout in slot 58 as pause, play, replay, that is slots 61, 59, 60, not in
        // slot order.
        sViewsWithIds.put(R.id.action_play, 59);
        sViewsWithIds.put(R.id.action_replay, 60);
        sViewsWithIds.put(R.id.action_pause, 61);
        sViewsWithIds.put(R.id.photo_video_share_layout, 62);
        sViewsWithIds.put(R.id.text_video, 63);
        sViewsWithIds.put(R.id.tv_review_heading, 64);
        // Slot 65 is cast to ProgressBar, the only progress view bound here.
        sViewsWithIds.put(R.id.review_progress, 65);
        sViewsWithIds.put(R.id.user_review_detail_layout_group, 66);
        sViewsWithIds.put(R.id.user_review_detail_layout, 67);
        sViewsWithIds.put(R.id.review_user_image_layout, 68);
        sViewsWithIds.put(R.id.iv_review_user_image, 69);
        sViewsWithIds.put(R.id.review_detail_user_layout, 70);
        sViewsWithIds.put(R.id.tv_review_user_name, 71);
        sViewsWithIds.put(R.id.rl_option_item, 72);
        sViewsWithIds.put(R.id.option_item, 73);
        sViewsWithIds.put(R.id.tv_review_date, 74);
        sViewsWithIds.put(R.id.user_review_rating, 75);
        sViewsWithIds.put(R.id.iv_review_edit, 76);
        sViewsWithIds.put(R.id.description_layout_main, 77);
        sViewsWithIds.put(R.id.review_description_layout, 78);
        sViewsWithIds.put(R.id.tv_review_description, 79);
        sViewsWithIds.put(R.id.view_all_reviews_layout, 80);
        sViewsWithIds.put(R.id.tv_view_all_reviews, 81);
        sViewsWithIds.put(R.id.write_review_layout_main, 82);
        sViewsWithIds.put(R.id.write_review_inner_layout, 83);
        sViewsWithIds.put(R.id.tv_write_review, 84);
        sViewsWithIds.put(R.id.login_for_review_layout_main, 85);
        sViewsWithIds.put(R.id.login_for_review_inner_layout, 86);
        sViewsWithIds.put(R.id.tv_login_for_review, 87);
        sViewsWithIds.put(R.id.native_layout2, 88);
        sViewsWithIds.put(R.id.tags_layout, 89);
        sViewsWithIds.put(R.id.tags_title, 90);
        sViewsWithIds.put(R.id.tags_recycler_view, 91);
        sViewsWithIds.put(R.id.start_video, 92);
        sViewsWithIds.put(R.id.similar_recipes_layout, 93);
        sViewsWithIds.put(R.id.similar_recipes, 94);
        sViewsWithIds.put(R.id.similar_recipes_recycler_view, 95);
        // Slot 96 is cast to the Material FloatingActionButton.
        sViewsWithIds.put(R.id.recipe_video_play, 96);
        sViewsWithIds.put(R.id.recipe_next_previous_layout, 97);
        sViewsWithIds.put(R.id.previous_recipe, 98);
        sViewsWithIds.put(R.id.next_recipe, 99);
        sViewsWithIds.put(R.id.detailAdViewLL, 100);
        // Despite its name, slot 101 is cast to LinearLayout below, so the view carrying this id
        // must be a LinearLayout. detailAdViewLL in slot 100 is a LinearLayout too.
        sViewsWithIds.put(R.id.adView, 101);
        // nv takes the last slot, 102, and is cast to NavigationView. This slot sets the array
        // size at 103.
        sViewsWithIds.put(R.id.nv, 102);
    }
    /**
     * A nonzero value means bindings are pending. invalidateAll narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public RecipeDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size must be the highest slot plus one. A slot at or beyond it would not fit the
        // array that mapBindings allocates.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 103, sIncludes, sViewsWithIds));
    }
    private RecipeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order. The first
        // three after the count are slots 58, 61 and 59, and the last is slot 82. Each cast must
        // match the view's real class in the layout; a mismatch throws ClassCastException while
        // the binding is built. Reordering these entries can also hand a view to the wrong field
        // without any error when both have the same type.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[59]
            , (android.widget.Button) bindings[60]
            , (android.widget.LinearLayout) bindings[101]
            , (android.widget.ImageView) bindings[48]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[37]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.LinearLayout) bindings[100]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[56]
            , (androidx.recyclerview.widget.RecyclerView) bindings[50]
            , (android.widget.ImageView) bindings[76]
            , (android.widget.ImageView) bindings[69]
            , (android.widget.LinearLayout) bindings[86]
            , (android.widget.LinearLayout) bindings[85]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[54]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[88]
            , (android.widget.ImageView) bindings[53]
            , (com.google.android.ads.nativetemplates.TemplateView) bindings[52]
            , (androidx.core.widget.NestedScrollView) bindings[32]
            , (android.widget.ImageView) bindings[99]
            , (android.widget.LinearLayout) bindings[44]
            , (com.google.android.material.navigation.NavigationView) bindings[102]
            , (android.widget.ImageView) bindings[73]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[98]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[97]
            , (android.widget.RatingBar) bindings[28]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[96]
            , (android.widget.LinearLayout) bindings[78]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.ProgressBar) bindings[65]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.RelativeLayout) bindings[72]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[94]
            , (android.widget.LinearLayout) bindings[93]
            , (androidx.recyclerview.widget.RecyclerView) bindings[95]
            , (android.widget.TextView) bindings[92]
            , (android.widget.LinearLayout) bindings[89]
            , (androidx.recyclerview.widget.RecyclerView) bindings[91]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[63]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[41]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[84]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.RatingBar) bindings[75]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[80]
            , (android.widget.LinearLayout) bindings[83]
            , (android.widget.LinearLayout) bindings[82]
            );
        // drawerLayout is inherited from MainLayoutBinding. Clearing its tag drops the marker used
        // while mapping, and setRootTag then records this binding on the root view so it can be
        // looked up from that view.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first scheduled pass runs executeBindings and
        // hasPendingBindings reports true until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write consistent with the read in hasPendingBindings and the clear
        // in executeBindings, which may run on another thread.
        synchronized(this) {
                    mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pending-bindings pass for later rather than running
        // executeBindings at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the flag is consulted, so a zero flag means nothing is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings comes down to clearing
            // the flag. The views keep whatever state the layout or other code gave them.
            mDirtyFlags = 0;
        }
    }
}
