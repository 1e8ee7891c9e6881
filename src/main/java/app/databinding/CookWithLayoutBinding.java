/*
 * Looks up four views by id through mapBindings into a five-slot array, with the root at 0. The
 * private constructor casts slots 1 to 4 into public final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds cook_with_layout: the ingredient field, the matching and the chosen ingredients, and the
 * button that finds their recipes.
 */
public class CookWithLayoutBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The two ListViews take slots 2 and 3. Swapping their indices here without swapping the
        // casts would swap which list each field points at.
        sViewsWithIds.put(R.id.cook_with_text, 1);
        sViewsWithIds.put(R.id.cook_with_suggestions, 2);
        sViewsWithIds.put(R.id.cook_with_selected, 3);
        sViewsWithIds.put(R.id.cook_with_find, 4);
    }

    public final EditText cookWithText;
    public final ListView cookWithSuggestions;
    public final ListView cookWithSelected;
    public final Button cookWithFind;

    public CookWithLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private CookWithLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // The casts run after the base constructor, which has already used slot 0.
        cookWithText = (EditText) bindings[1];
        cookWithSuggestions = (ListView) bindings[2];
        cookWithSelected = (ListView) bindings[3];
        cookWithFind = (Button) bindings[4];
    }
}
