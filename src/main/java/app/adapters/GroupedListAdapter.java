/*
 * Shows the same expandable shopping list as FlatListAdapter, with the same children, but each
 * header shows its altText instead of its fileName.
 */
package app.adapters;

import android.content.Context;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.List;

import app.model.MediaItem;

/**
 * Shopping list by ingredient type: one group per base ingredient type (altText), its merged
 * ingredients as children, shown as in {@link FlatListAdapter}.
 */
public class GroupedListAdapter extends FlatListAdapter {

    public GroupedListAdapter(Context context, List<MediaItem> headers, HashMap<MediaItem, List<MediaItem>> children, ExpandableListView listView) {
        super(context, headers, children, listView);
    }

    /**
     * Only the header text differs; children are drawn as in the parent class.
     */
    @Override
    protected String getHeaderText(MediaItem header) {
        return header.getAltText();
    }
}
