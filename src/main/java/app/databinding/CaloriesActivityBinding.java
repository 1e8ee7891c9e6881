/*
 * Gathers five views of the layout into a six-slot array with mapBindings, the root in slot 0. The
 * private constructor copies slots 1 to 5 into typed final fields. The base constructor runs
 * first, so the root is tagged and a rebind requested before the fields are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds calories_activity: today's calories against the goal, the goal field, and the container of the calorie history.
 */
public class CaloriesActivityBinding extends NoVariableBinding {
    /**
     * Slots 1 to 5 are assigned here; 0 is left out because mapBindings puts the root there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.calories_today_text, 1);
        sViewsWithIds.put(R.id.calories_today_progress, 2);
        sViewsWithIds.put(R.id.calorie_goal_input, 3);
        sViewsWithIds.put(R.id.calorie_goal_save_button, 4);
        sViewsWithIds.put(R.id.calorie_history_container, 5);
    }

    public final TextView caloriesTodayText;
    public final ProgressBar caloriesTodayProgress;
    public final EditText calorieGoalInput;
    public final Button calorieGoalSaveButton;
    public final FrameLayout calorieHistoryContainer;

    public CaloriesActivityBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private CaloriesActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        caloriesTodayText = (TextView) bindings[1];
        caloriesTodayProgress = (ProgressBar) bindings[2];
        calorieGoalInput = (EditText) bindings[3];
        calorieGoalSaveButton = (Button) bindings[4];
        // FrameLayout is the declared type, so the view under that id must be a FrameLayout or a
        // subclass of it.
        calorieHistoryContainer = (FrameLayout) bindings[5];
    }
}
