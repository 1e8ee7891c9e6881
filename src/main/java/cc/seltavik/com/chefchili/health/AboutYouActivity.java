/*
 * Collects the user's height and weight, stores them as floats in the shared preferences, and ends
 * the screen with RESULT_OK only when both are positive. onCreate prefills the fields from the
 * stored values through plain. save reads the fields back through number, which maps unparsable
 * text to 0, so the same positive check rejects it.
 */
package cc.seltavik.com.chefchili.health;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.HomeAboutYouActivityBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import java.math.BigDecimal;

/**
 * Asks for the user's height and weight before the calories and daily-activities screens
 * (request 1920). Saving sets is_user_height_submitted and returns RESULT_OK, so the caller opens
 * the screen it held. A signed-in user's figures are also stored remotely (syncHealthData).
 */
public class AboutYouActivity extends AppCompatActivity {
    private HomeAboutYouActivityBinding binding;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.home_about_you_activity);
        setTitle(R.string.health_about_you_title);
        prefs = GlobalApplication.getPreferences(this);
        // With nothing stored, the default of 0 makes plain return an empty string, so the field
        // shows empty rather than 0.
        binding.aboutYouHeightInput.setText(plain(prefs.getFloat("sp_user_height", 0f)));
        binding.aboutYouWeightInput.setText(plain(prefs.getFloat("sp_user_weight", 0f)));
        binding.aboutYouSaveButton.setOnClickListener(v -> save());
    }

    private void save() {
        float height = number(binding.aboutYouHeightInput);
        float weight = number(binding.aboutYouWeightInput);
        // A negative or zero figure keeps the screen open and leaves the stored values untouched.
        if (height <= 0 || weight <= 0) {
            AppUtils.showToast(this, R.string.calculator_check_value);
            return;
        }
        // The flag is written in the same edit as the two figures, so it is applied together with
        // them.
        prefs.edit().putFloat("sp_user_height", height).putFloat("sp_user_weight", weight)
                .putBoolean("is_user_height_submitted", true).apply();
        // The sync runs only for a signed-in user; a guest's figures stay on the device.
        if (FirestoreDataSync.currentUserId() != null) {
            FirestoreDataSync.syncHealthData(FirestoreDataSync.currentUserId(), null);
        }
        setResult(RESULT_OK);
        finish();
    }

    /** The field's number, or 0 when it holds none. */
    public static float number(EditText field) {
        try {
            // Trimming first lets " 72.5 " parse. Empty text throws NumberFormatException, so it
            // yields 0.
            return Float.parseFloat(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** A stored figure as typed ("175", "72.5"), or empty when none is stored. */
    public static String plain(float value) {
        // Going through Float.toString avoids the float's long binary expansion. For example, 175f
        // gives "175.0", which stripTrailingZeros and toPlainString turn into "175" rather than
        // "1.75E+2".
        return value > 0 ? new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString() : "";
    }
}
