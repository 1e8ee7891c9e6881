package constants;

/** The features whose use is counted (logFeatureUsage). */
public enum Features {
    MENU_PLANNER
}
