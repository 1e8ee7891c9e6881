/*
 * The public constructor has mapBindings search the root for 21 ids and place each view in the
 * slot the id table names. This gives a 22-slot array with the root at 0. The private constructor
 * passes the array to the base class, which tags the root and requests a rebind, and then casts
 * slots 1 to 21 into public final fields. The fields are set once and never reassigned, so they
 * point at the same views for the binding's lifetime.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.seltavik.cc.vitaminK.R;

/**
 * Binds home_activity_google_fit: the health cards of the home screen (BMI, calories, daily
 * activities, coming soon) with their values, and the water and sleep counters.
 */
public class HomeActivityGoogleFitBinding extends NoVariableBinding {
    /**
     * Indices run from 1 to 21 with no gaps or repeats. Adding a view means a new put here, a
     * larger count below and a matching cast.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indices are grouped: connect texts 1–2, BMI 3–5, calories 6–9, daily activities 10,
        // water 11–14, sleep 15–17, coming soon 18–21.
        sViewsWithIds.put(R.id.tv_connect_status, 1);
        sViewsWithIds.put(R.id.tv_connect_now, 2);
        sViewsWithIds.put(R.id.card_bmi, 3);
        sViewsWithIds.put(R.id.tv_bmi_value, 4);
        sViewsWithIds.put(R.id.tv_bmi_last_update, 5);
        sViewsWithIds.put(R.id.card_calories, 6);
        sViewsWithIds.put(R.id.progress_calories, 7);
        sViewsWithIds.put(R.id.tv_calories_burned, 8);
        sViewsWithIds.put(R.id.tv_calories_goal, 9);
        sViewsWithIds.put(R.id.card_daily_activities, 10);
        sViewsWithIds.put(R.id.tv_water_count, 11);
        sViewsWithIds.put(R.id.tv_water_goal, 12);
        sViewsWithIds.put(R.id.btn_water_minus, 13);
        sViewsWithIds.put(R.id.btn_water_plus, 14);
        sViewsWithIds.put(R.id.tv_sleep_hours, 15);
        sViewsWithIds.put(R.id.btn_sleep_minus, 16);
        sViewsWithIds.put(R.id.btn_sleep_plus, 17);
        sViewsWithIds.put(R.id.card_coming_soon, 18);
        sViewsWithIds.put(R.id.iv_coming_soon_first, 19);
        sViewsWithIds.put(R.id.iv_coming_soon_second, 20);
        sViewsWithIds.put(R.id.iv_coming_soon_third, 21);
    }

    public final TextView tvConnectStatus;
    public final TextView tvConnectNow;
    public final CardView cardBmi;
    public final TextView tvBmiValue;
    public final TextView tvBmiLastUpdate;
    public final CardView cardCalories;
    public final CircularProgressIndicator progressCalories;
    public final TextView tvCaloriesBurned;
    public final TextView tvCaloriesGoal;
    public final CardView cardDailyActivities;
    public final TextView tvWaterCount;
    public final TextView tvWaterGoal;
    public final Button btnWaterMinus;
    public final Button btnWaterPlus;
    public final TextView tvSleepHours;
    public final Button btnSleepMinus;
    public final Button btnSleepPlus;
    public final CardView cardComingSoon;
    public final ImageView ivComingSoonFirst;
    public final ImageView ivComingSoonSecond;
    public final ImageView ivComingSoonThird;

    public HomeActivityGoogleFitBinding(DataBindingComponent bindingComponent, View root) {
        // 22 is the largest index, 21, plus one for the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }

    private HomeActivityGoogleFitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        tvConnectStatus = (TextView) bindings[1];
        tvConnectNow = (TextView) bindings[2];
        cardBmi = (CardView) bindings[3];
        tvBmiValue = (TextView) bindings[4];
        tvBmiLastUpdate = (TextView) bindings[5];
        cardCalories = (CardView) bindings[6];
        // CircularProgressIndicator comes from the Material Components library, so the view under
        // this id must be that class or a subclass.
        progressCalories = (CircularProgressIndicator) bindings[7];
        tvCaloriesBurned = (TextView) bindings[8];
        tvCaloriesGoal = (TextView) bindings[9];
        cardDailyActivities = (CardView) bindings[10];
        tvWaterCount = (TextView) bindings[11];
        tvWaterGoal = (TextView) bindings[12];
        // The water and sleep minus and plus controls are cast to Button. An id the layout lacks
        // leaves the field null rather than failing here.
        btnWaterMinus = (Button) bindings[13];
        btnWaterPlus = (Button) bindings[14];
        tvSleepHours = (TextView) bindings[15];
        btnSleepMinus = (Button) bindings[16];
        btnSleepPlus = (Button) bindings[17];
        cardComingSoon = (CardView) bindings[18];
        ivComingSoonFirst = (ImageView) bindings[19];
        ivComingSoonSecond = (ImageView) bindings[20];
        ivComingSoonThird = (ImageView) bindings[21];
    }
}
