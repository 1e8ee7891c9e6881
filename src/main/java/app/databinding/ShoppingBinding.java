/*
 * Collects ten views of the shopping layout by id into an eleven-slot array and casts them into
 * final fields. These are each tab's container, label and indicator, then the list with its
 * heading, empty and loading views. The private constructor runs the base constructor first, which
 * tags the root and requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_shopping: the two tabs (grouped by ingredient type, flat by recipe), the
 * list, and its loading and empty views.
 */
public class ShoppingBinding extends NoVariableBinding {
    /**
     * The grouped tab takes slots 1 to 3 and the flat tab 4 to 6. The heading, list, empty text
     * and progress take 7 to 10.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.grouped_tab, 1);
        sViewsWithIds.put(R.id.grouped_tab_text, 2);
        sViewsWithIds.put(R.id.grouped_tab_indicator, 3);
        sViewsWithIds.put(R.id.flat_tab, 4);
        sViewsWithIds.put(R.id.flat_tab_text, 5);
        sViewsWithIds.put(R.id.flat_tab_indicator, 6);
        sViewsWithIds.put(R.id.tv_as_required, 7);
        sViewsWithIds.put(R.id.expandable_list, 8);
        sViewsWithIds.put(R.id.empty_view, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
    }

    public final RelativeLayout groupedTab;
    public final TextView groupedTabText;
    public final View groupedTabIndicator;
    public final RelativeLayout flatTab;
    public final TextView flatTabText;
    public final View flatTabIndicator;
    public final TextView tvAsRequired;
    public final ExpandableListView expandableList;
    public final TextView emptyView;
    public final ProgressBar progressBar;

    public ShoppingBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the root plus ten views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ShoppingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        groupedTab = (RelativeLayout) bindings[1];
        groupedTabText = (TextView) bindings[2];
        // The indicators are cast only to View, so any view class works under those ids.
        groupedTabIndicator = (View) bindings[3];
        flatTab = (RelativeLayout) bindings[4];
        flatTabText = (TextView) bindings[5];
        flatTabIndicator = (View) bindings[6];
        tvAsRequired = (TextView) bindings[7];
        // ExpandableListView comes with the platform; a plain ListView under this id would fail
        // the cast.
        expandableList = (ExpandableListView) bindings[8];
        emptyView = (TextView) bindings[9];
        progressBar = (ProgressBar) bindings[10];
    }
}
