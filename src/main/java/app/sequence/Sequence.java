package app.sequence;

import java.util.Iterator;

/** A lazily iterated series of values. */
public interface Sequence<T> {
    Iterator<T> iterator();
}
