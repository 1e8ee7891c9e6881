package app.compat;

import app.flow.Publisher;

final class FlowAdapterImpl {
  private FlowAdapterImpl() {
  }

  /** A publisher that takes any supertype of T also takes T, so it is handed back as it is. */
  @SuppressWarnings("unchecked")
  static <T> Publisher<T> adapt(Publisher<? super T> publisher) {
    return (Publisher<T>) publisher;
  }
}
