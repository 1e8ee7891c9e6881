/*
 * Gathers trending or popular recipe scores through FirestoreDataSync, merges them by recipe id,
 * keeps those whose ids were passed in, and stores the top 25 back before reporting them to the
 * LoadCallback. With includeDays it requests today and each of the six days before; otherwise one
 * undated request is made. Each answer increments completedCount, and the answer that makes it
 * equal pendingRequests starts SaveRecipesTask, which sorts and trims in the background and may
 * then start one larger popular fetch reusing the same counters and list.
 */
package app.background;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import app.model.TrendingRecipe;

import callbacks.EmailLinkCallback;
import app.callback.LoadCallback;

public class TrendingLoadTask extends AsyncTask<Void, Void, Void> {

    private final ArrayList<Integer> ids;
    private final String languageCode;
    private final boolean includeDays;
    private final LoadCallback callback;

    /**
     * Shared by every request callback and handed to SaveRecipesTask; the popular retry replaces
     * it with a new list.
     */
    private ArrayList<TrendingRecipe> results;
    private int pendingRequests;
    private int completedCount;
    /**
     * Limits the larger popular fetch to one attempt per task.
     */
    private boolean retried = false;

    public TrendingLoadTask(ArrayList<Integer> ids, String languageCode, boolean includeDays, LoadCallback callback) {
        this.ids = ids;
        this.languageCode = languageCode;
        this.includeDays = includeDays;
        this.callback = callback;
        this.pendingRequests = 0;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        results = new ArrayList<>();
        // Counted before any request is made, so an early answer cannot match a partial count
        pendingRequests = includeDays ? 7 : 1;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (includeDays) {
            StringBuilder datesLabel = new StringBuilder("");
            // days runs 0, -1 and on to -6, seven dates in all, matching the count set in
            // onPreExecute.
            for (int days = 0; days >= -6; days--) {
                String date = formatDateOffset(days);
                datesLabel.append(date).append(" ");
                // 500 is the count passed to each fetchFavouriteList request; the popular retry
                // asks for 2000.
                fetchTrending(date, 500);
            }
            System.out.println("Trending list for days: " + datesLabel);
        } else {
            fetchTrending("", 500);
        }
        return null;
    }

    private String formatDateOffset(int offsetDays) {
        SimpleDateFormat sdf = new SimpleDateFormat(AppUtils.getDatePattern(false));
        try {
            // Formatting and reparsing the current date keeps only the fields the pattern holds
            // before the offset is added; a null parse leaves the calendar at the current time,
            // and a parse failure returns an empty date string.
            Date currentDate = sdf.parse(AppUtils.formatDate(new Date(), false));
            Calendar calendar = Calendar.getInstance();
            if (currentDate != null) {
                calendar.setTime(currentDate);
            }
            calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
            return AppUtils.formatDate(calendar.getTime(), false);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void fetchTrending(String dateString, int count) {
        FirestoreDataSync.fetchFavouriteList(includeDays, languageCode, dateString, count, new LoadCallback() {
            @Override
            public void onFailure(Exception exception) {
                completedCount++;
                System.out.println("Trending data failed: " + exception);
                if (pendingRequests == completedCount) {
                    new SaveRecipesTask(includeDays, results).execute();
                }
            }

            @Override
            public void onSuccess(ArrayList<TrendingRecipe> updates) {
                // The merge below finishes before the completion check, so the last answer to
                // arrive has its own recipes in what gets saved.
                completedCount++;
                if (updates != null) {
                    for (int i = 0; i < updates.size(); i++) {
                        boolean matched = false;
                        for (int j = 0; j < results.size(); j++) {
                            try {
                                // A recipe already seen on another day has its score and count
                                // added; e.g. id 42 with score 3 today and 5 yesterday ends at 8.
                                if (updates.get(i).getId() == results.get(j).getId()) {
                                    matched = true;
                                    results.get(j).setScore(results.get(j).getScore() + updates.get(i).getScore());
                                    results.get(j).setCount(results.get(j).getCount() + updates.get(i).getCount());
                                    break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Unmatched entries join only with a non-zero id and a positive score, so
                        // zero-score rows never reach the saved list.
                        if (!matched && updates.get(i).getId() != 0 && updates.get(i).getScore() > 0) {
                            results.add(updates.get(i));
                        }
                    }
                }
                if (pendingRequests == completedCount) {
                    new SaveRecipesTask(includeDays, results).execute();
                }
            }
        });
    }

    private static int compareByScore(TrendingRecipe a, TrendingRecipe b) {
        // Arguments are swapped to sort high scores first; e.g. a at 3 and b at 8 gives a positive
        // value, placing b before a.
        return Long.valueOf(b.getScore()).compareTo(a.getScore());
    }

    private class SaveRecipesTask extends AsyncTask<Void, Void, ArrayList<TrendingRecipe>> {

        private final boolean trending;

        ArrayList<TrendingRecipe> recipes;
        ArrayList<TrendingRecipe> selected;

        public SaveRecipesTask(boolean trending, ArrayList<TrendingRecipe> list) {
            this.trending = trending;
            this.recipes = list;
            this.selected = new ArrayList<>();
        }

        @Override
        protected ArrayList<TrendingRecipe> doInBackground(Void... voids) {

            // Add only the recipes having IDs provided
            for(int id : ids) {
                for(TrendingRecipe recipe : recipes) {
                   if(id == recipe.getId()) {
                       selected.add(recipe);
                       break;
                   }
                }
            }

            // Sort in descending order
            Collections.sort(selected, (a, b) -> compareByScore(a, b));

            // Add Max 25 recipes only
            ArrayList<TrendingRecipe> fetchedRecipes = new ArrayList<>();
            // Stops at 25 or at the list's end, whichever comes first; Collections.sort is stable,
            // so equal scores keep the order of ids.
            for(int i = 0; i < selected.size() && i < 25; i++) {
                fetchedRecipes.add(selected.get(i));
            }

            return fetchedRecipes;
        }

        @Override
        protected void onPostExecute(ArrayList<TrendingRecipe> fetchedRecipes) {
            super.onPostExecute(fetchedRecipes);
            System.out.println((trending ? "Trending" : "Popular") + " data found: " + fetchedRecipes.size());

            // Only the popular list retries: under 25 results start one undated request for 2000
            // with counters and list reset, and this task ends without calling the callback,
            // leaving the retry's own SaveRecipesTask to report.
            if(!trending && fetchedRecipes.size() < 25) {
                if (!retried) {
                    System.out.println("Popular data is less than 25, retrying");
                    pendingRequests = 1;
                    completedCount = 0;
                    // The larger fetch starts over, so its scores are not added to the first one's.
                    results = new ArrayList<>();
                    fetchTrending("", 2000);
                    retried = true;
                } else {
                    System.out.println("Popular data is less than 25, finishing");
                    // After the retry the short list is stored even when empty; replaceStoredData
                    // then runs its first call but skips addRecipes.
                    replaceStoredData(fetchedRecipes);
                    if(callback != null) {
                        callback.onSuccess(fetchedRecipes);
                    }
                }
            } else {
                // On this path an empty list leaves the stored data untouched.
                if (fetchedRecipes.size() > 0) {
                    replaceStoredData(fetchedRecipes);
                } else {
                    System.out.println("Delete: NO old data of: " + (trending ? "Trending" : "Popular"));
                }
                // The callback does not wait for the store calls started in replaceStoredData to
                // finish.
                if(callback != null) {
                    callback.onSuccess(fetchedRecipes);
                }

            }
        }

        private void replaceStoredData(ArrayList<TrendingRecipe> fetchedRecipes) {
            System.out.println("Deleting old data of: " + (trending ? "Trending" : "Popular"));
            // addRecipes is called only after this first call succeeds, which the log lines
            // describe as deleting the old data; a failure there leaves fetchedRecipes unsaved.
            FirestoreDataSync.fetchRecipeUpdateStatus(trending, new EmailLinkCallback() {
                @Override
                public void onFailure(Exception e) {
                    System.out.println("Delete FAIL old data of: " + (trending ? "Trending" : "Popular"));
                }

                @Override
                public void onSuccess() {
                    System.out.println("Delete SUCCESS old data of: " + (trending ? "Trending" : "Popular"));
                    if (fetchedRecipes.size() > 0) {
                        FirestoreDataSync.addRecipes(trending, fetchedRecipes, new EmailLinkCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                System.out.println("Add FAIL new data of: " + (trending ? "Trending" : "Popular"));
                            }

                            @Override
                            public void onSuccess() {
                                System.out.println("Add SUCCESS new data of: " + (trending ? "Trending" : "Popular"));
                            }
                        });
                    }
                }
            });
        }
    }
}
