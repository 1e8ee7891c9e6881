/*
 * Collects four views by id into slots 1 to 4 of a five-slot array with mapBindings. The private
 * constructor then casts them to their widget types, after the base class has tagged the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds daily_activities: the activity and minutes to log, and the container of the activity history.
 */
public class DailyActivitiesBinding extends NoVariableBinding {
    /**
     * One index per id, unique and starting from 1, because slot 0 is the root's.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_input, 1);
        sViewsWithIds.put(R.id.activity_minutes_input, 2);
        sViewsWithIds.put(R.id.activity_add_button, 3);
        sViewsWithIds.put(R.id.activity_history_container, 4);
    }

    public final AutoCompleteTextView activityInput;
    public final EditText activityMinutesInput;
    public final Button activityAddButton;
    public final FrameLayout activityHistoryContainer;

    public DailyActivitiesBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DailyActivitiesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // A plain EditText under this id would fail this AutoCompleteTextView cast with
        // ClassCastException.
        activityInput = (AutoCompleteTextView) bindings[1];
        activityMinutesInput = (EditText) bindings[2];
        activityAddButton = (Button) bindings[3];
        // A missing id leaves this slot, and so the field, null.
        activityHistoryContainer = (FrameLayout) bindings[4];
    }
}
