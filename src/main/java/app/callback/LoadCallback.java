/*
 * Recipes arrive as an ArrayList of TrendingRecipe, and a failure carries the exception that
 * stopped the fetch.
 */
package app.callback;

import java.util.ArrayList;

import app.model.TrendingRecipe;

/**
 * The outcome of a favourite-score fetch: the recipes with their scores, or the error.
 */
public interface LoadCallback {
    void onFailure(Exception exception);

    void onSuccess(ArrayList<TrendingRecipe> recipes);
}
