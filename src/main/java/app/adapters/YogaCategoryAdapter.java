/*
 * Binds each YogaItem's title into one tile layout, and that layout is chosen once for the whole
 * adapter by type rather than per item. The list is held by reference, so a caller that changes it
 * must notify the adapter itself. The click listener is called unchecked on every tap, so it must
 * not be null.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.model.YogaItem;

/**
 * Yoga categories (their titles) for one of the yoga screen's grids: type 1 as large tiles, type 2
 * as small ones. A tap reports the view and position.
 */
public class YogaCategoryAdapter extends RecyclerView.Adapter<YogaCategoryAdapter.CategoryViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final int type;
    private final ArrayList<YogaItem> items;
    private final OnItemClickListener clickListener;

    public YogaCategoryAdapter(Context context, int type, ArrayList<YogaItem> items, OnItemClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.type = type;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 takes the large tile, and 2 or any other value takes the small one; viewType is
        // ignored because every item shares one layout.
        int layout = type == 1 ? R.layout.one_item_yoga_category : R.layout.one_item_yoga_category_small;
        return new CategoryViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.name.setText(items.get(position).getTitle());
        // Each bind sets a new listener that replaces the one a recycled holder carried, so a tap
        // reports the position bound last.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.yoga_category_name);
        }
    }
}
