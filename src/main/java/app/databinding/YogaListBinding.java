package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds yoga_list_activity. YogaListActivity reads the fields under their short names;
 * the layout ids say what each one is.
 */
public class YogaListBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_background, 1);
        sViewsWithIds.put(R.id.header_icon, 2);
        sViewsWithIds.put(R.id.header_title, 3);
        sViewsWithIds.put(R.id.yoga_list, 4);
    }

    /** header_background: the body part's header picture. */
    public final ImageView q;
    /** header_icon: the body part's icon. */
    public final ImageView r;
    /** header_title: the body part's name. */
    public final TextView s;
    /** yoga_list: the poses for that body part. */
    public final RecyclerView t;

    public YogaListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private YogaListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        q = (ImageView) bindings[1];
        r = (ImageView) bindings[2];
        s = (TextView) bindings[3];
        t = (RecyclerView) bindings[4];
    }
}
