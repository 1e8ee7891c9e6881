/*
 * Stand-in for material 1.3's CircularProgressIndicator: the build links material 1.2.1, which
 * lacks it (material 1.3 and later do not link with Debian's aapt). A determinate ProgressBar
 * whose indicator colour can be set.
 */
package com.google.android.material.progressindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressIndicator extends ProgressBar {
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setIndicatorColor(int... colors) {
        // Only the first colour counts, unlike material's, which can cycle through several.
        setProgressTintList(ColorStateList.valueOf(colors[0]));
    }

    public void setProgressCompat(int progress, boolean animated) {
        // Jumps even when animated is true; material animates.
        setProgress(progress);
    }
}
