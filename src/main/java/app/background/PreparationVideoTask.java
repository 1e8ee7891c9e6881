/*
 * doInBackground walks every video document, asks RecipeDatabase to sync it, and compares the
 * stored video before and after to count real changes. Only changed recipes are copied into the
 * store's recipe row. The application context is held so the task does not keep an activity alive.
 * An exception stops the walk, is kept in error, and onPostExecute reports it instead of the
 * partial count.
 */
package app.background;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Objects;

import app.callbacks.PreparationVideoCallback;
import app.data.RecipeStore;
import app.model.AccountInfo;
import app.model.SearchCriteria;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

/**
 * Brings the recipes' preparation videos (Firestore recipe_preparation_video: recipe_id,
 * youtube_url) into the recipe database and the store's copy of the recipe (its title), and
 * tells the callback, on the main thread, how many recipes got a new video.
 */
public class PreparationVideoTask extends AsyncTask<Void, Void, Integer> {
    private final Context context;
    private final PreparationVideoCallback callback;
    /**
     * Set on the background thread and read in onPostExecute; AsyncTask makes that write visible
     * on the main thread.
     */
    private Exception error;

    public PreparationVideoTask(Context context, PreparationVideoCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int updated = 0;
        try {
            RecipeDatabase database = RecipeDatabase.getInstance(context);
            RecipeStore store = GlobalApplication.getRecipeStore();
            for (DocumentSnapshot video : Tasks.await(FirebaseFirestore.getInstance().collection("recipe_preparation_video").get()).getDocuments()) {
                int recipeId = video.getLong("recipe_id").intValue();
                AccountInfo before = database.getRecipeVideo(recipeId);
                // Reading the row back after syncRecipeVideo counts what the database actually
                // kept, not what the server sent.
                database.syncRecipeVideo(new AccountInfo(recipeId, video.getString("youtube_url"), ""));
                AccountInfo after = database.getRecipeVideo(recipeId);
                // A recipe counts when it gains its first video or its url changes; an unchanged
                // url adds nothing, while a first url for recipe 12 adds 1.
                if (after != null && (before == null || !Objects.equals(before.getEmail(), after.getEmail()))) {
                    updated++;
                    SearchCriteria recipe = store.getRecipe(recipeId);
                    if (recipe != null) {
                        // The store keeps the video url in the recipe's title, which is its
                        // youtube_url column, and addRecipe then rewrites the whole row.
                        recipe.setTitle(after.getEmail());
                        store.addRecipe(recipe);
                    }
                }
            }
        } catch (Exception e) {
            error = e;
        }
        return updated;
    }

    @Override
    protected void onPostExecute(Integer updated) {
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onVideosUpdated(updated);
        }
    }
}
