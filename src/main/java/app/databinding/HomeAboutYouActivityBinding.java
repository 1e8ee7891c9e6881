/*
 * Maps the root and three views by id into a four-slot array. It then casts the two inputs and the
 * button into final fields for callers to read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds home_about_you_activity: the user's height and weight and the save button.
 */
public class HomeAboutYouActivityBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Height, weight and the button take slots 1, 2 and 3, which the casts below must match.
        sViewsWithIds.put(R.id.about_you_height_input, 1);
        sViewsWithIds.put(R.id.about_you_weight_input, 2);
        sViewsWithIds.put(R.id.about_you_save_button, 3);
    }

    public final EditText aboutYouHeightInput;
    public final EditText aboutYouWeightInput;
    public final Button aboutYouSaveButton;

    public HomeAboutYouActivityBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private HomeAboutYouActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // Both inputs are EditText, so a view of another type under either id makes the cast
        // throw.
        aboutYouHeightInput = (EditText) bindings[1];
        aboutYouWeightInput = (EditText) bindings[2];
        aboutYouSaveButton = (Button) bindings[3];
    }
}
