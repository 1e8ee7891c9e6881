/*
 * Pre-fills weight and height from the saved profile and shows the last saved result. On Calculate
 * it validates the inputs, then computes, shows and stores a one-decimal BMI. Storing the result
 * also sets RESULT_OK for the caller.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityBmiCalculatorBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.health.AboutYouActivity;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.util.Locale;

/**
 * Opened from the drawer and the home BMI card (request 1129): weight and height in, the BMI out.
 * The figure and its time are kept as sp_bmi_last_calculated_value and _time for the home card.
 */
public class BmiCalculator extends AppCompatActivity {
    private ActivityBmiCalculatorBinding binding;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bmi_calculator);
        setTitle(R.string.bmi_calc);
        prefs = GlobalApplication.getPreferences(this);
        // A profile value that was never saved reads as 0f.
        binding.bmiWeightInput.setText(AboutYouActivity.plain(prefs.getFloat("sp_user_weight", 0f)));
        binding.bmiHeightInput.setText(AboutYouActivity.plain(prefs.getFloat("sp_user_height", 0f)));
        // An empty string when no BMI has been stored yet.
        binding.bmiResultText.setText(prefs.getString("sp_bmi_last_calculated_value", ""));
        binding.bmiCalculateButton.setOnClickListener(v -> calculate());
    }

    /** Body mass index: kilograms over the square of the height in metres. */
    static float bmi(float weightKg, float heightCm) {
        // Example: 70 kg and 175 cm give 1.75 m, so 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86.
        float metres = heightCm / 100f;
        return weightKg / (metres * metres);
    }

    private void calculate() {
        float weight = AboutYouActivity.number(binding.bmiWeightInput);
        float height = AboutYouActivity.number(binding.bmiHeightInput);
        // Zero or negative input is refused before the division. A zero height would otherwise
        // give an infinite BMI. Nothing is saved in that case.
        if (weight <= 0 || height <= 0) {
            AppUtils.showToast(this, R.string.calculator_check_value);
            return;
        }
        // Locale.ENGLISH keeps a dot as the decimal point whatever the device locale, so 22.857 is
        // stored and shown as "22.9".
        String value = String.format(Locale.ENGLISH, "%.1f", bmi(weight, height));
        binding.bmiResultText.setText(value);
        // The time is in epoch milliseconds; apply() writes asynchronously.
        prefs.edit().putString("sp_bmi_last_calculated_value", value)
                .putLong("sp_bmi_last_calculated_time", System.currentTimeMillis()).apply();
        // The result is set without finishing, so the caller receives it when the user leaves,
        // even after several calculations.
        setResult(RESULT_OK);
    }
}
