/*
 * Every setting goes straight to the GridLayoutManager constructor, so all layout and scrolling
 * behaviour is GridLayoutManager's own.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The recipe list's grid: spanCount recipes a row; smoothScrollToPosition brings a row back into
 * view with GridLayoutManager's own smooth scroller.
 */
public class ScrollingLinearLayoutManager extends GridLayoutManager {
    public ScrollingLinearLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
