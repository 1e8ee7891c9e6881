/*
 * Overrides two AutoCompleteTextView hooks. One lifts the typed-length threshold and the other
 * starts filtering when focus arrives; the dropdown then opens as the filter's results come back.
 */
package cc.seltavik.com.chefchili.utils.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The suggesting text fields of the contribute screen (contribute_recipe). Unlike a plain
 * AutoCompleteTextView it suggests from the first letter, and lists all suggestions as soon as it
 * gains focus, even while still empty.
 */
public class ExtendedAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public ExtendedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so any text, even none, is filtered.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Skipped when there is no adapter to filter, or when the window is not visible.
        if (focused && getAdapter() != null && getWindowVisibility() == View.VISIBLE) {
            performFiltering(getText(), 0);
        }
    }
}
