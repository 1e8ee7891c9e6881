package app.mathutil;

/** Parent of the MathHelper facade. */
public class MathFunctions {
    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }

    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static long minLong(long a, long b) {
        return Math.min(a, b);
    }

    /** value brought inside [min, max]. */
    public static int clampInt(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** The half-open range [a, b), as kotlin's until. */
    public static IntInterval createRange(int a, int b) {
        return new IntInterval(a, b);
    }
}
