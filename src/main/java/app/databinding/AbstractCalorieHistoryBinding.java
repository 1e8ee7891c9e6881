/*
 * Keeps eighteen views of the calorie history screen as public final fields, set once in the
 * protected constructor and never reassigned. The constructor first hands the binding component,
 * root and local field count to ViewDataBinding, then copies each view argument to the field of
 * the same name. Many parameters share a type, so a subclass that swaps two LinearLayouts or
 * TextViews still compiles but binds the wrong views.
 */
package app.databinding;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The views of daily_recent_activities, each under its id's name. CalorieHistoryBinding passes
 * them in id order.
 */
public abstract class AbstractCalorieHistoryBinding extends ViewDataBinding {
    public final LinearLayout adView;
    /**
     * Two DatePickers share one type, as do the start and end LinearLayouts and TextViews below;
     * which is which rests entirely on argument order.
     */
    public final DatePicker datePickerEndDate;
    public final DatePicker datePickerStartDate;
    public final ImageView ivCaloriesChangeDuration;
    public final LinearLayout llDatePickerMainEndDate;
    public final LinearLayout llDatePickerMainStartDate;
    public final LinearLayout llDateSelected;
    public final LinearLayout llEndDate;
    public final LinearLayout llStartDate;
    public final TextView noActivityText;
    public final ProgressBar progressBar;
    public final RelativeLayout rrMainLayout;
    public final ExpandableListView rvDailyRecentActivities;
    public final TextView tvEndDate;
    public final TextView tvGoCustom;
    public final TextView tvOkEndDate;
    public final TextView tvOkStartDate;
    public final TextView tvStartDate;

    /**
     * Protected, so only a subclass can build it, and that subclass must supply views it has
     * already found, since nothing here searches the root. A null argument is stored as is and
     * fails only when a caller later uses that field.
     */
    protected AbstractCalorieHistoryBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout adView, DatePicker datePickerEndDate, DatePicker datePickerStartDate,
            ImageView ivCaloriesChangeDuration, LinearLayout llDatePickerMainEndDate,
            LinearLayout llDatePickerMainStartDate, LinearLayout llDateSelected, LinearLayout llEndDate,
            LinearLayout llStartDate, TextView noActivityText, ProgressBar progressBar,
            RelativeLayout rrMainLayout, ExpandableListView rvDailyRecentActivities, TextView tvEndDate,
            TextView tvGoCustom, TextView tvOkEndDate, TextView tvOkStartDate, TextView tvStartDate) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.datePickerEndDate = datePickerEndDate;
        this.datePickerStartDate = datePickerStartDate;
        this.ivCaloriesChangeDuration = ivCaloriesChangeDuration;
        this.llDatePickerMainEndDate = llDatePickerMainEndDate;
        this.llDatePickerMainStartDate = llDatePickerMainStartDate;
        this.llDateSelected = llDateSelected;
        this.llEndDate = llEndDate;
        this.llStartDate = llStartDate;
        this.noActivityText = noActivityText;
        this.progressBar = progressBar;
        this.rrMainLayout = rrMainLayout;
        this.rvDailyRecentActivities = rvDailyRecentActivities;
        this.tvEndDate = tvEndDate;
        this.tvGoCustom = tvGoCustom;
        this.tvOkEndDate = tvOkEndDate;
        this.tvOkStartDate = tvOkStartDate;
        this.tvStartDate = tvStartDate;
    }
}
