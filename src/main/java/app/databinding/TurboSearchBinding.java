/*
 * Reuses SearchLayoutBinding's id table and fields for turbo_search: it builds a four-slot array
 * from that table and passes it up.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds turbo_search, which holds the same views as search_layout.
 */
public class TurboSearchBinding extends SearchLayoutBinding {
    public TurboSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
}
