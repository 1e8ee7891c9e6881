/*
 * Looks up the two input fields, the button and the result text by id once and keeps them for the
 * BMI calculator screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_bmi_calculator: weight and height in, the BMI out.
 */
public class ActivityBmiCalculatorBinding extends NoVariableBinding {
    /**
     * Slots 1 to 4 go to the views; slot 0 belongs to the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bmi_weight_input, 1);
        sViewsWithIds.put(R.id.bmi_height_input, 2);
        sViewsWithIds.put(R.id.bmi_calculate_button, 3);
        sViewsWithIds.put(R.id.bmi_result_text, 4);
    }

    public final EditText bmiWeightInput;
    public final EditText bmiHeightInput;
    public final Button bmiCalculateButton;
    public final TextView bmiResultText;

    public ActivityBmiCalculatorBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5 is the root plus four ids, so every index read below exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityBmiCalculatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // Each cast assumes the layout uses that widget type; a different type throws
        // ClassCastException here, at binding time.
        bmiWeightInput = (EditText) bindings[1];
        bmiHeightInput = (EditText) bindings[2];
        bmiCalculateButton = (Button) bindings[3];
        bmiResultText = (TextView) bindings[4];
    }
}
