/*
 * Reads the picture's size once without decoding its pixels, then decodes it again with one whole
 * sampling factor chosen from that size, the asked size and ScalingLogic.
 */
package cc.seltavik.com.chefchili.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes large pictures at a reduced size, so that they fit in memory.
 */
public class ImageUtils {

    /** FIT keeps the whole picture within the size asked; CROP only fills it (one side may be larger). */
    public enum ScalingLogic {CROP, FIT}

    private ImageUtils() {
    }

    /** The picture at path, sampled down by a whole factor toward dstWidth x dstHeight; null if unreadable. */
    public static Bitmap decodeScaledBitmap(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division, and an asked size of zero or less counts as 1, so the ratio never
        // divides by zero.
        int widthRatio = options.outWidth / Math.max(1, dstWidth);
        int heightRatio = options.outHeight / Math.max(1, dstHeight);
        options.inJustDecodeBounds = false;
        // Example: a 4000x3000 picture asked at 1000x1000 gives ratios 4 and 3. FIT samples by 4
        // (1000x750) and CROP by 3 (1333x1000). A ratio below 1 becomes 1, so the picture is never
        // enlarged.
        options.inSampleSize = Math.max(1, scalingLogic == ScalingLogic.FIT ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio));
        return BitmapFactory.decodeFile(path, options);
    }
}
