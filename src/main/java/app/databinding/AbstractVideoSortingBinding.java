/*
 * Keeps the views of a recipe list screen as public final fields: a drawer with navigation, a
 * toolbar, the recycler list, a card holding one radio group for the sort key and one for the sort
 * order, an overlay, and loading indicators. The constructor stores each view under a new name, so
 * a field's name need not match the parameter or id it comes from. The field comments give the id
 * for each.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * The views of recipe_list that RecipeListActivity uses, under the names it reads them by (the
 * layout id follows each field). VideoSortingBinding passes the views in id order.
 */
public abstract class AbstractVideoSortingBinding extends ViewDataBinding {
    /** The root. */
    public final DrawerLayout drawerLayout;
    /** alphabet_radio_button */
    public final RadioButton radioSortAlphabetical;
    /** ascending_radio_button */
    public final RadioButton radioOrderAscending;
    /** calorie_radio_button */
    public final RadioButton radioSortSecondary;
    /** data_layout */
    public final RelativeLayout rootLayout;
    /** descending_radio_button */
    public final RadioButton radioOrderDescending;
    /** marquee_text_video */
    public final TextView titleText;
    /** nv */
    public final NavigationView navigationView;
    /** popularity_radio_button */
    public final RadioButton radioSortDefault;
    /** progress_bar */
    public final ProgressBar progressLoading;
    /** recycler_view */
    public final RecyclerView recipeRecyclerView;
    /** sorting_button */
    public final FloatingActionButton sortButton;
    /** sorting_by_group */
    public final RadioGroup sortByGroup;
    /** sorting_layout */
    public final CardView sortPanel;
    /** sorting_order_group */
    public final RadioGroup sortOrderGroup;
    /** sync_progress_layout */
    public final RelativeLayout syncProgress;
    /** toolbar */
    public final Toolbar toolbar;
    /** transparent_layout */
    public final View sortOverlay;
    /** watch_video_button */
    public final TextView unlockButton;

    /**
     * Arguments after the root are sorted by id name, not by field declaration order, so a caller
     * must follow this list.
     */
    protected AbstractVideoSortingBinding(Object bindingComponent, View root, int localFieldCount,
            DrawerLayout drawerLayout, LinearLayout adView, RadioButton alphabetRadioButton,
            RadioButton ascendingRadioButton, RadioButton calorieRadioButton, RelativeLayout dataLayout,
            RadioButton descendingRadioButton, TextView marqueeTextVideo, NavigationView nv,
            RadioButton popularityRadioButton, ProgressBar progressBar, ProgressBar progressBar1,
            RecyclerView recyclerView, LinearLayout rewardedVideoLabel, FloatingActionButton sortingButton,
            RadioGroup sortingByGroup, CardView sortingLayout, RadioGroup sortingOrderGroup,
            RelativeLayout syncProgressLayout, TextView title, Toolbar toolbar, View transparentLayout,
            TextView watchVideoButton) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.radioSortAlphabetical = alphabetRadioButton;
        this.radioOrderAscending = ascendingRadioButton;
        // calorie_radio_button becomes radioSortSecondary and popularity_radio_button becomes
        // radioSortDefault, so code that picks a sort key by field name sees these roles, not the
        // id names.
        this.radioSortSecondary = calorieRadioButton;
        this.rootLayout = dataLayout;
        this.radioOrderDescending = descendingRadioButton;
        // titleText takes marqueeTextVideo, not the parameter named title; swapping them would
        // bind a different TextView.
        this.titleText = marqueeTextVideo;
        this.navigationView = nv;
        this.radioSortDefault = popularityRadioButton;
        // progressLoading takes the first ProgressBar argument, progressBar, not progressBar1.
        this.progressLoading = progressBar;
        this.recipeRecyclerView = recyclerView;
        this.sortButton = sortingButton;
        this.sortByGroup = sortingByGroup;
        this.sortPanel = sortingLayout;
        this.sortOrderGroup = sortingOrderGroup;
        this.syncProgress = syncProgressLayout;
        this.toolbar = toolbar;
        // sortOverlay is typed as plain View, so only View methods are available without a cast.
        this.sortOverlay = transparentLayout;
        this.unlockButton = watchVideoButton;
    }
}
