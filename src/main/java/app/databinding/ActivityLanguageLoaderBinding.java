/*
 * The public constructor collects the root and two child views by id into a three-slot array. The
 * private one then casts slots 1 and 2 into typed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds activity_language_loader: the progress bar and the status line LanguageLoader
 * updates while a language module downloads and unpacks.
 */
public class ActivityLanguageLoaderBinding extends NoVariableBinding {
    /**
     * Maps each view id to its slot index; slot 0 is kept for the root, so the indices start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status_text, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
    }

    public final TextView statusText;
    public final ProgressBar progressBar;

    public ActivityLanguageLoaderBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the root plus the two mapped views; the count must be the largest index plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityLanguageLoaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        statusText = (TextView) bindings[1];
        progressBar = (ProgressBar) bindings[2];
    }
}
