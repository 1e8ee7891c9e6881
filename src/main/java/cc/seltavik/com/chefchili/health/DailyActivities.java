/*
 * Turns a chosen activity and its minutes into calories and stores them for today through
 * FirestoreDataSync. The dropdown items are built from the paired names and types arrays.
 * addActivity matches the typed text to an item by name and uses the same index into
 * health_activity_mets to get the MET. It combines that with the stored weight and, on a
 * successful save, clears the minutes and reloads the CalorieHistory panel.
 */
package cc.seltavik.com.chefchili.health;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.DailyActivitiesBinding;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import home.ActivityDropdownAdapter;
import home.ActivityDropdownItem;

import java.time.LocalDate;
import java.util.ArrayList;

import callbacks.EmailLinkCallback;

/**
 * Opened from the drawer and the home daily-activities card (request 1921; extra "title"): an
 * activity picked from the dropdown and its minutes become calories (MET x weight x hours), added
 * to today's <activity>_calories that the home card sums; the history below lists the days.
 */
public class DailyActivities extends AppCompatActivity {
    private DailyActivitiesBinding binding;
    /**
     * The items keep the order of the resource arrays, so an index here also indexes the MET
     * array.
     */
    private final ArrayList<ActivityDropdownItem> activities = new ArrayList<>();
    private CalorieHistory history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.daily_activities);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.home_daily_activity_text));
        String[] names = getResources().getStringArray(R.array.health_activity_names);
        String[] types = getResources().getStringArray(R.array.health_activity_types);
        // The loop runs over names and reads types at the same index, so both arrays must keep the
        // same length and order.
        for (int i = 0; i < names.length; i++) {
            activities.add(new ActivityDropdownItem(names[i], types[i]));
        }
        binding.activityInput.setAdapter(new ActivityDropdownAdapter(this, R.layout.one_item_activities_dropdown, activities));
        // Opening the list on a click lets the user pick an activity without typing first.
        binding.activityInput.setOnClickListener(v -> binding.activityInput.showDropDown());
        binding.activityAddButton.setOnClickListener(v -> addActivity());
        history = new CalorieHistory(this, binding.activityHistoryContainer);
        history.load();
    }

    /** Calories burned: the activity's MET times the weight in kg times the hours, rounded. */
    static int caloriesBurned(float met, float weightKg, int minutes) {
        // For example, a MET of 8 at 70 kg for 30 minutes gives 8 x 70 x 30 / 60 = 280, and a
        // weight of 0 gives 0.
        return Math.round(met * weightKg * minutes / 60f);
    }

    private void addActivity() {
        int index = -1;
        for (int i = 0; i < activities.size(); i++) {
            // Matching ignores case and surrounding spaces. The loop doesn't stop at a match, so
            // if names repeat, the last matching one wins.
            if (activities.get(i).getName().equalsIgnoreCase(binding.activityInput.getText().toString().trim())) {
                index = i;
            }
        }
        int minutes = (int) AboutYouActivity.number(binding.activityMinutesInput);
        // An unknown activity name, or minutes that are missing or zero, stop here with a toast
        // before anything is saved.
        if (index < 0 || minutes <= 0) {
            AppUtils.showToast(this, R.string.calculator_check_value);
            return;
        }
        // Saving needs a signed-in user; a guest gets the sign-in message and nothing is stored.
        if (FirestoreDataSync.currentUserId() == null) {
            AppUtils.showToast(this, R.string.sign_in_msg);
            return;
        }
        float met = Float.parseFloat(getResources().getStringArray(R.array.health_activity_mets)[index]);
        // The weight comes from the About You preferences. With none stored it is 0, so the
        // activity is saved as 0 calories.
        int calories = caloriesBurned(met, GlobalApplication.getPreferences(this).getFloat("sp_user_weight", 0f), minutes);
        FirestoreDataSync.saveActivityCalories(LocalDate.now().toString(), activities.get(index).getActivityType(), calories, new EmailLinkCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(DailyActivities.this, getString(R.string.health_activity_saved, calories), Toast.LENGTH_SHORT).show();
                // Only the minutes are cleared, so the same activity can be logged again with new
                // minutes.
                binding.activityMinutesInput.setText("");
                // Reloading the history shows the new entry within the current range.
                history.load();
            }

            @Override
            public void onFailure(Exception e) {
                AppUtils.showToast(DailyActivities.this, R.string.no_internet_msg);
            }
        });
        setResult(RESULT_OK);
    }
}
