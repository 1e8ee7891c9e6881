package app.compat;

/**
 * Parent of the FlowAdapters facade: holds the default marker object.
 */
public class FlowAdapterBase {
  private static final Object DEFAULT = new Object();

  /** Always the same marker object, so callers can compare results against it by identity. */
  public static Object createDefault() {
    return DEFAULT;
  }
}
