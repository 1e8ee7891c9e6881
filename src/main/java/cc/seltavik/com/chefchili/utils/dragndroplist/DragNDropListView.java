/*
 * Turns a touch on a row's handle into a drag. ACTION_DOWN records the row's view, its position
 * and the start y; ACTION_MOVE shifts that view by the finger's travel; ACTION_UP reports the drop
 * position to the listener. The adapter's data is never reordered here, so any reordering is left
 * to the listener. Touches that do not start on a handle fall through to ListView's normal
 * handling.
 */
package cc.seltavik.com.chefchili.utils.dragndroplist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of preparation steps on the contribute screen (contribute_recipe). A row is dragged by
 * its handle (the view with the id given to setDragNDropHandler): it follows the finger, and where
 * it is let go the listener hears the row's start and end positions.
 */
public class DragNDropListView extends ListView {

    public interface OnItemDragNDropListener {
        void onItemDrop(DragNDropListView parent, int startPosition, int endPosition);
    }

    private OnItemDragNDropListener listener;
    private int handleId;
    /**
     * Adapter position of the dragged row, read only when the drop is reported.
     */
    private int startPosition = INVALID_POSITION;
    /**
     * The row's view while a drag is under way, otherwise null. It is set only when a listener
     * exists, so the drop call at ACTION_UP always has one.
     */
    private View dragged;
    private float startY;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragNDropHandler(int handleId) {
        this.handleId = handleId;
    }

    public void setOnItemDragNDropListener(OnItemDragNDropListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition(x, y);
                // pointToPosition gives an adapter position while getChildAt counts visible
                // children, which is why the first visible position is subtracted.
                if (listener != null && position != INVALID_POSITION && isOnHandle(getChildAt(position - getFirstVisiblePosition()), x, y)) {
                    startPosition = position;
                    dragged = getChildAt(position - getFirstVisiblePosition());
                    startY = y;
                    // A scrolling parent must not take the drag for a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true claims the gesture, so the MOVE and UP events that follow
                    // come to this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // Only the view is offset: a finger 40 px below the start y shows the row 40
                    // px lower, and no data moves.
                    dragged.setTranslationY(y - startY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    // The offset is cleared first, so the row's view draws in its place again.
                    dragged.setTranslationY(0);
                    dragged = null;
                    int endPosition = pointToPosition(x, y);
                    if (endPosition == INVALID_POSITION) {
                        // A point off every row counts as the first position when above the top
                        // and as the last otherwise; for example, 5 items released below the last
                        // row give 4.
                        endPosition = y < 0 ? 0 : getCount() - 1;
                    }
                    // ACTION_CANCEL ends the drag without reporting a drop.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onItemDrop(this, startPosition, endPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnHandle(View row, int x, int y) {
        View handle = row == null ? null : row.findViewById(handleId);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect bounds = new Rect();
        handle.getDrawingRect(bounds);
        // getDrawingRect is in the handle's own coordinates. Offsetting the rect into the list's
        // coordinates puts it in the same space as the event's x and y.
        offsetDescendantRectToMyCoords(handle, bounds);
        return bounds.contains(x, y);
    }
}
