package app.mathutil;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Every method only forwards to its RangesKt counterpart (max to coerceAtLeast, min to
 * coerceAtMost, clamp to coerceIn, range to until), so argument order and edge cases come from there.
 */
public final class MathHelper {

    public static int maxInt(int a, int b) {
        return RangesKt.coerceAtLeast(a, b);
    }

    public static long maxLong(long a, long b) {
        return RangesKt.coerceAtLeast(a, b);
    }

    public static int minInt(int a, int b) {
        return RangesKt.coerceAtMost(a, b);
    }

    public static long minLong(long a, long b) {
        return RangesKt.coerceAtMost(a, b);
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static IntRange createRange(int a, int b) {
        return RangesKt.until(a, b);
    }
}
