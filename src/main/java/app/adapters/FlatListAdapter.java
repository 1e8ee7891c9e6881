/*
 * Shows shopping rows as an expandable list: header rows, and under each header the rows that
 * children maps it to. The list asks for group and child counts and views by position. Each
 * position goes through headers to the header row and then into its child list. A child shows a
 * name, a quantity that drops a zero amount, and strike-through for purchased rows. Subclasses
 * change only the header text by overriding getHeaderText.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seltavik.cc.vitaminK.R;

import java.util.HashMap;
import java.util.List;

import app.model.MediaItem;

/**
 * Shopping list by recipe: one group per recipe (header = recipe name), its ingredients as
 * children (name, quantity and unit; purchased ones struck through). Shopping rows are MediaItems
 * under renamed getters: fileName = recipe name, thumbnailUrl = ingredient name, sourceUrl =
 * quantity, caption = unit, sizeBytes = purchased.
 */
public class FlatListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * Sets the order of the groups; a group's position is its index here.
     */
    private final List<MediaItem> headers;
    /**
     * Keyed by the header rows themselves. A header missing from the map shows as a group with no
     * children.
     */
    private final HashMap<MediaItem, List<MediaItem>> children;

    public FlatListAdapter(Context context, List<MediaItem> headers, HashMap<MediaItem, List<MediaItem>> children, ExpandableListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.headers = headers;
        this.children = children;
        // The screen expands every group; a tap on a header keeps it that way.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    /**
     * The one hook subclasses override to choose what a header shows.
     */
    protected String getHeaderText(MediaItem header) {
        return header.getFileName();
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MediaItem> items = children.get(headers.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public MediaItem getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public MediaItem getChild(int groupPosition, int childPosition) {
        // Not null-checked: the list asks only for positions that getChildrenCount allowed, which
        // is 0 for a missing header.
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is always a header's TextView, since the list passes group views back
        // only to group calls.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.one_item_shopping_header, parent, false));
        view.setText(getHeaderText(getGroup(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.one_item_shopping_child, parent, false);
        MediaItem item = getChild(groupPosition, childPosition);
        TextView name = view.findViewById(R.id.shopping_item_name);
        TextView quantity = view.findViewById(R.id.shopping_item_quantity);
        name.setText(item.getThumbnailUrl());
        String amount = item.getSourceUrl();
        // A missing amount, "0" or "0.0" shows the unit alone. For example, "0" with "pinch" shows
        // "pinch", while "2" with "kg" shows "2 kg".
        boolean noAmount = amount == null || amount.equals("0") || amount.equals("0.0");
        String unit = item.getCaption() == null ? "" : item.getCaption();
        // trim() drops the space when the unit is empty, so "2" with no unit shows "2".
        quantity.setText(noAmount ? unit : (amount + " " + unit).trim());
        // Only sizeBytes of exactly 1 strikes the row through; any other value leaves it plain.
        int flags = item.getSizeBytes() == 1 ? Paint.STRIKE_THRU_TEXT_FLAG : 0;
        // The flag is cleared before it is set, so a recycled view from a purchased row does not
        // keep its strike.
        name.setPaintFlags((name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | flags);
        quantity.setPaintFlags((quantity.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | flags);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected or tapped.
        return false;
    }
}
