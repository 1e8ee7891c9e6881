/*
 * Checks that a sequence built from an iterator collects back to the same elements in the same
 * order.
 */
package app.sequence;

import static org.junit.Assert.assertEquals;

import java.util.List;
import kotlin.sequences.Sequence;
import org.junit.Test;

public class SequenceUtilsTest {

    @Test
    public void iteratorToSequenceToList() {
        Sequence<String> sequence = SequenceUtils.fromIterator(List.of("x", "y").iterator());
        assertEquals(List.of("x", "y"), SequenceUtils.toList(sequence));
    }
}
