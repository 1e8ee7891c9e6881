/*
 * Shows today's burned calories against a stored daily goal and lets the user change that goal.
 * onCreate first draws with burned at 0. It then asks FirestoreDataSync for today's activity map
 * and redraws once CalorieHistory.sumCalories has totalled it. The goal is read from the
 * preferences on every draw, so a newly saved goal shows at once.
 */
package cc.seltavik.com.chefchili.health;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.CaloriesActivityBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import java.time.LocalDate;
import java.util.HashMap;

import callbacks.HashMapCallback;

/**
 * Opened from the drawer and the home calories card (request 1919; extra "title"): today's burned
 * calories against the daily goal (sp_calorie_current_goal, 600 by default), the goal to change,
 * and the calorie history by date range.
 */
public class CaloriesActivity extends AppCompatActivity {
    private CaloriesActivityBinding binding;
    private SharedPreferences prefs;
    /**
     * This stays zero until today's fetch succeeds, and a failed fetch leaves it at zero.
     */
    private int burned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.calories_activity);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.home_calories_text));
        prefs = GlobalApplication.getPreferences(this);
        binding.calorieGoalInput.setText(String.valueOf(goal()));
        binding.calorieGoalSaveButton.setOnClickListener(v -> saveGoal());
        showToday();
        FirestoreDataSync.fetchActivityCalories(LocalDate.now().toString(), new HashMapCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> day) {
                burned = CalorieHistory.sumCalories(day);
                showToday();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        // The history panel is inflated into its container and starts loading today's range right
        // away.
        new CalorieHistory(this, binding.calorieHistoryContainer).load();
    }

    private int goal() {
        return prefs.getInt("sp_calorie_current_goal", 600);
    }

    private void saveGoal() {
        // The goal text is parsed as a float and truncated, so 650.9 becomes 650. Anything
        // unparsable becomes 0, which is then rejected.
        int goal = (int) AboutYouActivity.number(binding.calorieGoalInput);
        if (goal <= 0) {
            AppUtils.showToast(this, R.string.calculator_check_value);
            return;
        }
        prefs.edit().putInt("sp_calorie_current_goal", goal).apply();
        showToday();
        // RESULT_OK is set after each valid save, so the caller can tell the goal changed, while
        // the screen stays open.
        setResult(RESULT_OK);
    }

    private void showToday() {
        binding.caloriesTodayText.setText(getString(R.string.health_calories_today, burned, goal()));
        binding.caloriesTodayProgress.setMax(goal());
        // Progress is capped at the goal. For example, 750 burned against a 600 goal fills the bar
        // at 600, while the text still reads 750.
        binding.caloriesTodayProgress.setProgress(Math.min(burned, goal()));
    }
}
