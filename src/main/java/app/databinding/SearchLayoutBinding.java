/*
 * Maps the root and three views by id into a four-slot array and casts them into final fields. The
 * id table is package-private and the array constructor is protected, so a subclass can reuse this
 * index map and run the same casts on its own array.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds search_layout: the search field, the empty text and the result list. TurboSearchBinding
 * binds the same views in turbo_search.
 */
public class SearchLayoutBinding extends NoVariableBinding {
    /**
     * Static and shared: every instance and any subclass read the same id-to-slot entries.
     */
    static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.search_text, 1);
        sViewsWithIds.put(R.id.search_empty, 2);
        sViewsWithIds.put(R.id.search_results, 3);
    }

    public final EditText searchText;
    public final TextView searchEmpty;
    public final ListView searchResults;

    public SearchLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    protected SearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        searchText = (EditText) bindings[1];
        searchEmpty = (TextView) bindings[2];
        searchResults = (ListView) bindings[3];
    }
}
