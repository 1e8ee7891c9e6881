package cc.seltavik.com.chefchili.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The suggesting text fields of the contribute screen (contribute_recipe).
 */
public class ExtendedAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public ExtendedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
