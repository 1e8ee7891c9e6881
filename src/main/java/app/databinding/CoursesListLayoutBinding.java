/*
 * Puts the root and two views found by id into a three-slot array and exposes the two views as
 * typed final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.cc.vitaminK.R;

/**
 * Binds courses_list_layout: the category item list and its empty text.
 */
public class CoursesListLayoutBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The empty text is slot 1 and the list is slot 2; the casts below read the same numbers.
        sViewsWithIds.put(R.id.course_empty, 1);
        sViewsWithIds.put(R.id.course_list, 2);
    }

    public final TextView courseEmpty;
    public final ListView courseList;

    public CoursesListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the root plus two views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CoursesListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        courseEmpty = (TextView) bindings[1];
        courseList = (ListView) bindings[2];
    }
}
