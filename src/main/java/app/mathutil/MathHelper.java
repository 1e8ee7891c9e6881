package app.mathutil;

/**
 * Every method only forwards to the same-named MathFunctions method, so argument order and edge
 * cases come from there.
 */
public final class MathHelper extends MathFunctions {

    public static int maxInt(int a, int b) {
        return MathFunctions.maxInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return MathFunctions.maxLong(a, b);
    }

    public static int minInt(int a, int b) {
        return MathFunctions.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return MathFunctions.minLong(a, b);
    }

    public static int clampInt(int value, int min, int max) {
        return MathFunctions.clampInt(value, min, max);
    }

    public static IntInterval createRange(int a, int b) {
        return MathFunctions.createRange(a, b);
    }
}
