package app.flow;

/**
 * A receiver of values of type T (kotlin's Continuation shape: FlowAdapters.adapt narrows a
 * Publisher of a supertype to one of T). No member of it is called in this code.
 */
public interface Publisher<T> {
}
