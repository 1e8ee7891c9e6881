package app.sequence;

import java.util.Iterator;

final class SequenceFactory {
    private SequenceFactory() {
    }

    /** The sequence walks the given iterator itself, so it can be iterated once. */
    @SuppressWarnings("unchecked")
    static <T> Sequence<T> fromIterator(Iterator<? extends T> it) {
        return () -> (Iterator<T>) it;
    }
}
