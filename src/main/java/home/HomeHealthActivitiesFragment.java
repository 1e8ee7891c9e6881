/*
 * Drives a home screen of health cards: the BMI value and its age, calories burned against a goal,
 * and daily water and sleep counters. onViewCreated loads preferences, fills the cards and binds
 * click handlers. refreshView pulls today's calories and counters from FirestoreDataSync for a
 * signed-in user and zeroes them otherwise. Card taps go through callback classes that call back
 * into the package-private members here. A screen requested before the height is saved waits in
 * pendingIntent until the details screen returns.
 */
package home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.HomeActivityGoogleFitBinding;

import cc.seltavik.com.chefchili.activity.BmiCalculator;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.health.AboutYouActivity;
import cc.seltavik.com.chefchili.health.CaloriesActivity;
import cc.seltavik.com.chefchili.health.DailyActivities;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import callbacks.HashMapCallback;

public class HomeHealthActivitiesFragment extends Fragment {
    /**
     * Null until onCreateView inflates the layout, and again after onDestroy; refreshView and
     * updateCaloriesView check it before use.
     */
    private HomeActivityGoogleFitBinding binding;
    private View rootView;
    private boolean googleFitConnected;
    /**
     * Today's glasses of water, capped at 30 by disabling the plus button; reset to 0 before each
     * load.
     */
    private int waterIntake;
    /**
     * Today's sleep hours, capped at 12 the same way.
     */
    private int sleepingTime;
    /**
     * Time in milliseconds of the last BMI text refresh; because it starts at 0, the first
     * unforced refresh always runs.
     */
    private long lastRefreshTime;
    /**
     * Sum of today's calorie entries, rebuilt from 0 on each fetch.
     */
    private float caloriesBurned;

    /**
     * Set in initPreferences from onViewCreated; the click callbacks read it directly, so it must
     * be set before any card is tapped.
     */
    SharedPreferences prefs;
    /**
     * Screen to open once the details screen returns OK; set to an intent only by
     * startAboutYouForResult and cleared at the end of every onActivityResult.
     */
    Intent pendingIntent;

    private void bindBmiClick() {
        binding.cardBmi.setOnClickListener(this::onBmiClick);
    }

    // Remembers the target screen and asks for the user's details first
    final void startAboutYouForResult(Intent intent) {
        pendingIntent = intent;
        // Carries the target's fit-access flag over to the details screen, defaulting to false
        // when the target lacks it.
        boolean needFitAccess = pendingIntent.getBooleanExtra("bk_need_fit_access", false);
        Intent aboutYouIntent = new Intent(getContext(), AboutYouActivity.class);
        aboutYouIntent.putExtra("bk_need_fit_access", needFitAccess);
        // Request code 1920 routes the result to the case in onActivityResult that resumes
        // pendingIntent.
        startActivityForResult(aboutYouIntent, 1920);
    }

    final void openBmiCalculator() {
        // The calculator is never a pending target, so any stale one is dropped.
        pendingIntent = null;
        Intent intent = new Intent(getContext(), BmiCalculator.class);
        startActivityForResult(intent, 1129);
    }

    /**
     * Uses the same request code that createCaloriesIntent writes into the intent, so a direct
     * launch and a resumed one end up in the same case of onActivityResult.
     */
    final void startCaloriesForResult(Intent intent) {
        startActivityForResult(intent, 1919);
    }

    final void startDailyActivitiesForResult(Intent intent) {
        startActivityForResult(intent, 1921);
    }

    private void bindCaloriesClick() {
        binding.cardCalories.setOnClickListener(this::onCaloriesClick);
    }

    /**
     * Called once from onViewCreated, after initPreferences has set prefs.
     */
    private void bindAllListeners() {
        bindCaloriesClick();
        bindBmiClick();
        bindComingSoonButton();
        bindDailyActivitiesClick();
        bindWaterButtons();
        bindSleepButtons();
    }

    private void bindDailyActivitiesClick() {
        binding.cardDailyActivities.setOnClickListener(this::onDailyActivitiesClick);
    }

    private String getBmiSummary() {
        String bmi = prefs.getString("sp_bmi_last_calculated_value", null);
        if (bmi == null) return "";
        return bmi + " " + getContext().getString(R.string.bmi_key);
    }

    /**
     * Builds "last update: <duration> ago" from the saved BMI time; elapsed milliseconds are
     * divided by 1000, so a save made 90,000 ms ago is formatted from 90 seconds.
     */
    private String getLastUpdateText() {
        long savedTime = prefs.getLong("sp_bmi_last_calculated_time", 0L);
        // 0 means no BMI has been saved, so nothing is shown.
        if (savedTime == 0L) return "";
        long elapsed = System.currentTimeMillis() - savedTime;
        // A saved time later than now gives an empty string instead of a negative duration.
        if (elapsed < 0) return "";
        String timeStamp = AppUtils.formatDuration(getContext(), elapsed / 1000L);
        return getContext().getString(R.string.home_last_update) + ": " + timeStamp + " " + getContext().getString(R.string.ago_text);
    }

    /**
     * The result code extra lets onActivityResult restart this intent with 1919 when it was held
     * as pendingIntent.
     */
    final Intent createCaloriesIntent() {
        Intent intent = new Intent(getContext(), CaloriesActivity.class);
        intent.putExtra("title", getContext().getString(R.string.home_calories_text));
        intent.putExtra("bk_activity_result_code", 1919);
        return intent;
    }

    final Intent createDailyActivitiesIntent() {
        Intent intent = new Intent(getContext(), DailyActivities.class);
        intent.putExtra("title", getContext().getString(R.string.home_daily_activity_text));
        intent.putExtra("bk_activity_result_code", 1921);
        return intent;
    }

    private void refreshCalories() {
        fetchDailyCalories();
    }

    /**
     * Shows 0 for both counters at once, then replaces them with today's stored values when the
     * fetch returns.
     */
    private void loadDailyTrackers() {
        waterIntake = 0;
        sleepingTime = 0;
        // When the layout has no water counter, the fetch is skipped and the counters stay at 0.
        if (binding.tvWaterCount != null) {
            binding.tvWaterCount.setText(waterIntake + "");
            binding.tvSleepHours.setText(sleepingTime + " " + getString(R.string.hour_short));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The key is the current local time formatted to the second with the yyyy-MM-dd
            // HH:mm:ss pattern, whereas fetchDailyCalories keys by the start of today's range.
            FirestoreDataSync.fetchMisc(LocalDateTime.now().format(formatter), new HashMapCallback() {
                @Override
                public void onSuccess(HashMap<String, Object> model) {
                    // The fragment may have been detached before the reply arrived; in that case
                    // nothing is touched.
                    if (getActivity() != null) {
                        if (model != null) {
                            try {
                                // The casts need Integer values. Any other type throws, is caught
                                // and leaves the counts where they were, so a failure on sleep
                                // keeps a water count that was already read.
                                waterIntake = model.get("water_intake") != null ? (int) model.get("water_intake") : 0;
                                sleepingTime = model.get("sleeping_time") != null ? (int) model.get("sleeping_time") : 0;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            waterIntake = 0;
                            sleepingTime = 0;
                        }
                        binding.tvWaterCount.setText(waterIntake + "");
                        binding.tvSleepHours.setText(sleepingTime + " " + getString(R.string.hour_short));

                        // Reapplies the caps on load; below them the plus buttons are left as they
                        // are.
                        if (waterIntake >= 30) {
                            binding.btnWaterPlus.setEnabled(false);
                            binding.btnWaterPlus.setAlpha(0.5f);
                        }

                        if (sleepingTime >= 12) {
                            binding.btnSleepPlus.setEnabled(false);
                            binding.btnSleepPlus.setAlpha(0.5f);
                        }
                    }

                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private void onBmiClick(View v) {
        AppUtils.animateClick(v, new BmiClickCallback(this, v));
    }

    private void onCaloriesClick(View v) {
        AppUtils.animateClick(v, new AboutYouClickCallback(this, v));
    }

    private void onDailyActivitiesClick(View v) {
        AppUtils.animateClick(v, new DailyActivitiesClickCallback(this, v));
    }

    private void onSleepIncrement(View v) {
        // Without network, the tap returns before changing the count or saving.
        if (!AppUtils.isNetworkAvailable(getContext(), true)) return;
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String docId = LocalDateTime.now().format(formatter);

        // A negative count restarts at 1; otherwise the count goes up by one, e.g. 11 hours
        // becomes 12.
        if (sleepingTime >= 0) {
            sleepingTime++;
        } else {
            sleepingTime = 1;
        }

        binding.tvSleepHours.setText(sleepingTime + " " + getString(R.string.hour_short));

        // Reaching 12 disables and dims the plus button; onSleepDecrement re-enables it.
        if (sleepingTime >= 12) {
            binding.btnSleepPlus.setEnabled(false);
            binding.btnSleepPlus.setAlpha(0.5f);
        }

        // Saves the new total, not the step, under the same time-based key format used for
        // loading.
        FirestoreDataSync.saveMiscValue(docId, "sleeping_time", sleepingTime);
    }

    private void onSleepDecrement(View v) {
        // At 0, a check-value toast is shown and no network check or save happens.
        if (sleepingTime > 0) {
            if (!AppUtils.isNetworkAvailable(getContext(), true)) return;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String docId = LocalDateTime.now().format(formatter);

            if (sleepingTime > 0)
                sleepingTime--;

            if (sleepingTime < 0)
                sleepingTime = 0;

            binding.tvSleepHours.setText(sleepingTime + " " + getString(R.string.hour_short));

            // Any value below the cap re-enables plus, e.g. going from 12 down to 11.
            if (sleepingTime < 12) {
                binding.btnSleepPlus.setEnabled(true);
                binding.btnSleepPlus.setAlpha(1f);
            }

            FirestoreDataSync.saveMiscValue(docId, "sleeping_time", sleepingTime);
        } else {
            AppUtils.showToast(getContext(), R.string.calculator_check_value);
        }
    }

    private void onComingSoonClick(View v) {
        AppUtils.animateClick(v, new ComingSoonClickCallback(this, v));
    }

    /**
     * Mirrors onSleepIncrement with a cap of 30 glasses: 29 becomes 30, and the plus button is
     * disabled and dimmed.
     */
    private void onWaterIncrement(View v) {
        if (!AppUtils.isNetworkAvailable(getContext(), true)) return;
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String docId = LocalDateTime.now().format(formatter);

        if (waterIntake >= 0) {
            waterIntake++;
        } else {
            waterIntake = 1;
        }

        binding.tvWaterCount.setText(waterIntake + "");

        if (waterIntake >= 30) {
            binding.btnWaterPlus.setEnabled(false);
            binding.btnWaterPlus.setAlpha(0.5f);
        }

        FirestoreDataSync.saveMiscValue(docId, "water_intake", waterIntake);


    }

    /**
     * Mirrors onSleepDecrement: at 0 only a toast is shown; otherwise the count drops by one and
     * plus is re-enabled below 30.
     */
    private void onWaterDecrement(View v) {
        if (waterIntake > 0) {
            if (!AppUtils.isNetworkAvailable(getContext(), true)) return;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String docId = LocalDateTime.now().format(formatter);

            if (waterIntake > 0)
                waterIntake--;

            if (waterIntake < 0)
                waterIntake = 0;

            binding.tvWaterCount.setText(waterIntake + "");

            if (waterIntake < 30) {
                binding.btnWaterPlus.setEnabled(true);
                binding.btnWaterPlus.setAlpha(1f);
            }

            FirestoreDataSync.saveMiscValue(docId, "water_intake", waterIntake);

        } else {
            AppUtils.showToast(getContext(), R.string.calculator_check_value);
        }
    }

    /**
     * When connected, the connect prompt is emptied and hidden; when not, it shows the connect-now
     * text. The status text is emptied in both cases.
     */
    private void updateConnectionState(boolean connected) {
        if (connected) {
            binding.tvConnectNow.setText("");
            binding.tvConnectNow.setVisibility(View.GONE);
            binding.tvConnectStatus.setText("");
        } else {
            binding.tvConnectNow.setText(getContext().getString(R.string.connect_now));
            binding.tvConnectStatus.setText("");
        }
    }

    private void initPreferences() {
        // prefs is read by getBmiSummary, refreshView and the click callbacks, so this runs first
        // in onViewCreated.
        prefs = GlobalApplication.getPreferences(getContext());
        prefs.edit();
        pendingIntent = null;
    }

    /**
     * Any exception here is printed and the rest of the card setup is skipped.
     */
    private void initHealthCards() {
        try {
            AppUtils.loadImageResource(getContext(), R.drawable.icn_coming_soon, binding.ivComingSoonSecond, false);
            AppUtils.loadImageResource(getContext(), R.drawable.icn_coming_soon, binding.ivComingSoonFirst, false);
            AppUtils.loadImageResource(getContext(), R.drawable.icn_coming_soon, binding.ivComingSoonThird, false);

            String goalPrefix = getString(R.string.total_goal_prep);
            // The water goal in the label is fixed at 8 glasses, separate from the 30-glass cap.
            String waterGoal = goalPrefix + " 8 " + getString(R.string.activity_tracker_glasses);
            binding.tvWaterGoal.setText(waterGoal);

            updateConnectionState(googleFitConnected);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateCaloriesView() {
        try {
            if (binding != null) {
                // Shows burned calories with two decimals, e.g. 200.5 as 200.50, followed by the
                // short calorie label.
                String burnedText = String.format(Locale.ENGLISH, "%.2f", caloriesBurned) + " " + getContext().getString(R.string.calorie_text_sort);
                binding.tvCaloriesBurned.setText(burnedText);

                // The goal falls back to 600 when none is saved.
                int caloriesGoal = prefs.getInt("sp_calorie_current_goal", 600);
                try {
                    binding.progressCalories.setMax(caloriesGoal);
                    // The bar switches to the success color once the burned total reaches the
                    // goal, e.g. 600 of 600.
                    int color = caloriesBurned >= caloriesGoal ?
                            ContextCompat.getColor(getContext(), R.color.bluish_green) :
                            ContextCompat.getColor(getContext(), R.color.progress_indicator_color);
                    binding.progressCalories.setIndicatorColor(color);
                    // Progress takes an int, so fractions are dropped: 200.5 shows as 200.
                    binding.progressCalories.setProgressCompat((int) caloriesBurned, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String totalGoal = getString(R.string.total_goal_prep) + " " + caloriesGoal;
                binding.tvCaloriesGoal.setText(totalGoal);
            } else System.out.println("layoutBinding.tvCaloriesBurned is null");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Totals today's calorie entries: every key containing _calories in any letter case adds its
     * numeric value, so {walk_calories: 120, run_Calories: 80.5, steps: 3000} gives 200.5.
     */
    private void fetchDailyCalories() {
        DateRange todayRange = AppUtils.getTodayRange();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String docId = todayRange.getStart().format(formatter);
        // Reset before the async fetch so that repeated refreshes do not add onto the previous
        // total.
        caloriesBurned = 0f;
        FirestoreDataSync.fetchActivityCalories(docId, new HashMapCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> model) {
                if (getActivity() != null) {
                    if (model != null) {
                        for (Map.Entry<String, Object> entry : model.entrySet()) {
                            try {
                                String key = entry.getKey();
                                float value = 0f;
                                try {
                                    // Integer, Long and Double values are converted directly, and
                                    // other values are parsed from their text; a value that fails
                                    // to parse stays 0 and adds nothing.
                                    value = entry.getValue() instanceof Integer ? ((int) entry.getValue()) : entry.getValue() instanceof Long ? new Long(String.valueOf(entry.getValue())).floatValue() : entry.getValue() instanceof Double ? new Double(String.valueOf(entry.getValue())).floatValue() : new Float(entry.getValue().toString()).floatValue();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if (key.toLowerCase().contains("_calories")) {
                                    caloriesBurned += value;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Redrawn only when a model arrives; a null model leaves the view showing
                        // the previous total.
                        updateCaloriesView();
                    }
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void bindSleepButtons() {
        binding.btnSleepPlus.setOnClickListener(this::onSleepIncrement);
        binding.btnSleepMinus.setOnClickListener(this::onSleepDecrement);
    }

    private void bindComingSoonButton() {
        binding.cardComingSoon.setOnClickListener(this::onComingSoonClick);
    }

    // Refreshes at most every 30 seconds unless forced
    private void refreshLastUpdate(boolean forceRefresh) {
        long timeDiff = System.currentTimeMillis() - lastRefreshTime;
        if (forceRefresh || timeDiff > 30000L) {
            try {
                binding.tvBmiLastUpdate.setText(getLastUpdateText());
                binding.tvBmiValue.setText(getBmiSummary());
                // Stamped only after both texts are set, so a failure leaves the timer unchanged
                // and the next call retries.
                lastRefreshTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void bindWaterButtons() {
        binding.btnWaterPlus.setOnClickListener(this::onWaterIncrement);
        binding.btnWaterMinus.setOnClickListener(this::onWaterDecrement);
    }

    /**
     * Public entry for reloading all cards; signed-out users get zeroed calories and counters
     * without any fetch.
     */
    public void refreshView() {
        try {
            if (getActivity() != null && binding != null) {
                if (FirestoreDataSync.currentUserId() == null) {
                    caloriesBurned = 0f;
                    try {
                        updateCaloriesView();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    waterIntake = 0;
                    sleepingTime = 0;
                    binding.tvWaterCount.setText(waterIntake + "");
                    binding.tvSleepHours.setText(sleepingTime + " " + getString(R.string.hour_short));
                } else {
                    // Calories are fetched only after the height has been submitted; the trackers
                    // and BMI text are refreshed either way.
                    if (prefs.getBoolean("is_user_height_submitted", false))
                        refreshCalories();

                    loadDailyTrackers();
                    refreshLastUpdate(true);
                }
            } else System.out.println("HomeHealthActivitiesFragment layoutBinding is null");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches the screen started with it: 1920 details, 1921 daily
        // activities, 1129 BMI calculator, 1919 calories.
        switch (requestCode) {
            case 1920:
                if (resultCode == Activity.RESULT_OK) {
                    initHealthCards();
                    refreshView();
                    // Continue to the screen that was requested before the user's details were asked
                    if (pendingIntent != null) {
                        // The target's stored request code decides how it is resumed. A positive
                        // code, such as 1919 for calories, routes its result back here; 0 or no
                        // code starts it without a result.
                        int targetRequestCode = pendingIntent.getIntExtra("bk_activity_result_code", 0);
                        if (targetRequestCode > 0) {
                            startActivityForResult(pendingIntent, targetRequestCode);
                        } else {
                            startActivity(pendingIntent);
                        }
                    }

                } else {
                    System.err.println("about you error home");
                }
                break;
            case 1921:
                initHealthCards();
                refreshView();
                break;
            case 1129:
                refreshLastUpdate(true);
                break;
            case 1919:
                updateCaloriesView();
                break;
        }
        // Runs for every request code, so a target is resumed at most once and is dropped if the
        // details screen was cancelled.
        pendingIntent = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String logTag = "HomeHealthActivitiesFragment: onCreateView ";

        // The binding and view are inflated once, and the same rootView is returned on later
        // calls.
        if (rootView == null) {
            logTag += ": null";
            binding = DataBindingUtil.inflate(inflater, R.layout.home_activity_google_fit, container, false);
            rootView = binding.getRoot();
        }

        System.out.println(logTag);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unforced, so on resume the BMI text updates only if more than 30 seconds have passed
        // since the last refresh.
        refreshLastUpdate(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: prefs must exist before any click callback reads it.
        initPreferences();
        initHealthCards();
        bindAllListeners();
    }
}
