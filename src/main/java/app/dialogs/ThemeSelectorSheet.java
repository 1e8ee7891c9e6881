/*
 * Bottom sheet with three radio buttons for the app theme: system default, light and dark. On
 * creation it checks the button that matches the saved preferences and rewrites sp_theme_mode to
 * match (0 system, 1 light, 2 dark). Each button's click handler saves the choice, updates the
 * dark-mode flag on GlobalApplication for light or dark, and calls
 * CentralizedActivity.applyNightMode. A checked change on the group is turned into a click on that
 * button.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import app.centralized.CentralizedActivity;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import com.seltavik.cc.vitaminK.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ThemeSelectorSheet extends BottomSheetDialogFragment {
    private ThemeListener listener;

    /**
     * ThemeListener declares no methods, so the cast only checks that the host implements it; a
     * host that does not fails to attach with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ThemeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement BottomSheetThemeListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_select_layout, container, false);

        SharedPreferences sp = GlobalApplication.getPreferences(getContext());
        SharedPreferences.Editor editor = sp.edit();
        RadioGroup radioGroup = v.findViewById(R.id.theme_radio_group);
        RadioButton rbSysDef = v.findViewById(R.id.theme_system_default);
        RadioButton rbLite = v.findViewById(R.id.theme_lite);
        RadioButton rbDark = v.findViewById(R.id.theme_dark);
        // is_theme_system_default wins over the dark flag, and with no saved values the sheet
        // shows system default.
        if(sp.getBoolean("is_theme_system_default", true)) {
            editor.putInt("sp_theme_mode", 0).apply();
            rbSysDef.setChecked(true);
        } else if(sp.getBoolean("is_dark_mode_enabled", false)) {
            editor.putInt("sp_theme_mode", 2).apply();
            rbDark.setChecked(true);
        } else {
            editor.putInt("sp_theme_mode", 1).apply();
            rbLite.setChecked(true);
        }
        // The listeners are set after the initial setChecked, so opening the sheet applies no
        // theme.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            checkRadio(group, checkedId);
        });

        rbSysDef.setOnClickListener(v1 -> {
            applySystemTheme(editor, sp, v1);
        });

        rbLite.setOnClickListener(v1 -> {
            applyLightTheme(editor, sp, v1);
        });

        rbDark.setOnClickListener(v1 -> {
            applyDarkTheme(editor, sp, v1);
        });

        return v;
    }

    /**
     * Routes a change of the checked button to that button's click handler, where the theme is
     * applied.
     */
    private static void checkRadio(RadioGroup radioGroup, int checkedId) {
        RadioButton rb = radioGroup.findViewById(checkedId);
        rb.performClick();
    }

    /**
     * System default leaves the dark-mode flag on GlobalApplication unchanged and saves only
     * is_theme_system_default and the mode.
     */
    private void applySystemTheme(SharedPreferences.Editor editor, SharedPreferences sp, View v) {
        editor.putBoolean("is_theme_system_default", true).putInt("sp_theme_mode", 0).apply();
        System.out.println("Call change theme on ThemeSelector: System Default");
        CentralizedActivity.applyNightMode(sp, getContext());
    }

    private void applyLightTheme(SharedPreferences.Editor editor, SharedPreferences sp, View v) {
        editor.putBoolean("is_theme_system_default", false).putInt("sp_theme_mode", 1).apply();
        GlobalApplication.getInstance().setDarkModeEnabled(false);
        System.out.println("Call change theme on ThemeSelector: light mode");
        CentralizedActivity.applyNightMode(sp, getContext());
    }

    private void applyDarkTheme(SharedPreferences.Editor editor, SharedPreferences sp, View v) {
        editor.putBoolean("is_theme_system_default", false).putInt("sp_theme_mode", 2).apply();
        GlobalApplication.getInstance().setDarkModeEnabled(true);
        System.out.println("Call change theme on ThemeSelector: Dark mode");
        CentralizedActivity.applyNightMode(sp, getContext());
    }

    public interface ThemeListener {
    }
}
