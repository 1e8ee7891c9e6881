/*
 * Maps the tips_layout views to typed fields for the tips screen. The static table gives each view
 * id a slot in the array that mapBindings builds. The private constructor then casts each slot
 * into its field, so the slot numbers in the table and the indexes read there must match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds tips_layout: the keyword field, the sub-category picker, the tips with their empty text,
 * and the button for the next page.
 */
public class TipsLayoutBinding extends NoVariableBinding {
    /**
     * Maps each view id to its slot; the slots run from 1 to 5, so the array needs six entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tips_keyword, 1);
        sViewsWithIds.put(R.id.tips_sub_category, 2);
        sViewsWithIds.put(R.id.tips_empty, 3);
        sViewsWithIds.put(R.id.tips_list, 4);
        sViewsWithIds.put(R.id.tips_more, 5);
    }

    public final EditText tipsKeyword;
    public final Spinner tipsSubCategory;
    public final TextView tipsEmpty;
    public final ListView tipsList;
    public final Button tipsMore;

    public TipsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Six is the array length: the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TipsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // If the layout holds a view of another type under that id, the cast throws
        // ClassCastException.
        tipsKeyword = (EditText) bindings[1];
        tipsSubCategory = (Spinner) bindings[2];
        tipsEmpty = (TextView) bindings[3];
        tipsList = (ListView) bindings[4];
        tipsMore = (Button) bindings[5];
    }
}
