/*
 * Binds a RecyclerView row per HomeFeature: title, detail and icon, with the feature's background.
 * A row's enabled state comes from the feature. Taps go to the listener given at construction,
 * with the tapped view and its position. The view holder looks up the three child views once per
 * inflated row, and binding only sets their values.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.model.HomeFeature;

/**
 * The home features row (Cook With, Tips): icon, title and detail on the feature's background.
 * A tap reports the view and position.
 */
public class HomeFeatureAdapter extends RecyclerView.Adapter<HomeFeatureAdapter.FeatureViewHolder> {

    /**
     * Called with the tapped row's view and the adapter position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Kept as given, so the row count follows this list; the adapter is not notified of changes
     * made to it.
     */
    private final ArrayList<HomeFeature> features;
    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener;

    public HomeFeatureAdapter(Context context, ArrayList<HomeFeature> features, OnItemClickListener clickListener) {
        this.features = features;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(inflater.inflate(R.layout.one_item_home_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder h, int position) {
        HomeFeature feature = features.get(position);
        h.titleText.setText(feature.getTitle());
        h.detailText.setText(feature.getDetail());
        h.iconView.setImageResource(feature.getIconRes());
        h.itemView.setBackgroundResource(feature.getBackgroundRes());
        // The enabled state is set on the whole row and reset on every bind, so a recycled row
        // never keeps the previous feature's state.
        h.itemView.setEnabled(feature.isEnabled());
        // The listener captures the position at bind time. A list that changes without rebinding
        // reports the old position.
        h.itemView.setOnClickListener(v -> clickListener.onItemClick(v, position));
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Holds the child views found once when the row is inflated, so binding does no lookups.
     */
    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView detailText;
        final ImageView iconView;

        FeatureViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.feature_title);
            detailText = itemView.findViewById(R.id.feature_detail);
            iconView = itemView.findViewById(R.id.feature_icon);
        }
    }
}
