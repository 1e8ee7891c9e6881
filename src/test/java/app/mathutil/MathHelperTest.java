/*
 * Checks the clamp and min/max helpers, and that createRange(1, 4) leaves out its end: first is 1,
 * last is 3.
 */
package app.mathutil;

import static org.junit.Assert.assertEquals;

import kotlin.ranges.IntRange;
import org.junit.Test;

public class MathHelperTest {

    @Test
    public void clampMinMaxAndRange() {
        // 15 is above 0..10 and clamps to 10; -3 clamps to 0; 7 passes unchanged.
        assertEquals(10, MathHelper.clampInt(15, 0, 10));
        assertEquals(0, MathHelper.clampInt(-3, 0, 10));
        assertEquals(7, MathHelper.clampInt(7, 0, 10));
        assertEquals(5L, MathHelper.maxLong(2L, 5L));
        assertEquals(2, MathHelper.minInt(2, 5));
        IntRange range = MathHelper.createRange(1, 4);
        assertEquals(1, range.getFirst());
        assertEquals(3, range.getLast());
    }
}
