package app.compat;

import app.flow.Publisher;

/**
 * Static-only facade; each method forwards its arguments unchanged to another class.
 */
public final class FlowAdapters extends FlowAdapterBase {
  public static <T> Publisher<T> adapt(Publisher<? super T> publisher) {
    return FlowAdapterImpl.adapt(publisher);
  }

  public static Object createDefault() {
    return FlowAdapterBase.createDefault();
  }
}
