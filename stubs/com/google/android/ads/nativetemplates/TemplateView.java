/*
 * Stand-in for Google's native-ad templates (com.google.android.ads.nativetemplates, not served
 * here): the view that would hold a native ad; with no ad to show it stays hidden.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden at creation; the real template starts visible.
        setVisibility(View.GONE);
    }
}
