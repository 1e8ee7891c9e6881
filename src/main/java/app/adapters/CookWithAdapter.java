/*
 * Feeds a list view with one text row per Category, where each row's label is built from the
 * category's name, an optional bracketed value from getIconName and an optional " /" suffix from
 * getLabel. A row layout is inflated only when no recycled view is passed in, and its TextView is
 * kept in the view's tag so recycled rows skip the lookup.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.cc.vitaminK.R;

import java.util.List;

import app.model.Category;

public class CookWithAdapter extends BaseAdapter {

    private List<Category> items;
    private Context context;
    /**
     * Overwritten on every getView call, so it only ever refers to the TextView of the row bound
     * most recently.
     */
    TextView textView;
    private RelativeLayout mainLayout;

    public CookWithAdapter(List<Category> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public String getItem(int position) {
        // Returns the category's name string rather than the Category object itself.
        return items.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_item_cook_with, parent, false);
            textView = (TextView) convertView.findViewById(R.id.textview);
            // Caching the TextView as the tag is what lets the else branch below recover it from a
            // recycled row.
            convertView.setTag(textView);
        }
        else textView = (TextView) convertView.getTag();
        mainLayout = convertView.findViewById(R.id.main_layout);
        if(items != null) {
            String count = items.get(position).getIconName();
            String searchText = items.get(position).getLabel();
            // Example: name "Rice", getIconName "12" and getLabel "chawal" give "Rice (12)
            // /chawal"; a null icon name and an empty label give just "Rice".
            String CW_NAME = count != null ? items.get(position).getName() +" (" + count  + ")" : items.get(position).getName();
            mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white_black));
            if(searchText != null && !searchText.equalsIgnoreCase("")) {
                CW_NAME = CW_NAME + " /" + searchText;
            }
            textView.setText(CW_NAME);
        }
        return convertView;
    }
}
