/*
 * Implemented by callers of RecipeRankLoader, which calls onLoading before onSuccess or onError.
 */
package callback;

import java.util.ArrayList;

/**
 * Delivers ranked recipe ids, best first; onLoading brackets the lookup.
 */
public interface IdsCallback {
    void onSuccess(ArrayList<Integer> recipeIds);

    void onLoading(boolean isLoading);

    void onError(Exception e);
}
