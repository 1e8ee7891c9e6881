/*
 * Finds two views by id under the root, places them in slots 1 and 2 of a three-slot array and
 * casts them into final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds menu_plan_list_layout: the planned days and the text shown when there are none.
 */
public class MenuPlanListLayoutBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list is slot 1 and its empty text is slot 2, the same order the casts read them in.
        sViewsWithIds.put(R.id.plan_list, 1);
        sViewsWithIds.put(R.id.no_plan_text, 2);
    }

    public final ListView planList;
    public final TextView noPlanText;

    public MenuPlanListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root and two views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MenuPlanListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        planList = (ListView) bindings[1];
        noPlanText = (TextView) bindings[2];
    }
}
