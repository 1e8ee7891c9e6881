/*
 * A single-value enum naming a logged feature.
 */
package constants;

/**
 * The features whose use is logged (RecipeDetailActivity.logFeatureUsage).
 */
public enum Features {
    MENU_PLANNER
}
