/*
 * Finds the appliance list and its empty-state text by id once, when the binding is built, and
 * exposes them as final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_applances_list: the appliance list and its empty text.
 */
public class ActivityAppliancesListBinding extends NoVariableBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appliance_empty, 1);
        sViewsWithIds.put(R.id.appliance_list, 2);
    }

    public final TextView applianceEmpty;
    public final ListView applianceList;

    public ActivityAppliancesListBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 covers the root slot plus the two mapped ids; adding an id means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityAppliancesListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        applianceEmpty = (TextView) bindings[1];
        applianceList = (ListView) bindings[2];
    }
}
