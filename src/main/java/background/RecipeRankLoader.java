/*
 * Works in two stages. doInBackground reads every local recipe id. onPostExecute, on the main
 * thread, then starts a TrendingLoadTask with those ids and the saved app language.
 * onLoading(true) fires before the read, and onLoading(false) fires just before either onSuccess
 * or onError, so the caller's loading state is closed by whichever outcome the ranking reports.
 */
package background;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.background.TrendingLoadTask;
import app.callback.LoadCallback;
import app.model.TrendingRecipe;
import callback.IdsCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

/**
 * Ranks this module's recipes by the favourite scores TrendingLoadTask gathers: trending over the
 * last seven days, popular over all time. The ids reach the callback best first.
 */
public class RecipeRankLoader extends AsyncTask<Void, Void, ArrayList<Integer>> {
    private final Context context;
    private final boolean trending;
    private final IdsCallback callback;

    public RecipeRankLoader(Context context, boolean trending, IdsCallback callback) {
        this.context = context;
        this.trending = trending;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onLoading(true);
    }

    @Override
    protected ArrayList<Integer> doInBackground(Void... voids) {
        // Runs on the AsyncTask worker thread; the id list is passed straight to onPostExecute.
        return RecipeDatabase.getInstance(context).getAllRecipeIds();
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> moduleIds) {
        // Falls back to "en" when no language has been saved.
        String language = GlobalApplication.getPreferences(context).getString("sp_selected_app_language_locale", "en");
        new TrendingLoadTask(moduleIds, language, trending, new LoadCallback() {
            @Override
            public void onSuccess(ArrayList<TrendingRecipe> ranked) {
                // Keeps the order of the ranked list, so the ids arrive in exactly the order
                // TrendingLoadTask returned them. An empty ranking gives an empty list.
                ArrayList<Integer> ids = new ArrayList<>();
                for (TrendingRecipe recipe : ranked)
                    ids.add(recipe.getId());
                // Loading is switched off before the result is delivered, so a caller that updates
                // its views in onSuccess no longer shows the spinner.
                callback.onLoading(false);
                callback.onSuccess(ids);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onLoading(false);
                callback.onError(e);
            }
        }).execute();
    }
}
