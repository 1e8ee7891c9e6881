/*
 * Drives the activity-history panel that both calorie screens share. It inflates the panel into a
 * given container, keeps the current date range, and fetches the per-day activity maps for that
 * range through FirestoreDataSync. Preset taps and the date pickers change the range through
 * setRange, which also refreshes the shown dates. Preset taps and the Show button then call load,
 * whose callback rebuilds an expandable list with one group per day and one child row per
 * activity. sumCalories and activityName are static so the calories screen can reuse them for
 * today's total.
 */
package cc.seltavik.com.chefchili.health;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.SimpleExpandableListAdapter;

import androidx.databinding.DataBindingUtil;

import app.databinding.CalorieHistoryBinding;

import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import home.DateRange;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.HashMapCallback;

/**
 * The activity history (daily_recent_activities) inside the calories and daily-activities screens:
 * each day of the range with the calories of its activities. The range starts as today; the icon
 * steps through today, the last 7 and the last 30 days, and the two dates pick any range, read
 * when "Show" is tapped.
 */
class CalorieHistory {
    /**
     * These are the lengths in days of the presets that the calendar icon cycles through; index 0
     * is a one-day range, which is today.
     */
    private static final int[] PRESET_DAYS = {1, 7, 30};

    private final Activity activity;
    final CalorieHistoryBinding binding;
    private DateRange range = AppUtils.getTodayRange();
    /**
     * This index into PRESET_DAYS starts at 0 to match the initial today range, so the first tap
     * moves to the 7-day preset.
     */
    private int preset;

    CalorieHistory(Activity activity, ViewGroup container) {
        this.activity = activity;
        // Passing true attaches the inflated panel to the container, so callers don't add the view
        // themselves.
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.daily_recent_activities, container, true);
        binding.ivCaloriesChangeDuration.setImageResource(android.R.drawable.ic_menu_my_calendar);
        binding.ivCaloriesChangeDuration.setOnClickListener(v -> nextPreset());
        binding.tvGoCustom.setText(R.string.health_show);
        binding.tvGoCustom.setOnClickListener(v -> load());
        binding.noActivityText.setText(R.string.health_no_activity);
        // Each picker opens on the current range's date for its end, not on whatever date it
        // showed last.
        binding.llStartDate.setOnClickListener(v -> openPicker(binding.llDatePickerMainStartDate, binding.datePickerStartDate, range.getStart().toLocalDate()));
        binding.llEndDate.setOnClickListener(v -> openPicker(binding.llDatePickerMainEndDate, binding.datePickerEndDate, range.getEnd().toLocalDate()));
        binding.tvOkStartDate.setOnClickListener(v -> pickDates());
        binding.tvOkEndDate.setOnClickListener(v -> pickDates());
        showRange();
    }

    private static void openPicker(View panel, DatePicker picker, LocalDate date) {
        // DatePicker months are zero-based while LocalDate months are one-based, hence the minus
        // one here and the plus one in date.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        panel.setVisibility(View.VISIBLE);
    }

    private static LocalDate date(DatePicker picker) {
        return LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    /** Takes the range from whichever picker is open; an end before the start is moved to the start. */
    private void pickDates() {
        // A picker that is not open contributes the range's current date, so confirming one picker
        // leaves the other end as it was.
        LocalDate start = binding.llDatePickerMainStartDate.getVisibility() == View.VISIBLE ? date(binding.datePickerStartDate) : range.getStart().toLocalDate();
        LocalDate end = binding.llDatePickerMainEndDate.getVisibility() == View.VISIBLE ? date(binding.datePickerEndDate) : range.getEnd().toLocalDate();
        setRange(start, end.isBefore(start) ? start : end);
        // Both panels close after either OK button, since the range now holds both ends.
        binding.llDatePickerMainStartDate.setVisibility(View.GONE);
        binding.llDatePickerMainEndDate.setVisibility(View.GONE);
    }

    private void nextPreset() {
        // The modulo makes the index wrap: 0, 1, 2, then back to 0.
        preset = (preset + 1) % PRESET_DAYS.length;
        // The start goes back the preset's length minus one days, so that today counts. For
        // example, the 7-day preset runs from six days ago through today. Unlike the date pickers,
        // a preset fetches at once.
        setRange(LocalDate.now().minusDays(PRESET_DAYS[preset] - 1), LocalDate.now());
        load();
    }

    private void setRange(LocalDate start, LocalDate end) {
        ZoneId zone = ZoneId.systemDefault();
        // The end is one nanosecond before the next day's midnight in the device zone, so the
        // range covers the whole last day; load then sends only the dates of the two ends.
        range = new DateRange(start.atStartOfDay(zone), end.plusDays(1).atStartOfDay(zone).minusNanos(1));
        showRange();
    }

    private void showRange() {
        binding.tvStartDate.setText(range.getStart().toLocalDate().toString());
        binding.tvEndDate.setText(range.getEnd().toLocalDate().toString());
    }

    /** The calories of every *_calories field of a day. */
    static int sumCalories(Map<String, Object> day) {
        int sum = 0;
        if (day != null) {
            for (Map.Entry<String, Object> entry : day.entrySet()) {
                // Keys are compared in lower case, so a field such as Run_Calories counts too.
                // Values that are not numbers are skipped, and a null day sums to 0.
                if (entry.getKey().toLowerCase().contains("_calories") && entry.getValue() instanceof Number) {
                    // intValue truncates a fractional value, so 12.7 adds 12.
                    sum += ((Number) entry.getValue()).intValue();
                }
            }
        }
        return sum;
    }

    /** The shown name of an activity key (health_activity_types), else the key itself. */
    static String activityName(Activity activity, String type) {
        // The types and names arrays are matched by position, so the entry at index i in one must
        // describe the same activity as index i in the other.
        int index = Arrays.asList(activity.getResources().getStringArray(R.array.health_activity_types)).indexOf(type);
        return index < 0 ? type : activity.getResources().getStringArray(R.array.health_activity_names)[index];
    }

    void load() {
        // The spinner stays up until the result arrives. On failure it is hidden and the previous
        // list stays in place.
        binding.progressBar.setVisibility(View.VISIBLE);
        FirestoreDataSync.fetchActivityHistory(range.getStart().toLocalDate().toString(), range.getEnd().toLocalDate().toString(), new HashMapCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> days) {
                // A result that arrives after the screen is destroyed is dropped, so the list is
                // not rebuilt for a finished activity.
                if (!activity.isDestroyed()) {
                    show(days);
                }
            }

            @Override
            public void onFailure(Exception e) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void show(HashMap<String, Object> days) {
        List<String> dates = new ArrayList<>(days.keySet());
        // Keys are sorted in reverse string order; for keys in the yyyy-MM-dd form this puts the
        // newest day first.
        Collections.sort(dates, Collections.reverseOrder());
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (String date : dates) {
            Map<String, Object> day = (Map<String, Object>) days.get(date);
            // Each group and each child row is a one-entry map under "text", the key that the
            // adapter's from array binds to text1.
            groups.add(Collections.singletonMap("text", activity.getString(R.string.health_day_total, date, sumCalories(day))));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map.Entry<String, Object> entry : day.entrySet()) {
                if (entry.getKey().endsWith("_calories")) {
                    // Strips the _calories suffix to get the activity key, so run_calories becomes
                    // run, which activityName then looks up.
                    String type = entry.getKey().substring(0, entry.getKey().length() - "_calories".length());
                    rows.add(Collections.singletonMap("text", activity.getString(R.string.health_activity_total,
                            activityName(activity, type), ((Number) entry.getValue()).intValue())));
                }
            }
            children.add(rows);
        }
        String[] from = {"text"};
        int[] to = {android.R.id.text1};
        // A new adapter replaces the old one on every load, so groups from a previous range never
        // linger.
        binding.rvDailyRecentActivities.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
                from, to, children, android.R.layout.simple_list_item_1, from, to));
        // Every day is expanded so that its activities show without a tap.
        for (int i = 0; i < groups.size(); i++) {
            binding.rvDailyRecentActivities.expandGroup(i);
        }
        binding.progressBar.setVisibility(View.GONE);
        // The empty message shows only when the fetched map held no days.
        binding.noActivityText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
