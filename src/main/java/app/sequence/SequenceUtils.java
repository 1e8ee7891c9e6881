package app.sequence;

import java.util.Iterator;
import java.util.List;

public final class SequenceUtils extends SequenceOps {
    public static <T> Sequence<T> fromIterator(Iterator<? extends T> it) {
        return SequenceFactory.fromIterator(it);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequenceOps.toList(sequence);
    }
}
