/*
 * Looks up twelve views by id under the root into a thirteen-slot array. The private constructor
 * casts them into public final fields: ten Switch fields and two TextView fields. The base class
 * tags the root and requests a rebind before any field is assigned.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds settings_layout: one switch per stored choice, the notification time and the how-to entry.
 */
public class SettingsLayoutBinding extends NoVariableBinding {
    /**
     * Slots 1 to 12, one per id; slot 0 stays free for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.settings_mks, 1);
        sViewsWithIds.put(R.id.settings_rod_notification, 2);
        // Slot 3 is a TextView, not a Switch, though it sits between switches, and its cast below
        // differs to match.
        sViewsWithIds.put(R.id.settings_rod_time, 3);
        sViewsWithIds.put(R.id.settings_show_course, 4);
        sViewsWithIds.put(R.id.settings_show_food_type, 5);
        sViewsWithIds.put(R.id.settings_show_appliance, 6);
        sViewsWithIds.put(R.id.settings_show_cooking_type, 7);
        sViewsWithIds.put(R.id.settings_show_taste_bud, 8);
        sViewsWithIds.put(R.id.settings_no_beef, 9);
        sViewsWithIds.put(R.id.settings_no_pork, 10);
        sViewsWithIds.put(R.id.settings_ad_non_personalized, 11);
        sViewsWithIds.put(R.id.settings_how_to_use, 12);
    }

    public final Switch settingsMks;
    public final Switch settingsRodNotification;
    public final TextView settingsRodTime;
    public final Switch settingsShowCourse;
    public final Switch settingsShowFoodType;
    public final Switch settingsShowAppliance;
    public final Switch settingsShowCookingType;
    public final Switch settingsShowTasteBud;
    public final Switch settingsNoBeef;
    public final Switch settingsNoPork;
    public final Switch settingsAdNonPersonalized;
    public final TextView settingsHowToUse;

    public SettingsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the largest index, 12, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private SettingsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // Each cast must match the view's real class. A view under that id that is not an
        // android.widget.Switch makes the cast throw ClassCastException.
        settingsMks = (Switch) bindings[1];
        settingsRodNotification = (Switch) bindings[2];
        settingsRodTime = (TextView) bindings[3];
        settingsShowCourse = (Switch) bindings[4];
        settingsShowFoodType = (Switch) bindings[5];
        settingsShowAppliance = (Switch) bindings[6];
        settingsShowCookingType = (Switch) bindings[7];
        settingsShowTasteBud = (Switch) bindings[8];
        settingsNoBeef = (Switch) bindings[9];
        settingsNoPork = (Switch) bindings[10];
        settingsAdNonPersonalized = (Switch) bindings[11];
        // The how-to entry at slot 12 is a TextView; a missing id leaves it null.
        settingsHowToUse = (TextView) bindings[12];
    }
}
