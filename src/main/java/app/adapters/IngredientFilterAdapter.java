/*
 * Adapts a list of CountRecord filter entries for an AdapterView, showing each record's label on a
 * background chosen by its sequence value. Rows are reused through a FilterViewHolder kept in the
 * view's tag, so the label TextView is looked up only when a row is first inflated.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.CountRecord;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

public class IngredientFilterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CountRecord> items;

    public IngredientFilterAdapter(Context context, ArrayList<CountRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CountRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        FilterViewHolder holder = null;

        // Only newly inflated rows do the findViewById lookup; storing the holder as the tag lets
        // later calls with this convertView skip it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_item_filter_ingredients, parent, false);

            holder = new FilterViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        CountRecord countRecord = items.get(position);

        // The background is set on every call so a recycled row drops the state of the record it
        // last showed. Sequence 1 uses the selected drawable, 2 the excluded one, and any other
        // value, such as 0, the default.
        switch (countRecord.getSequence()) {
            case 1:
                convertView.setBackgroundResource(R.drawable.fiter_item_selector_selected);
                break;
            case 2:
                convertView.setBackgroundResource(R.drawable.fiter_item_selector_excluded);
                break;
            default:
                convertView.setBackgroundResource(R.drawable.fiter_tem_selector_default);
                break;
        }

        holder.label.setText(items.get(position).getLabel());
        return convertView;
    }

    public class FilterViewHolder {
        private TextView label;
    }
}
