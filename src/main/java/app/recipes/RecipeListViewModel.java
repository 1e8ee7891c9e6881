/*
 * Builds SQL query strings for several recipe lists and runs each one on the AsyncTask thread
 * pool, publishing the rows through LiveData. The lists are search results, the top-ranked ten,
 * popular, trending, and recipes similar to a given id list. Each public load method returns the
 * same LiveData field on every call, so an observer attached once hears every later post. Each
 * list keeps its own task field, and a new load cancels the previous task for that list. Popular
 * and trending first obtain ordered ids from RecipeRankLoader, then query in that order, while
 * their random variants skip the loader.
 */
package app.recipes;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import background.RecipeRankLoader;
import callback.IdsCallback;
import app.data.RecipeStore;
import app.model.SearchCriteria;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;

import java.util.ArrayList;


public class RecipeListViewModel extends BaseViewModel {
    /**
     * Shared target for searchRecipes; the same instance is returned on every call and receives
     * every post.
     */
    private final MutableLiveData<ArrayList<SearchCriteria>> searchResults;
    /**
     * Filled by loadRankedRecipes through a SearchTask, not by a dedicated task class.
     */
    private final MutableLiveData<ArrayList<SearchCriteria>> rankedRecipes;
    /**
     * Receives the similar recipes computed by RecipeIdsTask, not the rows for the ids themselves.
     */
    private final MutableLiveData<ArrayList<SearchCriteria>> recipesByIds;
    private final MutableLiveData<ArrayList<SearchCriteria>> trendingRecipes;
    /**
     * Written by both loadPopularRecipes and loadRandomPopularRecipes, so whichever task posts
     * last decides what observers see.
     */
    private final MutableLiveData<ArrayList<SearchCriteria>> popularRecipes;
    /**
     * Fetched once from GlobalApplication at construction; every task runs its query through this
     * store.
     */
    private final RecipeStore repository;
    private SearchTask searchTask;
    /**
     * A SearchTask like searchTask, but bound to rankedRecipes, so ranked and search loads cancel
     * only their own work.
     */
    private SearchTask rankedTask;
    private final Application application;
    private RecipeIdsTask idsTask;
    private TrendingRecipesTask trendingTask;
    private PopularRecipesTask popularTask;

    /**
     * All LiveData objects are created here and never replaced, which keeps the references handed
     * to observers valid for the view model's lifetime.
     */
    public RecipeListViewModel(Application application) {
        super(application);
        this.application = application;
        this.searchResults = new MutableLiveData<>();
        this.rankedRecipes = new MutableLiveData<>();
        this.recipesByIds = new MutableLiveData<>();
        this.trendingRecipes = new MutableLiveData<>();
        this.popularRecipes = new MutableLiveData<>();
        this.repository = GlobalApplication.getRecipeStore();
    }

    /**
     * Cancels whichever query tasks are still held so they stop when the owner goes away; each
     * null check covers lists that were never loaded.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (this.searchTask != null && !this.searchTask.isCancelled()) {
            this.searchTask.cancel(true);
        }
        if (this.idsTask != null && !this.idsTask.isCancelled()) {
            this.idsTask.cancel(true);
        }
        if (this.rankedTask != null && !this.rankedTask.isCancelled()) {
            this.rankedTask.cancel(true);
        }
        if (this.trendingTask != null && !this.trendingTask.isCancelled()) {
            this.trendingTask.cancel(true);
        }
        if (this.popularTask != null && !this.popularTask.isCancelled()) {
            this.popularTask.cancel(true);
        }
    }

    /**
     * Runs one raw SQL string and posts the rows to the LiveData it was given, which lets search
     * and ranked lists share one task type.
     */
    private class SearchTask extends AsyncTask<Object, Void, Object> {
        private final String query;
        private final MutableLiveData<ArrayList<SearchCriteria>> results;

        SearchTask(String q, MutableLiveData<ArrayList<SearchCriteria>> results) {
            this.query = q;
            this.results = results;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // A null query posts nothing at all, so the observer receives no value for that
            // attempt.
            if (this.query != null) {
                SimpleSQLiteQuery sqlQuery = new SimpleSQLiteQuery(this.query);
                try {
                    ArrayList<SearchCriteria> data = (ArrayList) repository.findRecipesMatching(sqlQuery);
                    // postValue is called from the worker thread; LiveData hands the value to
                    // observers on the main thread, and if several posts arrive before delivery
                    // only the last is seen.
                    this.results.postValue(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed query posts an empty list, so the observer hears every attempt.
                    this.results.postValue(new ArrayList<>());
                }
            }
            return null;
        }
    }

    /**
     * Example: the all-recipes query plus " order by  rank desc,  recipe_name collate nocase limit
     * 10" yields the ten highest ranks, with ties broken case-insensitively by name.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> loadRankedRecipes() {
        try {
            String QUERY_RANK = RecipeDatabase.getInstance(application.getApplicationContext()).buildAllRecipesQuery() + " order by  rank desc,  recipe_name collate nocase";
            String TOP_RANKED_RACIPES = QUERY_RANK + " limit 10";
            // Any earlier ranked load is cancelled before the new task replaces the field.
            if (this.rankedTask != null && !this.rankedTask.isCancelled()) {
                this.rankedTask.cancel(true);
            }
            this.rankedTask = new SearchTask(TOP_RANKED_RACIPES, this.rankedRecipes);
            this.rankedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rankedRecipes;
    }

    /**
     * Asks RecipeRankLoader (flag false) for ordered ids, then queries those recipes keeping the
     * loader's order, capped at ten.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> loadPopularRecipes() {
        if (this.popularTask != null && !this.popularTask.isCancelled()) {
            this.popularTask.cancel(true);
        }
        new RecipeRankLoader(application.getApplicationContext(), false, new IdsCallback() {
            @Override
            public void onSuccess(ArrayList<Integer> recipeIds) {
                // A null or empty id list posts an empty list so the observer still hears a
                // result.
                if (recipeIds != null && recipeIds.size() > 0) {
                    final RecipeFrom recipeForPopular = new RecipeFrom.RecipeFromBuilder("recipeForPopular").setRecipeIds(recipeIds).build();
                    String queryBase = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipeQuery(recipeForPopular, null, null);
                    // keeps the recipes in the order of the loaded ids
                    StringBuilder idsOrder = new StringBuilder("");
                    // Example: ids [42, 7] give " when recipe_id = 42 then 0 when recipe_id = 7
                    // then 1", so recipe 42 sorts first; ids absent from the list fall into the
                    // case's null branch.
                    for (int i = 0; i < recipeIds.size(); i++) {
                        idsOrder.append(" when recipe_id = ").append(recipeIds.get(i)).append(" then ").append(i);
                    }
                    queryBase = queryBase + " order by case " + idsOrder.toString() + " end ";
                    // The limit is appended after the ordering, so it keeps the first ten ids in
                    // loader order.
                    queryBase += " limit 10";
                    try {
                        popularTask = new PopularRecipesTask(queryBase);
                        popularTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    popularRecipes.postValue(new ArrayList<>());
                }
            }

            // Loading state is ignored; only success and error affect popularRecipes.
            @Override
            public void onLoading(boolean isLoading) {
            }

            @Override
            public void onError(Exception e) {
                // Loader errors become an empty list, the same as no ids.
                popularRecipes.postValue(new ArrayList<>());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return this.popularRecipes;
    }

    /**
     * Picks ten recipes in random order with no ranking step, posting to the same popularRecipes
     * as loadPopularRecipes.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> loadRandomPopularRecipes() {
        if (this.popularTask != null && !this.popularTask.isCancelled()) {
            this.popularTask.cancel(true);
        }
        final RecipeFrom recipeForPopular = new RecipeFrom.RecipeFromBuilder("recipeForPopular").build();
        String queryBase = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipeQuery(recipeForPopular, null, null);
        queryBase += " order by random() limit 10";
        try {
            popularTask = new PopularRecipesTask(queryBase);
            popularTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.popularRecipes;
    }

    /**
     * Starts a RecipeIdsTask after cancelling any earlier one; the result arrives later on
     * recipesByIds.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> loadRecipesByIds(ArrayList<Integer> recipeIds) {
        if (this.idsTask != null && !this.idsTask.isCancelled()) {
            this.idsTask.cancel(true);
        }
        this.idsTask = new RecipeIdsTask(recipeIds);
        this.idsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this.recipesByIds;
    }

    /**
     * Same flow as loadPopularRecipes but passes true to RecipeRankLoader and fills
     * trendingRecipes.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> loadTrendingRecipes() {
        if (this.trendingTask != null && !this.trendingTask.isCancelled()) {
            this.trendingTask.cancel(true);
        }
        new RecipeRankLoader(application.getApplicationContext(), true, new IdsCallback() {
            @Override
            public void onSuccess(ArrayList<Integer> recipeIds) {
                if (recipeIds != null && recipeIds.size() > 0) {
                    final RecipeFrom recipeForTrending = new RecipeFrom.RecipeFromBuilder("recipeForTrending").setRecipeIds(recipeIds).build();
                    String queryBase = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipeQuery(recipeForTrending, null, null);
                    // keeps the recipes in the order of the loaded ids
                    StringBuilder idsOrder = new StringBuilder("");
                    // Builds the same case ordering as the popular list, mapping each id to its
                    // index in recipeIds.
                    for (int i = 0; i < recipeIds.size(); i++) {
                        idsOrder.append(" when recipe_id = ").append(recipeIds.get(i)).append(" then ").append(i);
                    }
                    queryBase = queryBase + " order by case " + idsOrder.toString() + " end";
                    queryBase += " limit 10";
                    try {
                        trendingTask = new TrendingRecipesTask(queryBase);
                        trendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Null or empty ids post an empty list rather than leaving the trending row
                    // unset.
                    trendingRecipes.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onLoading(boolean isLoading) {
            }

            @Override
            public void onError(Exception e) {
                trendingRecipes.postValue(new ArrayList<>());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return this.trendingRecipes;
    }

    /**
     * Ten random recipes via " order by random() limit 10", bypassing RecipeRankLoader; posts to
     * trendingRecipes.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> loadRandomTrendingRecipes() {
        if (this.trendingTask != null && !this.trendingTask.isCancelled()) {
            this.trendingTask.cancel(true);
        }
        final RecipeFrom recipeForTrending = new RecipeFrom.RecipeFromBuilder("recipeForTrending").build();
        String queryBase = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipeQuery(recipeForTrending, null, null);
        queryBase += " order by random() limit 10";
        try {
            trendingTask = new TrendingRecipesTask(queryBase);
            trendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.trendingRecipes;
    }

    /**
     * The source chooses the query builder, and direction and sortBy are used only for sources
     * other than the two named ones. A null recipeFrom throws here, is caught below, and nothing
     * is posted.
     */
    public MutableLiveData<ArrayList<SearchCriteria>> searchRecipes(RecipeFrom recipeFrom, int direction, int sortBy, String keyword, String ingredient) {
        try {
            String query;
            if (recipeFrom.getSource().equalsIgnoreCase("EduBank")) {
                query = RecipeDatabase.getInstance(application.getApplicationContext()).buildFavouriteQuery(keyword, false);
            } else if (recipeFrom.getSource().equalsIgnoreCase("Cook With")) {
                query = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipeSearchQuery(recipeFrom, keyword);
            } else {
                String queryBase = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipeQuery(recipeFrom, keyword, ingredient);
                // Any direction other than 0 or 1 gives neither desc nor the ascending calorie
                // rule, so calories sort plainly ascending.
                boolean ascending = direction == 0;
                // only direction 1 sorts descending
                String desc = direction == 1 ? " desc " : "";
                String sortByTxt = "";
                // sortBy 0 and any unknown value both sort by rank, then by name
                // case-insensitively.
                switch (sortBy) {
                    case 0:
                        sortByTxt = " order by  rank " + desc + ",  recipe_name collate nocase";
                        break;
                    case 1:
                        // in ascending order recipes without calories come last
                        String link = ascending ? " case when calories = 0 then 99999 else calories end " : " calories ";
                        // Example: sortBy 1, direction 0 gives " order by  case when calories = 0
                        // then 99999 else calories end ,  recipe_name collate nocase".
                        sortByTxt = " order by " + link + desc + ",  recipe_name collate nocase";
                        break;
                    case 2:
                        // Sorting by name alone appends desc after the collation, giving " order
                        // by  recipe_name collate nocase desc " for direction 1.
                        sortByTxt = " order by  recipe_name collate nocase" + desc;
                        break;
                    default:
                        sortByTxt = " order by  rank " + desc + ",  recipe_name collate nocase";
                        break;
                }
                query = queryBase + sortByTxt;
            }
            // The previous search is cancelled only after the new query was built, so an exception
            // while building leaves the earlier task running.
            if (this.searchTask != null && !this.searchTask.isCancelled()) {
                this.searchTask.cancel(true);
            }
            this.searchTask = new SearchTask(query, this.searchResults);
            this.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.searchResults;
    }

    // loads the recipes with the given ids and posts the recipes similar to them
    private class RecipeIdsTask extends AsyncTask<Object, Void, Object> {
        /**
         * The id list is kept as given; it is handed straight to buildRecipesByIdsQuery.
         */
        ArrayList<Integer> recipeIds;

        public RecipeIdsTask(ArrayList<Integer> recipeIds) {
            this.recipeIds = recipeIds;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // An empty list is posted when there is nothing similar or the query fails, so the
            // observer hears every attempt (HomeActivity retries the recommended row on empty).
            ArrayList<SearchCriteria> similarRecipes = new ArrayList<>();
            try {
            // Two queries run in sequence: first the rows for the given ids, then those rows feed
            // buildSimilarRecipesQuery.
            String query = RecipeDatabase.getInstance(application.getApplicationContext()).buildRecipesByIdsQuery(recipeIds);
            SimpleSQLiteQuery sqlQuery = new SimpleSQLiteQuery(query);
            ArrayList<SearchCriteria> data = (ArrayList) repository.findRecipesMatching(sqlQuery);
            String similarRecipesQuery = RecipeDatabase.getInstance(application.getApplicationContext()).buildSimilarRecipesQuery(data);
            // A null or blank similar query leaves similarRecipes as the empty list created above.
            if (similarRecipesQuery != null && similarRecipesQuery.trim().length() > 0) {
                SimpleSQLiteQuery similarRecipesSqlQuery = new SimpleSQLiteQuery(similarRecipesQuery);
                similarRecipes = (ArrayList) repository.findRecipesMatching(similarRecipesSqlQuery);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posting after the try block means exactly one post per run, whether it succeeded or
            // not.
            recipesByIds.postValue(similarRecipes);
            return null;
        }
    }

    /**
     * Runs a prepared query into trendingRecipes; unlike SearchTask, a failed query is only
     * printed and nothing is posted.
     */
    private class TrendingRecipesTask extends AsyncTask<Object, Void, Object> {
        String query;

        public TrendingRecipesTask(String query) {
            this.query = query;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            if (this.query != null) {
                SimpleSQLiteQuery sqlQuery = new SimpleSQLiteQuery(this.query);
                try {
                    ArrayList<SearchCriteria> data = (ArrayList) repository.findRecipesMatching(sqlQuery);
                    trendingRecipes.postValue(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Counterpart of TrendingRecipesTask for popularRecipes; a null query or a failed query posts
     * nothing.
     */
    private class PopularRecipesTask extends AsyncTask<Object, Void, Object> {
        String query;

        public PopularRecipesTask(String query) {
            this.query = query;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            if (this.query != null) {
                SimpleSQLiteQuery sqlQuery = new SimpleSQLiteQuery(this.query);
                try {
                    ArrayList<SearchCriteria> data = (ArrayList) repository.findRecipesMatching(sqlQuery);
                    popularRecipes.postValue(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
