package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds daily_activities. Nothing reads its views through the binding, so only the root is bound.
 */
public class DailyActivitiesBinding extends NoVariableBinding {
    public DailyActivitiesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}
