/*
 * Static helper that forwards to ContextCompat.getDrawable; the private constructor stops it being
 * instantiated.
 */
package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Reads a drawable resource with the context's theme. */
public class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
