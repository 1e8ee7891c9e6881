/*
 * Renders HomeCategory tiles in a RecyclerView, each with the category's name and an icon picked
 * from its English name, and tracks at most one selected tile. A tap stores the tile's position in
 * selectedIndex, reports it to the CategoryClickListener, then triggers a full rebind. That rebind
 * repaints every tile: the selected one gets the header colour with white text and icon, and the
 * others get the rounded-rectangle selector background and normal colours. The category list is
 * kept by reference, so later changes to it show on the next rebind.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import model.HomeCategory;
import app.res.DrawableUtils;
import app.callbacks.CategoryClickListener;

/**
 * Adapter for the Home screen category tiles. Shows an icon and the category name,
 * with a highlighted background for the selected category.
 */
public class CategoryTileAdapter extends RecyclerView.Adapter<CategoryTileAdapter.CategoryTileViewHolder> {

    private final ArrayList<HomeCategory> categories;
    private final LayoutInflater inflater;
    private final CategoryClickListener clickListener;
    /**
     * Position of the highlighted tile. -1 matches no adapter position, so nothing is highlighted
     * until the first tap.
     */
    private int selectedIndex = -1;
    private final Context context;

    public CategoryTileAdapter(Context context, ArrayList<HomeCategory> categories,
                               CategoryClickListener clickListener) {
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        // No default selection: tapping a tile makes it highlighted.
    }

    @Override
    public CategoryTileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryTileViewHolder(
                inflater.inflate(R.layout.home_cat_tile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryTileViewHolder h, int i) {
        h.titleText.setText(this.categories.get(i).getName());
        this.setCategoryIcon(this.categories.get(i), h.iconView);
        // Both branches set background, text colour and icon tint because holders are recycled: a
        // holder that last showed the selected tile must be reset when it binds an unselected
        // position.
        if (this.selectedIndex == i) {
            h.container.setBackgroundColor(ContextCompat.getColor(this.context, R.color.headerColor_and_select));
            h.titleText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            h.iconView.setColorFilter(ContextCompat.getColor(this.context, R.color.white));
        } else {
            h.container.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lightGrey_darkGrey));
            h.container.setBackground(DrawableUtils.getDrawable(this.context,
                    R.drawable.home_cat_list_item_round_rectangle_selector));
            h.titleText.setTextColor(ContextCompat.getColor(this.context, R.color.text_color_black_white));
            h.iconView.setColorFilter(ContextCompat.getColor(this.context, R.color.action_bar_color_and_white));
        }
        // The listener captures the position bound here, so a tap forwards this index to
        // onCategoryClick.
        h.itemView.setOnClickListener(view -> this.onCategoryClick(i, view));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Maps the English name to a drawable. A name matching none of the six cases leaves the
     * ImageView unchanged, so a recycled tile keeps whatever icon it showed before.
     */
    private void setCategoryIcon(HomeCategory item, ImageView img) {
        switch (item.getEnglishName()) {
            case "Courses":
                img.setImageResource(R.drawable.icn_nav_courses);
                break;
            case "All Recipes":
                img.setImageResource(R.drawable.icn_nav_all_recipes);
                break;
            case "Food Type":
                img.setImageResource(R.drawable.icn_nav_food_type);
                break;
            case "Cooking Type":
                img.setImageResource(R.drawable.icn_nav_cooking_type);
                break;
            case "Appliances":
                img.setImageResource(R.drawable.icn_nav_appliances);
                break;
            case "Taste Buds":
                img.setImageResource(R.drawable.icn_nav_taste_bud);
                break;
        }
    }

    /**
     * notifyDataSetChanged is needed because the previous selection is not remembered separately.
     * Rebinding every item is what clears its highlight and applies the new one.
     */
    private void onCategoryClick(int i, View v) {
        this.selectedIndex = i;
        this.clickListener.onCategorySelected(v, i);
        this.notifyDataSetChanged();
    }

    /**
     * Caches the three views that onBindViewHolder recolours, looked up once per inflated tile.
     */
    public class CategoryTileViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView titleText;
        ImageView iconView;

        public CategoryTileViewHolder(View itemView) {
            super(itemView);
            CardView outerCard = itemView.findViewById(R.id.home_tile_outer);
            this.container = itemView.findViewById(R.id.main_layout);
            this.titleText = itemView.findViewById(R.id.tile_text);
            this.iconView = itemView.findViewById(R.id.tile_image);
        }
    }
}
