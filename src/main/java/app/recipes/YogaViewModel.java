/*
 * Loads yoga items from the recipe database on a background pool and hands them to callers through
 * LiveData holders. Each public method creates a MutableLiveData and starts an inner AsyncTask
 * that captures that holder. It then returns the holder at once, while it is still empty. The task
 * later fills the holder with postValue, so observers see a list only after the query has
 * finished. Both inner classes are non-static, so they reach the database through the outer
 * instance's application context.
 */
package app.recipes;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import app.data.RecipeStore;
import app.model.YogaItem;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

import java.util.ArrayList;

public class YogaViewModel extends BaseViewModel {

    /**
     * The application is kept so the background tasks can open the database with the application
     * context.
     */
    private final Application appContext;
    private RecipeStore repository;
    /**
     * Holds only the holder from the most recent getYogaTypes call; earlier holders stay with
     * whoever received them.
     */
    private MutableLiveData<ArrayList<YogaItem>> allRecipes;
    /**
     * Holds only the holder from the most recent searchYoga call, for the same reason.
     */
    private MutableLiveData<ArrayList<YogaItem>> searchResults;

    public YogaViewModel(Application application) {
        super(application);
        appContext = application;
        if (repository == null) {
            repository = GlobalApplication.getRecipeStore();
        }
    }

    /**
     * A raw AsyncTask: only doInBackground is overridden, so nothing runs on the main thread
     * afterwards. The result reaches the UI only through the holder.
     */
    private class RecipeSearchTask extends AsyncTask {
        private final String query;
        private final MutableLiveData<ArrayList<YogaItem>> results;

        public RecipeSearchTask(String query, MutableLiveData<ArrayList<YogaItem>> results) {
            this.query = query;
            this.results = results;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The raw cast accepts whatever list getYogaList returns for the query. The holder
            // receives that list unchanged.
            ArrayList<YogaItem> filteredRecipes = (ArrayList) RecipeDatabase.getInstance(appContext.getApplicationContext()).getYogaList(query);
            // postValue, not setValue, because this runs on a pool thread. LiveData delivers the
            // value to observers on the main thread.
            results.postValue(filteredRecipes);
            return null;
        }
    }

    /**
     * Each call builds and returns a new holder, and its task writes to that holder alone.
     */
    public MutableLiveData<ArrayList<YogaItem>> searchYoga(String query) {
        // The field is overwritten, so a caller must keep the returned holder. Two quick searches
        // each fill their own holder, in whatever order the pool finishes them.
        searchResults = new MutableLiveData<>();
        RecipeSearchTask task = new RecipeSearchTask(query, searchResults);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return searchResults;
    }

    /**
     * This follows the same pattern as searchYoga: a fresh holder per call, filled from
     * getYogaTypes on a pool thread.
     */
    public MutableLiveData<ArrayList<YogaItem>> getYogaTypes() {
        allRecipes = new MutableLiveData<>();
        AllRecipesLoadTask task = new AllRecipesLoadTask(allRecipes);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return allRecipes;
    }

    private class AllRecipesLoadTask extends AsyncTask {
        private final MutableLiveData<ArrayList<YogaItem>> results;

        public AllRecipesLoadTask(MutableLiveData<ArrayList<YogaItem>> results) {
            this.results = results;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<YogaItem> recipes = (ArrayList) RecipeDatabase.getInstance(appContext.getApplicationContext()).getYogaTypes();
            // Posted from the pool thread, like the search result.
            results.postValue(recipes);
            return null;
        }
    }


}
