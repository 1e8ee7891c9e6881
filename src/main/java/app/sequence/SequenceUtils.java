/*
 * Converts Java iterators to Kotlin sequences and sequences back to lists by delegating to the
 * Kotlin standard library's SequencesKt.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceUtils {
    public static <T> Sequence<T> fromIterator(Iterator<? extends T> it) {
        return SequencesKt.asSequence(it);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
