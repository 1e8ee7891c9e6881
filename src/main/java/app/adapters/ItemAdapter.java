/*
 * Binds a list of YogaItem entries to rows inflated from one_item_yoga_pose, each showing the
 * item's link as its name and, only when showType is set, its title beneath. onCreateViewHolder
 * inflates a row and caches its two text views in ItemViewHolder. onBindViewHolder fills them,
 * applies the shared background resource and hooks a click that reports the bound position to the
 * listener given at construction.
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
 * Yoga poses on the given background: the pose name (link) and, with showType, the yoga type
 * (title) under it, as the home row mixes types. A tap reports the view and position.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Receives the tapped row view and the position that was captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ArrayList<YogaItem> items;
    private final LayoutInflater inflater;
    /**
     * A drawable resource id applied as the background of every row.
     */
    private final int backgroundRes;
    private final boolean showType;
    private final OnItemClickListener clickListener;

    public ItemAdapter(Context context, ArrayList<YogaItem> items, int backgroundRes, boolean showType, OnItemClickListener clickListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.backgroundRes = backgroundRes;
        this.showType = showType;
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.one_item_yoga_pose, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder h, int position) {
        YogaItem item = items.get(position);
        h.nameText.setText(item.getLink());
        h.typeText.setText(item.getTitle());
        // GONE rather than INVISIBLE, so a hidden type line takes no space in the row.
        h.typeText.setVisibility(showType ? View.VISIBLE : View.GONE);
        h.itemView.setBackgroundResource(backgroundRes);
        // The position comes from this bind call, not from the holder at tap time.
        h.itemView.setOnClickListener(v -> clickListener.onItemClick(v, position));
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so the adapter shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks the two text views up once per inflated row, so later binds skip findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView typeText;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.yoga_pose_name);
            typeText = itemView.findViewById(R.id.yoga_pose_type);
        }
    }
}
