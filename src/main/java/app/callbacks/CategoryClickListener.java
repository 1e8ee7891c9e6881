/*
 * The view is the tapped item, and position is its index in the adapter.
 */
package app.callbacks;

import android.view.View;

/**
 * A tap on a category tile or row item at the given position.
 */
public interface CategoryClickListener {
    void onCategorySelected(View view, int position);
}
