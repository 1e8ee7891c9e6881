/*
 * Collects the root and two views with mapBindings. The private constructor exposes the text view
 * and the list as typed final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds menu_planner_layout: the recipes to plan and the days to pick from.
 */
public class MenuPlannerLayoutBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The text is at slot 1 and the list at slot 2; a mismatch with the casts below throws
        // ClassCastException.
        sViewsWithIds.put(R.id.plan_recipe_names, 1);
        sViewsWithIds.put(R.id.plan_day_list, 2);
    }

    public final TextView planRecipeNames;
    public final ListView planDayList;

    public MenuPlannerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 3 counts the root and the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MenuPlannerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        planRecipeNames = (TextView) bindings[1];
        planDayList = (ListView) bindings[2];
    }
}
