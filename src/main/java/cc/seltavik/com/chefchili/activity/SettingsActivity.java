/*
 * Binds each settings switch to one boolean pref through bind, and keeps the recipe-of-the-day
 * time in two int prefs, notification_rod_hour and notification_rod_minute. bind and the time
 * picker write with apply and act at once. Every switch change calls
 * CentralizedActivity.clearDrawerItemFlags, and turning the notification on or picking a time
 * calls RecipeOfTheDayNotifier.schedule. showTime and the picker read the time with the same
 * defaults, 8 and 0, so the label and the dialog agree before any time is saved.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import app.background.RecipeOfTheDayNotifier;
import app.centralized.CentralizedActivity;
import app.databinding.SettingsLayoutBinding;
import app.dialogs.KnowHowDialog;

/**
 * The choices other screens read and nothing else sets: metric units in recipes
 * (mks_system_enabled), the recipe-of-the-day notification and its time (rescheduled on change),
 * the optional drawer items (show_*), no beef / no pork, and non-personalised ads. Each switch
 * writes its pref at once. "How to use" opens the know-how pages.
 */
public class SettingsActivity extends CentralizedActivity {
    private SettingsLayoutBinding binding;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.settings_layout);
        setupHomeToolbar(getString(R.string.nav_settings_title), true, null, null);
        prefs = getPrefs(this);
        bind(binding.settingsMks, "mks_system_enabled", false);
        bind(binding.settingsRodNotification, "showRecipeOfTheDayNotification", true);
        bind(binding.settingsShowCourse, "show_course", false);
        bind(binding.settingsShowFoodType, "show_food_type", false);
        bind(binding.settingsShowAppliance, "show_appliance", false);
        bind(binding.settingsShowCookingType, "show_cooking_type", false);
        bind(binding.settingsShowTasteBud, "show_tase_buds", false);
        bind(binding.settingsNoBeef, "User_Pref_No_Beef", false);
        bind(binding.settingsNoPork, "User_Pref_No_Pork", false);
        bind(binding.settingsAdNonPersonalized, "is_ad_non_personalized", false);
        showTime();
        // The picker opens at the saved time in 24-hour mode. A pick saves both fields, refreshes
        // the label and reschedules, even when the notification switch is off.
        binding.settingsRodTime.setOnClickListener(view -> new TimePickerDialog(this, (picker, hour, minute) -> {
            prefs.edit().putInt("notification_rod_hour", hour).putInt("notification_rod_minute", minute).apply();
            showTime();
            new RecipeOfTheDayNotifier(this).schedule();
        }, prefs.getInt("notification_rod_hour", 8), prefs.getInt("notification_rod_minute", 0), true).show());
        binding.settingsHowToUse.setOnClickListener(view -> {
            KnowHowDialog knowHow = new KnowHowDialog();
            Bundle args = new Bundle();
            args.putBoolean("bk_from_Settings_page", true);
            knowHow.setArguments(args);
            knowHow.show(getSupportFragmentManager(), "knowHowDialogFragment");
        });
    }

    private void bind(Switch view, String key, boolean byDefault) {
        // The state is set before the listener is attached, so loading the saved value neither
        // writes it back nor reschedules.
        view.setChecked(prefs.getBoolean(key, byDefault));
        view.setOnCheckedChangeListener((button, checked) -> {
            prefs.edit().putBoolean(key, checked).apply();
            // Called after every switch change, not only after the show_* ones.
            CentralizedActivity.clearDrawerItemFlags();
            // Only switching the notification on reschedules; switching it off just stores false.
            if (key.equals("showRecipeOfTheDayNotification") && checked)
                new RecipeOfTheDayNotifier(this).schedule();
        });
    }

    private void showTime() {
        binding.settingsRodTime.setText(getString(R.string.settings_rod_time, prefs.getInt("notification_rod_hour", 8), prefs.getInt("notification_rod_minute", 0)));
    }
}
