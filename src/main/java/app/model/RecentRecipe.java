/*
 * Immutable wrapper around a single recipe id, set only in the constructor.
 */
package app.model;

/**
 * A recipe the user opened, newest last in the history.
 */
public class RecentRecipe {
    private final int recipeId;

    public RecentRecipe(int recipeId) {
        this.recipeId = recipeId;
    }

    public int getRecipeId() { return recipeId; }
}
