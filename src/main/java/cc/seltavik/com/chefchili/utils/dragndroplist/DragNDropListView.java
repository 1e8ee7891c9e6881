package cc.seltavik.com.chefchili.utils.dragndroplist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of preparation steps on the contribute screen (contribute_recipe).
 */
public class DragNDropListView extends ListView {
    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
