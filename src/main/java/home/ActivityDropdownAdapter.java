/*
 * Shows activity items in a dropdown, each row with the item's name and an icon chosen from its
 * activity type. Rows are built in getView, which reuses a recycled row when given one and
 * inflates a new one otherwise. Count, item and id all come from the list passed to the
 * constructor.
 */
package home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import app.res.DrawableUtils;

import java.util.ArrayList;

public class ActivityDropdownAdapter extends ArrayAdapter<ActivityDropdownItem> {
    private final ArrayList<ActivityDropdownItem> activities;
    private final Context context;

    public ActivityDropdownAdapter(Context context, int layoutResID, ArrayList<ActivityDropdownItem> activities) {
        super(context, layoutResID, activities);
        this.context = context;
        this.activities = activities;
    }

    /**
     * Resolves the drawable through DrawableUtils with this adapter's context before setting it.
     */
    private void setActivityIcon(ImageView view, int iconResId){
        view.setImageDrawable(DrawableUtils.getDrawable(context, iconResId));
    }

    public ActivityDropdownItem getItem(int position) {
        return activities.get(position);
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Filter getFilter() {
        return super.getFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row has its text and icon overwritten below,
        // so no values from its old position remain.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.one_item_activities_dropdown, null);
        }

        TextView activityName = convertView.findViewById(R.id.tv_dropdown_item);
        activityName.setText(activities.get(position).getName());

        ImageView activityIcon = convertView.findViewById(R.id.iv_activity_icon_drop_down_item);
        setActivityIcon(activityIcon,
                AppUtils.getActivityIconResId(activities.get(position).getActivityType())
        );

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so item 3 has id 3.
        return position;
    }
}
