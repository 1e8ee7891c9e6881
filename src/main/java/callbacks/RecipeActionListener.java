/*
 * onFavouriteChanged arrives off the main thread, so implementations must post any view updates
 * back to the main thread.
 */
package callbacks;

import android.view.View;

/**
 * Told by RecipeAdapter when a recipe row is tapped and after a favourite toggle has been saved
 * (the latter off the main thread).
 */
public interface RecipeActionListener {
    void onItemClick(View view, int position);

    void onFavouriteChanged();
}
