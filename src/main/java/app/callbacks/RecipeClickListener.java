/*
 * The flag lets one listener tell the view-all tile apart from the recipe cards at any position.
 */
package app.callbacks;

import android.view.View;

/**
 * A tap on a recipe card; viewAllTile is true for the trailing view-all tile.
 */
public interface RecipeClickListener {
    void onRecipeClick(View view, int position, boolean viewAllTile);
}
