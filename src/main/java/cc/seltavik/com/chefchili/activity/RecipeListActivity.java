/*
 * Shows a scrollable list of recipes for the RecipeFrom source given in the launching intent, with
 * a sort panel, a search field and per-row view and favourite counters read from Firestore.
 * onCreate reads the extras and preferences, binds the layout, builds the view model and recycler,
 * and issues the first loadRecipes. loadRecipes asks RecipeListViewModel for LiveData keyed on
 * source, sort order, sort field, search text and menu query, and onRecipesLoaded rebuilds the
 * adapter and id list on every delivery. Under a Firebase login, count listeners are registered
 * for the rows on screen after layout and after each idle scroll; they are replaced on every
 * refresh and removed in finish and onDestroy. A tapped row passes through openRecipeIfAllowed
 * before the detail screen opens for a result, and SharedPreferences hold the sort choice, prompt
 * flags and counters, the interstitial counter and the unlock time.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RecipeAdapter;
import app.centralized.CentralizedActivity;
import app.databinding.VideoSortingBinding;
import app.model.SearchCriteria;
import app.recipes.RecipeListViewModel;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.services.SyncEdubankWithFirebaseService;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.ScrollingLinearLayoutManager;

import com.seltavik.cc.vitaminK.R;
import com.google.firebase.firestore.ListenerRegistration;

import app.res.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import callbacks.ActionCallback;
import callbacks.HashMapCallback;
import callbacks.RecipeActionListener;
import app.callbacks.SyncCallback;

/**
 * Unqualified helpers such as getPrefs, isFirebaseLogin, setupHomeToolbar, setupAdView,
 * showInterstitialAd, loadInterstitialAd, showLoginDialogIfNeeded and setItemValue are inherited
 * from CentralizedActivity or its ancestors.
 */
public class RecipeListActivity extends CentralizedActivity {

    /**
     * recipeCount is set to recipes.size() on every load and passed to the detail screen.
     * savedPosition is the last tapped row, stays -1 until a tap, and is the row the list scrolls
     * back to when the detail screen asks for a reload.
     */
    private int recipeCount = 0,savedPosition=-1;
    /**
     * Entity ids in list order, rebuilt on every load, so index n here is the same recipe as row
     * n. The detail screen receives this list together with the tapped position.
     */
    private List<Integer> recipeIds = new ArrayList<>();
    private RecipeAdapter recipeAdapter;
    /**
     * The launching bundle, replaced in onNewIntent. openRecipeDetail also writes its own keys
     * into this same bundle, so the detail intent carries every launch key as well, such as the
     * title and the filter lists.
     */
    private Bundle extras;
    private VideoSortingBinding binding;
    /**
     * hasLoaded becomes true once loadRecipes runs under a Firebase login, and wasLoggedIn records
     * whether that user was non-anonymous at the time. onResume compares both with the current
     * state to reload after a sign-in.
     */
    private boolean  hasLoaded,wasLoggedIn;
    /**
     * Current search text, passed to the view model. It is null when the search is closed or a new
     * intent arrives.
     */
    private String searchQuery= null;
    /**
     * fromFavorites hides the sort and filter controls, allows the edubank sync and makes
     * favourite changes reload the list. fromMenuFeature hides the filter and is passed on to the
     * detail screen.
     */
    private boolean fromFavorites, fromMenuFeature;
    private String menuFeatureQuery;
    /**
     * Source string taken from recipeFrom. After readIntentExtras or onNewIntent it is never null
     * (empty when there is no source), and it is compared case-insensitively with names such as
     * "recentRecipes", "Cook With" and "fromFilter".
     */
    private String recipeFromType;
    private RecipeFrom recipeFrom;

    private RecipeListViewModel viewModel;
    /**
     * The list last delivered by LiveData, handed to the adapter as the same instance. Changes
     * made through setDepth, setLevel and setEnabled therefore appear after notifyItemChanged
     * without building a new adapter.
     */
    private ArrayList<SearchCriteria> recipes;
    /**
     * LiveData returned by the most recent search. Each loadRecipes observes the newly returned
     * instance with the same recipesObserver.
     */
    private LiveData<ArrayList<SearchCriteria>> recipesLiveData;
    private SharedPreferences prefs4;
    private SharedPreferences.Editor prefsEditor4;
    /**
     * Created once in initRecipesObserver, so every search result is routed into onRecipesLoaded
     * through this single instance.
     */
    private Observer<ArrayList<SearchCriteria>> recipesObserver;
    private RecipeActionListener itemClickListener;
    /**
     * The last source that did not come from the filter screen. It is sent to FilterActivity so
     * that a new filter applies to that source and not to an earlier filtered result.
     */
    private RecipeFrom lastRecipeFrom;

    /**
     * Non-null only between the start of an edubank sync and the load that follows it. At that
     * load the ids held here are compared with the new list to adjust favourite counts.
     */
    private ArrayList<Integer> removedFavoriteIds;

    /**
     * sortBy is 0, 1 or 2 for the default, secondary and alphabetical radios, and sortOrder is 0
     * for ascending and 1 for descending. Both are saved in prefs, except for Cook With and
     * favourites, which are forced to 2 and 0.
     */
    private int sortBy, sortOrder;
    /**
     * Stays true for 800 ms after a sort-by change. During that window onSortOrderChanged ignores
     * the order-group callback that onSortByChanged triggers by checking a radio itself, so one
     * choice gives one reload instead of two.
     */
    private boolean sortChanging;
    private SearchView searchView;
    private MenuItem filterMenuItem;
    private View filterActionView;
    /**
     * Set when the detail screen asks for a reload. The next load then scrolls to savedPosition.
     */
    private boolean pendingScrollToSaved ;
    /**
     * Set by onResume before it reloads. The next load then scrolls to pendingScrollPosition.
     */
    private boolean refreshOnResume;
    /**
     * The first visible row recorded by the latest count update; it is -1 before any update.
     */
    private int pendingScrollPosition ;
    /**
     * Limits the count refresh started by global layout callbacks to one per load. It is reset in
     * onRecipesLoaded and onNewIntent.
     */
    private boolean countUpdateScheduled ;
    /**
     * When true, leaving through finish or arriving through onNewIntent adds one to
     * sp_varient_image_package_ask_counter, which gates the filter hint and the image package
     * dialog.
     */
    private boolean shouldIncrementAskCounter ;
    /**
     * True until the first data arrives and again after onNewIntent. Only such a first load may
     * close the screen when the list is empty.
     */
    private boolean isFirstLoad;

    /**
     * Firestore registrations for the rows currently watched. finish sets this to null.
     */
    ArrayList<ListenerRegistration> countListeners;


    /**
     * Sets the start values that differ from the Java defaults before onCreate runs.
     */
    public RecipeListActivity() {
        pendingScrollToSaved = false;
        isFirstLoad = true;
        pendingScrollPosition = -1;
        countListeners = new ArrayList<>();

    }

    private void showImagePackageDownloadDialog() {
        // The size from RecipeDatabase is placed between the message string and the unit string;
        // for example, 25 gives the message, then " 25 ", then the unit.
        int sizeOfVarientImagePackage = RecipeDatabase.getInstance(this).getZipSize();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecipeListActivity.this);
        // The dialog cannot be cancelled, so the user must pick a button: the positive one may
        // start the download and the negative one only dismisses.
        alertDialog.setMessage(getString(R.string.variant_image_package_download_msg) + " "+ sizeOfVarientImagePackage+ " "+ getString(R.string.mb)).setCancelable(false)
                .setPositiveButton(R.string.download_now_msg, (dialog, id) -> onDownloadNowClicked(dialog, id))
                .setNegativeButton(R.string.download_later_msg, (dialog, id) -> dismissDialog(dialog, id));
        alertDialog.show();
    }

    private void showFilterPanel() {
        // Acts only while the panel is hidden, so repeated calls do not swap the icon again. It
        // shows the panel and overlay, switches to the close icon and marks the button active;
        // hideFilterPanel reverses each step.
        if (binding.sortPanel.getVisibility() == View.GONE) {
            binding.sortPanel.setVisibility(View.VISIBLE);
            binding.sortOverlay.setVisibility(View.VISIBLE);
            binding.sortButton.setImageDrawable(DrawableUtils.getDrawable(this, R.drawable.close_white));
            AppUtils.setButtonActive(binding.sortButton, true);
        }
    }

    private void scheduleFilterHint() {
        // A Handler made without arguments posts to the current thread's looper, here the UI
        // thread. showFilterHint does nothing if the filter action view is unset or the filter
        // item is hidden at that time, 300 ms later.
        new Handler().postDelayed(this::showFilterHint, 300);
    }

    /**
     * Starts a sync only for the favourites list when the device is online, a Firebase login
     * exists and GlobalApplication reports no sync running. Every other path, including an
     * exception from startSync, just hides the sync progress. The callbacks switch to the UI
     * thread through runOnUiThread before they touch views.
     */
    final void syncEdubankRecipes() {
        if (fromFavorites && AppUtils.isNetworkAvailable(this) && isFirebaseLogin()) {
            if (!GlobalApplication.isEdubankSyncRunning) {
                try {
                    SyncEdubankWithFirebaseService.startSync(this,
                            new Intent(this, SyncEdubankWithFirebaseService.class),
                            new SyncCallback() {
                                
                                // Hides the progress and reloads. The onRecipesLoaded that follows
                                // compares the new list with the ids captured in onStarted.
                                private void reloadAfterSync() {
                                    if (binding.syncProgress != null) {
                                        binding.syncProgress.setVisibility(View.GONE);
                                    }
                                    System.out.println("RecipeListActivity edubank onRefreshComplete: getListLiveDataAndObserve() called");
                                    loadRecipes();
                                }

                                
                                private void hideSyncProgress() {
                                    if (binding.syncProgress != null) {
                                        binding.syncProgress.setVisibility(View.GONE);
                                    }
                                }

                                
                                private void showSyncProgress() {
                                    if (binding.syncProgress != null) {
                                        binding.syncProgress.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onStarted() {
                                    if (RecipeListActivity.this != null) {
                                        // Snapshot of every id on screen when the sync starts.
                                        // After the reload, ids missing from the snapshot count as
                                        // added, and snapshot ids missing from the new list count
                                        // as removed.
                                        removedFavoriteIds = new ArrayList<>();
                                        for (SearchCriteria recipe : recipes) {
                                            removedFavoriteIds.add(recipe.getEntityId());
                                        }
                                        RecipeListActivity.this.runOnUiThread(() -> this.showSyncProgress());
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    if (RecipeListActivity.this != null) {
                                        RecipeListActivity.this.runOnUiThread(() -> this.hideSyncProgress());
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    if (RecipeListActivity.this != null) {
                                        RecipeListActivity.this.runOnUiThread(() -> this.reloadAfterSync());
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the sync cannot start, no progress stays on screen.
                    binding.syncProgress.setVisibility(View.GONE);
                }
            } else {
                binding.syncProgress.setVisibility(View.GONE);
            }
        } else {
            binding.syncProgress.setVisibility(View.GONE);
        }
    }

    private void initViewModel() {
        // A ViewModelProvider scoped to this activity returns the same RecipeListViewModel across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(RecipeListViewModel.class);
    }

    /**
     * RecipeAdapter shows the live view and favourite counts only under a Firebase login, the
     * only case in which they are fetched.
     */
    public boolean shouldShowCounters() {
        return isFirebaseLogin();
    }

    /**
     * With a search typed, the toolbar is left as it is, so the open search field keeps the query
     * that the list is showing.
     */
    private void showSearchTitle(DrawerLayout drawer) {
        searchView.setIconified(false);
        searchView.clearFocus();
    }

    /**
     * Results are forwarded to callback; a null callback drops them.
     */
    private ListenerRegistration createCountListener(int entityId, HashMapCallback callback) {
        // Listens to one recipe by entity id, with null as the first argument. The returned
        // registration must be removed to stop updates, which removeCountListeners does.
        return FirestoreDataSync.listenRecipe(null, entityId, new HashMapCallback() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onSuccess(HashMap<String, Object> map) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        });
    }

    private void preloadInterstitialIfDue() {
        // onBackPressed adds one to this counter on each exit without an ad. Once it reaches 2,
        // the ad is loaded here ahead of time so the next back press can show it.
        int count = prefs4.getInt("recipe_list_interstitial_count", 0);
        if (count >= 2) {
            loadInterstitialAd();
        }
    }

    private void initRecipesObserver() {
        // Built only once, so repeated calls keep a single observer instance for all loads.
        if (recipesObserver == null) {
            recipesObserver = listData ->
                    onRecipesLoaded(listData);
        }
    }

    private void openRecipeDetail(int position) {
        // With an empty id list there is nothing to open and the tap is ignored.
        if (recipeIds!=null && recipeIds.size() > 0) {
            Intent intent = new Intent(this, RecipeDetailActivity.class);
            // These keys go into the launch bundle itself, so they stay in extras for later taps
            // and for the filter screen.
            extras.putInt("selectedRecipePos", position);
            extras.putInt("recipe_count", recipeCount);
            // The raw cast holds because recipeIds is always assigned an ArrayList.
            extras.putIntegerArrayList("recipe_id_list", (ArrayList) recipeIds);
            extras.putBoolean("fromFavorites", fromFavorites);
            extras.putBoolean("bk_for_menu_feature", fromMenuFeature);
            intent.putExtras(extras);
            // Request code 321 is the one onActivityResult handles for results from the detail
            // screen.
            try { startActivityForResult(intent, 321);} catch (Exception e) {e.printStackTrace();}
        }
    }

    private void onRecipeClicked(int position) {
        // The position must also fall inside recipeIds. With no recipes, or a position out of
        // range, the contribute screen opens instead, but only for a signed-out user or where
        // AppUtils allows contribution.
        if (recipes != null && recipes.size() > 0 && position < recipeIds.size()) {
            openRecipeIfAllowed(this, recipes.get(position), fromFavorites, () -> openRecipeDetail(position));
        } else {
            if (FirestoreDataSync.getCurrentUser() == null || AppUtils.isContributionAllowed(this, null)) {
                Intent intentContribute = new Intent(RecipeListActivity.this, ContributeActivity.class);
                startActivity(intentContribute);
            }
        }
    }

    /**
     * The gates before a recipe opens, also kept by the detail's next, previous and similar
     * recipes: a locked recipe gets the premium dialog, an alcohol recipe the age question, and
     * open runs once both pass.
     */
    static void openRecipeIfAllowed(CentralizedActivity activity, SearchCriteria recipe, boolean fromFavorites, Runnable open) {
        SharedPreferences prefs4 = activity.getPrefs(activity);
            try {
                boolean recipeEnable30_70 = activity.getResources().getBoolean(R.bool.recipeEnable30_70);
                // A recipe counts as locked only when all of these hold: the resource flag is on,
                // the unlock time has passed (the default 0 means it was never unlocked), the user
                // is not premium, the recipe is inactive, and the list is not favourites. For
                // example, after a rewarded ad stores now plus one day, every recipe opens for 24
                // hours.
                boolean is30_70 = recipeEnable30_70
                        && System.currentTimeMillis() > prefs4.getLong("recipes_unlocked_till_time", 0)
                        && !GlobalApplication.isPremium(prefs4)
                        && !recipe.getActive()
                        && !fromFavorites;

                if (is30_70) {
                    System.out.println(String.format(Locale.ENGLISH, "recipe name paid: %s",
                            recipe.getName()));
                    HomeActivity.initSyncManager(activity);
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.lock_recipes_click_premium_msg)
                            .setTitle(R.string.sub_title_get_premium_version)
                            .setPositiveButton(R.string.go_premium_alert_txt, (d, i) -> onGoPremiumClicked(activity, d, i))
                            .setNegativeButton(R.string.watch_video, (d, i) -> onWatchVideoClicked(activity, d, i))
                            .show();
                } else {
                    System.out.println(String.format(Locale.ENGLISH,
                            "Recipe list clicked [name: %s] ",
                            recipe.getName()));
                    // The age question is skipped if it was confirmed before or if
                    // recipe.getVisible() is false.
                    boolean ageGatePassed = prefs4.getBoolean("age_above_alcohol_usage_rights", false)
                            || !recipe.getVisible();
                    if (!ageGatePassed) {
                        // The dialog cannot be cancelled. Continue stores the confirmation and
                        // then opens the recipe, so the question does not come back while prefs
                        // keep it; Cancel only dismisses.
                        new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setMessage(R.string.app_leavel_alcohol_msg)
                                .setPositiveButton(R.string.continue_text, (d, i) -> onAlcoholAgeConfirmed(activity, open, d, i))
                                .setNegativeButton(R.string.cancel_button_alert_text, (d, i) -> dismissDialog(d, i))
                                .show();
                    } else {
                        open.run();
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from a resource lookup, is printed and the recipe
                // does not open.
                e.printStackTrace();
            }
    }

    /**
     * Replaces all count listeners with new ones for the rows now laid out. The range runs from
     * the first child's adapter position to that position plus childCount; if this equals the list
     * size it is pulled back by one. For example, with 20 recipes, a first child at 15 and 5
     * children, the end is 20, which becomes 19. The loop also stops at recipes.size().
     */
    private void updateVisibleRecipeCounts(RecyclerView recyclerView) {
        try {
            // Old registrations are removed first, so only the current window is watched and rows
            // that have scrolled away stop receiving updates.
            removeCountListeners();
            countListeners = new ArrayList<>();

            if (recipes != null && recipes.size() > 0) {
                int firstVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                int lastVisiblePosition = firstVisiblePosition + recyclerView.getChildCount();

                if (lastVisiblePosition == recipes.size()) {
                    lastVisiblePosition = lastVisiblePosition - 1;
                }
                // A first child without an adapter position gives -1. The method then returns with
                // the old listeners already removed and no new ones added.
                if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
                    return;
                }
                // Recorded so a reload started from onResume can scroll back to this row.
                pendingScrollPosition = firstVisiblePosition;


                for (int index = firstVisiblePosition; index >= 0 &&
                        index <= lastVisiblePosition && index < recipes.size(); index++) {
                    // Counts are set to zero before the listener is added, so the row shows 0
                    // until data arrives or the listener fails.
                    recipes.get(index).setDepth(0);
                    recipes.get(index).setLevel(0);
                    // Callbacks arrive later and write into recipes at this captured index, while
                    // the recipe there is still the one watched.
                    final int finalIndex = index;
                    final int entityId = recipes.get(index).getEntityId();
                    try {
                        ListenerRegistration registration = createCountListener(
                                entityId, new HashMapCallback() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // Writes only while the index is still inside the list and
                                        // still holds the same entity, because a reload or search
                                        // may have replaced recipes before the callback ran.
                                        if (recipes != null && recipes.size() > finalIndex && recipes.get(finalIndex).getEntityId() == entityId) {
                                            recipes.get(finalIndex).setDepth(0);
                                            recipes.get(finalIndex).setLevel(0);
                                            if (recipeAdapter != null) {
                                                try {
                                                    // The string payload asks RecipeAdapter for a
                                                    // partial rebind of this row instead of a full one.
                                                    recipeAdapter.notifyItemChanged(finalIndex, "p " + finalIndex);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } else {
                                            System.out.println("RecipeList: No item found after addCountListener fail");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(HashMap<String, Object> map) {
                                        if (recipes != null && recipes.size() > finalIndex && recipes.get(finalIndex).getEntityId() == entityId) {
                                            int viewCount = 0;
                                            int favoriteCount = 0;
                                            if (map != null) {
                                                try {
                                                    // Each field is read on its own. A missing or null
                                                    // value, or one not stored as an Integer (the cast
                                                    // throws and is caught), leaves that count at 0.
                                                    if (map.get("current_recipe_view_count")!=null)
                                                        viewCount = (Integer) map.get("current_recipe_view_count");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    if (map.get("favourite_count")!=null)
                                                        favoriteCount = (Integer) map.get("favourite_count");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            try {
                                                recipes.get(finalIndex).setDepth(viewCount);
                                                recipes.get(finalIndex).setLevel(favoriteCount);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (recipeAdapter != null) {
                                                try {
                                                    recipeAdapter.notifyItemChanged(finalIndex, "p " + finalIndex);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } else {
                                            System.out.println("RecipeList: No item found after addCountListener success");
                                        }
                                    }
                                });
                        // Kept so the next refresh, finish or onDestroy can remove it.
                        countListeners.add(registration);
                    } catch (Exception e) {
                        System.out.println("RecyclerView visibleRecipe: error " +
                                "firstVisiblePosition: " + firstVisiblePosition
                                +" lastVisiblePosition: " + lastVisiblePosition);
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideFilterPanel() {
        // Acts only while the panel is visible, and undoes each step of showFilterPanel.
        if (binding.sortPanel.getVisibility() == View.VISIBLE) {
            binding.sortPanel.setVisibility(View.GONE);
            binding.sortOverlay.setVisibility(View.GONE);
            binding.sortButton.setImageDrawable(DrawableUtils.getDrawable(this, R.drawable.sort_by));
            AppUtils.setButtonActive(binding.sortButton, false);
        }
    }

    private void initBinding() {
        // Every later step uses binding, so initBinding must run before setupToolbar and
        // initListeners.
        binding = DataBindingUtil.setContentView(this, R.layout.recipe_list);
        // Selections in the navigation drawer are handled by this activity through an inherited
        // listener.
        binding.navigationView.setNavigationItemSelectedListener(this);
    }

    private void scrollToSavedPosition() {
        // The counts are refreshed at once from the current layout, not after the smooth scroll
        // ends, so the watched rows can be the ones on screen before the scroll.
        binding.recipeRecyclerView.smoothScrollToPosition(savedPosition);
        if (isFirebaseLogin()) updateVisibleRecipeCounts(binding.recipeRecyclerView);
    }

    private void scrollToLastPosition() {
        binding.recipeRecyclerView.smoothScrollToPosition(pendingScrollPosition);
        if (isFirebaseLogin()) updateVisibleRecipeCounts(binding.recipeRecyclerView);
    }

    /**
     * Each delivery builds a new adapter over the list, rebuilds the id list, and may show
     * prompts, scroll back, or apply the favourite diff after a sync. A null delivery only hides
     * the spinner.
     */
    private void onRecipesLoaded(ArrayList<SearchCriteria> listData) {
        if (listData!=null){
            recipes = listData;
            countUpdateScheduled = false;
            // itemClickListener is set by this time because LiveData delivers only to a started
            // lifecycle, after onCreate has finished initListeners.
            recipeAdapter = new RecipeAdapter(this,recipes,fromFavorites, false, prefs4,itemClickListener);
            // set adapter
            binding.recipeRecyclerView.setAdapter(recipeAdapter);
            binding.recipeRecyclerView.setVisibility(View.VISIBLE);
            binding.progressLoading.setVisibility(View.GONE);

            recipeCount = recipes.size();

            if (recipeIds!=null) recipeIds.clear();
            recipeIds = new ArrayList<>();
            for (SearchCriteria recipe : recipes)
                recipeIds.add(recipe.getEntityId());


            // leave the screen when favourites or recent recipes are empty on the first load
            if(fromFavorites || recipeFromType.equalsIgnoreCase("recentRecipes")){
                // Only the first load closes the screen: later loads keep an empty list visible.
                // The prompt counter is cleared so that leaving this way does not advance it.
                if(recipes != null && recipes.size() <= 0 && isFirstLoad) {
                    if(fromFavorites) {
                        AppUtils.showToast(this, R.string.no_recipes_found_edubank);
                    } else {
                        AppUtils.showToast(this, R.string.no_recipes_found);
                    }
                    shouldIncrementAskCounter = false;
                    finish();
                }
            }

            // ask for edubank login if recipe count is more than zero
            if(fromFavorites && recipes.size()>0 && prefs4.getBoolean("first_item_favorited_from_edubank",true)){
                // Shown only once: the flag defaults to true and is set to false right after the
                // dialog is requested.
                showLoginDialogIfNeeded( true,
                        getString(R.string.sign_in_msg_edubank),
                        getString(R.string.skip_button_text),true,
                        false,false, new RecipeListLoginCallback(this));
                prefsEditor4.putBoolean("first_item_favorited_from_edubank", false).apply();
            }

            // From here on an empty result stays on screen instead of closing it.
            isFirstLoad = false;

            // The scroll is posted 50 ms later, after the new adapter has been set on the
            // RecyclerView.
            if (savedPosition!=-1&&pendingScrollToSaved) {
                try {
                    new Handler().postDelayed(this::scrollToSavedPosition, 50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pendingScrollToSaved = false;
            }

            // Pairs with onResume, which sets refreshOnResume before reloading. The list then
            // returns to the row recorded by the last count update.
            if (pendingScrollPosition != -1 && refreshOnResume) {
                try {
                    new Handler().postDelayed(this::scrollToLastPosition, 50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshOnResume = false;
            }

            // update favourite counts for recipes added or removed by the edubank sync
            if (removedFavoriteIds != null) {
                // Example: a snapshot of [1,2,3] and a new list of [2,3,4] leave recipeIdsList as
                // [4], which gets +1, and removedFavoriteIds as [1], which gets -1.
                ArrayList<Integer> recipeIdsList = new ArrayList<>();
                ArrayList<Integer> recipeIdsListKeys = new ArrayList<>();
                for (SearchCriteria recipe : listData) {
                    recipeIdsList.add(recipe.getEntityId());
                    // A second copy is needed because removeAll changes recipeIdsList before the
                    // other subtraction would use it.
                    recipeIdsListKeys.add(recipe.getEntityId());
                }
                recipeIdsList.removeAll(removedFavoriteIds);
                removedFavoriteIds.removeAll(recipeIdsListKeys);

                for (int id : recipeIdsList) {
                    setItemValue(id, 1);
                }
                for (int id : removedFavoriteIds) {
                    setItemValue(id, -1);
                }
                removedFavoriteIds.clear();
                // Set to null so only the load right after a sync runs this diff.
                removedFavoriteIds = null;
            }

            // Prompts appear only outside favourites. If the hint has not been shown and the
            // counter (default 1) is at least 1, the filter hint is scheduled. Once the hint has
            // been shown, the image package dialog appears once if the package is missing and the
            // counter is at least 2. Otherwise the counter is marked to grow when the user leaves.
            // Trace: first visit, counter 1, hint shown; leaving raises it to 2; the next visit
            // shows the dialog.
            if (!fromFavorites) {
                if (!prefs4.getBoolean("sp_first_time_fiter_hint_asked", false)) {
                    if (prefs4.getInt("sp_varient_image_package_ask_counter", 1) >= 1) {
                        scheduleFilterHint();
                    } else {
                        shouldIncrementAskCounter = true;
                    }
                } else if (!prefs4.getBoolean("spVarientImagePackageDownloaded", false)) {
                    if (!prefs4.getBoolean("sp_first_time_image_pack_alert_shown", false)) {
                        if (prefs4.getInt("sp_varient_image_package_ask_counter", 1) >= 2) {
                            // The flag is saved before the dialog is shown, so it appears only
                            // once even if it is dismissed.
                            prefsEditor4.putBoolean("sp_first_time_image_pack_alert_shown", true).apply();
                            showImagePackageDownloadDialog();
                        } else {
                            shouldIncrementAskCounter = true;
                        }
                    }
                }
            }

        } else {
            binding.progressLoading.setVisibility(View.GONE);
        }
    }

    private static void onGoPremiumClicked(CentralizedActivity activity, DialogInterface d, int i) {
        // Opens the store page for the premium app package.
        AppUtils.openPlayStorePage(activity, "com.ma.chefchili.premium");
    }

    private static void unlockRecipesAfterVideo(CentralizedActivity activity) {
        // 86400000 ms is 24 hours. openRecipeIfAllowed checks this key, so locked recipes open for
        // a day after the ad reward.
        activity.getPrefsEditor(activity).putLong("recipes_unlocked_till_time", System.currentTimeMillis() + 86400000L).apply();
    }

    private static void onWatchVideoClicked(CentralizedActivity activity, DialogInterface d, int i) {
        // Without a network or HomeActivity.sharedInstance nothing happens and the recipe stays
        // locked.
        if (AppUtils.isNetworkAvailable(activity, true)) {
            if (HomeActivity.sharedInstance != null) {
                HomeActivity.sharedInstance.showRewardedAd(activity, () -> unlockRecipesAfterVideo(activity));
            }
        }
    }

    private static void onAlcoholAgeConfirmed(CentralizedActivity activity, Runnable open, DialogInterface d, int i) {
        // The confirmation is stored before open runs, so later gates pass without the question.
        activity.getPrefsEditor(activity).putBoolean(
                "age_above_alcohol_usage_rights",true).apply();
        open.run();
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void finishBackPressed(boolean interstitialShown) {
        // The counter is reset only when the ad was actually shown. Otherwise it stays at 2 or
        // more and the next back press tries again.
        if (interstitialShown) {
            prefsEditor4.putInt("recipe_list_interstitial_count", 0).apply();
        }
        super.onBackPressed();
    }

    private void onFilterBadgeClicked(View v) {
        // Tapping the badge view runs the same path as the filter menu item.
        onOptionsItemSelected(filterMenuItem);
    }

    private void onSearchOpened(Menu menu, View v) {
        // The filter item is hidden while the search field is open; onSearchClosed shows it again.
        menu.findItem(R.id.nav_filter).setVisible(false);
        searchView.requestFocus(View.FOCUS_BACKWARD);
    }

    private boolean onSearchClosed() {
        // Brings the filter back only where onCreateOptionsMenu would show it: not for favourites,
        // the menu feature or recent recipes. Returning false lets SearchView close as it normally
        // does.
        if (!fromFavorites && !fromMenuFeature && !recipeFromType.equalsIgnoreCase("recentRecipes")) {
            filterMenuItem.setVisible(true);
        }
        searchQuery = null;
        return false;
    }

    private void onLayoutReady() {
        // Global layout fires on every layout pass. The flag lets only the first pass after a load
        // schedule a count refresh, 20 ms later and only under a Firebase login.
        if (!countUpdateScheduled) {
            if (isFirebaseLogin()) {
                new Handler().postDelayed(this::updateVisibleRecipeCountsDelayed, 20);
            }
            countUpdateScheduled = true;
        }
    }

    private void unlockRecipesForDay() {
        // Same 24-hour unlock as unlockRecipesAfterVideo, written through this activity's editor.
        prefsEditor4.putLong("recipes_unlocked_till_time", System.currentTimeMillis() + 86400000L).apply();
    }

    private void onUnlockClicked(View v) {
        // The reward callback writes the unlock time. Without a network or
        // HomeActivity.sharedInstance nothing happens.
        if (AppUtils.isNetworkAvailable(this, true)) {
            HomeActivity.initSyncManager(this);
            if (HomeActivity.sharedInstance != null) {
                HomeActivity.sharedInstance.showRewardedAd(this, () -> unlockRecipesForDay());
            }
        }
    }

    private void onSortButtonClicked(View v) {
        if (binding.sortPanel.getVisibility() == View.GONE) {
            showFilterPanel();
        } else {
            hideFilterPanel();
        }
    }

    private void onSortOrderChanged(RadioGroup group, int checkedId) {
        // Ignored while sortChanging is set. Otherwise the chosen order is saved, the list reloads
        // and the panel closes. An id that matches neither radio counts as descending.
        if (!sortChanging) {
            if (checkedId == binding.radioOrderAscending.getId()) {
                sortOrder = 0;
            } else if (checkedId == binding.radioOrderDescending.getId()) {
                sortOrder = 1;
            } else {
                sortOrder = 1;
            }
            prefsEditor4.putInt("recipe_list_sort_order", sortOrder).apply();
            loadRecipes();
            hideFilterPanel();
        }
    }

    private void clearSortChanging() {
        sortChanging = false;
    }

    /**
     * Each sort field comes with its own default order and labels: default uses descending with
     * low/high labels, secondary uses ascending with low/high labels, and alphabetical uses
     * ascending with ascending/descending labels. sortChanging is set before setChecked, so the
     * order callback that follows is ignored. Example: picking alphabetical saves 2 and 0 and
     * reloads once.
     */
    private void onSortByChanged(RadioGroup group, int checkedId) {
        if (checkedId == binding.radioSortDefault.getId()) {
            sortBy = 0; sortOrder = 1; sortChanging = true;
            binding.radioOrderDescending.setChecked(true);
            binding.radioOrderAscending.setText(R.string.order_low_to_high);
            binding.radioOrderDescending.setText(R.string.order_high_to_low);
        } else if (checkedId == binding.radioSortSecondary.getId()) {
            sortBy = 1; sortOrder = 0; sortChanging = true;
            binding.radioOrderAscending.setChecked(true);
            binding.radioOrderAscending.setText(R.string.order_low_to_high);
            binding.radioOrderDescending.setText(R.string.order_high_to_low);
        } else if (checkedId == binding.radioSortAlphabetical.getId()) {
            sortBy = 2; sortOrder = 0; sortChanging = true;
            binding.radioOrderAscending.setChecked(true);
            binding.radioOrderAscending.setText(R.string.order_ascending);
            binding.radioOrderDescending.setText(R.string.order_descending);
        } else {
            sortBy = 0; sortOrder = 1; sortChanging = true;
            binding.radioOrderDescending.setChecked(true);
            binding.radioOrderAscending.setText(R.string.order_low_to_high);
            binding.radioOrderDescending.setText(R.string.order_high_to_low);
        }
        prefsEditor4.putInt("recipe_list_sort_by", sortBy)
                .putInt("recipe_list_sort_order", sortOrder).apply();
        loadRecipes();
        hideFilterPanel();
        // After 800 ms, taps in the order group are honoured again.
        new Handler().postDelayed(this::clearSortChanging, 800);
    }

    private void onSortOverlayClicked(View v) {
        hideFilterPanel();
    }

    private void updateVisibleRecipeCountsDelayed() {
        updateVisibleRecipeCounts(binding.recipeRecyclerView);
    }

    private void onDownloadNowClicked(DialogInterface dialog, int id) {
        if (AppUtils.isNetworkAvailable(this, true)
                && !prefs4.getBoolean("spVarientImagePackageDownloaded", false)) {
            AppUtils.downloadImagePackage(this);
        }
        dialog.dismiss();
    }

    private void onFilterHintShown(MaterialShowcaseView view, int idx) {
        // Once the hint is shown it counts as asked, and the counter is marked to grow so the
        // image package dialog can appear on a later visit.
        prefsEditor4.putBoolean("sp_first_time_fiter_hint_asked", true).apply();
        shouldIncrementAskCounter = true;
    }

    private static void onNoOpShowcase(MaterialShowcaseView view, int idx) { }

    private static void onSortPanelClicked(View v) { }

    private void showFilterHint() {
        // The hint needs the badge view and a visible filter item. Both are set only in
        // onCreateOptionsMenu, and only where the filter is shown.
        if (filterActionView != null && filterMenuItem != null && filterMenuItem.isVisible()) {
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
            ShowcaseConfig semiCircle = new ShowcaseConfig();
            semiCircle.setDelay(20L);
            sequence.setConfig(semiCircle);
            sequence.setOnItemShownListener((v, idx) -> onFilterHintShown(v, idx));
            sequence.setOnItemDismissedListener((v, idx) -> onNoOpShowcase(v, idx));
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                    .setTarget(filterActionView)
                    .setTitleText(getResources().getString(R.string.filter_options_menu))
                    .setTitleTextColor(getResources().getColor(R.color.showcase_title_color))
                    .setContentText(getResources().getString(R.string.filter_hint_msg))
                    .setContentTextColor(getResources().getColor(R.color.showcase_message_color))
                    .setDismissText(getResources().getString(R.string.filter_hint_ok))
                    .setDismissTextColor(getResources().getColor(R.color.showcase_dismiss_button_color))
                    .setDismissStyle(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .setTargetTouchable(true)
                    .setDismissOnTouch(true)
                    .build());
            sequence.start();
        }
    }

    /**
     * The column count comes from an integer resource and is passed to
     * ScrollingLinearLayoutManager. Cook With and favourites use alphabetical ascending with no
     * sort button, and other sources restore the saved choice. The observer must exist before
     * loadRecipes observes with it.
     */
    private void setupRecyclerView() {
        binding.recipeRecyclerView.setHasFixedSize(false);
        binding.recipeRecyclerView.setLayoutManager(new ScrollingLinearLayoutManager(this,
                getResources().getInteger(R.integer.recipe_list_grid_items_row),
                LinearLayoutManager.VERTICAL, false));
        if (!recipeFromType.equalsIgnoreCase("Cook With") && !fromFavorites) {
            binding.sortButton.setVisibility(View.VISIBLE);
            // Checking radios here fires no sort callbacks, because initListeners attaches them
            // later in onCreate.
            restoreSortRadios();
        } else {
            sortBy = 2;
            sortOrder = 0;
            binding.sortButton.setVisibility(View.GONE);
        }
        initRecipesObserver();
        loadRecipes();
        syncEdubankRecipes();
    }

    private void setupToolbar() {
        // The ad view is set up only for users who are not ad-free, and a failure is printed and
        // ignored.
        if (!GlobalApplication.isAdFree(prefs4)) {
            try {
                setupAdView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.syncProgress.setVisibility(View.GONE);
        // A marquee title scrolls only while the view is selected.
        binding.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        binding.titleText.setSelected(true);
        binding.unlockButton.setVisibility(View.GONE);
        binding.rootLayout.setBackgroundColor(
                ContextCompat.getColor(this, R.color.recipe_list_bg));
        binding.sortButton.setImageDrawable(DrawableUtils.getDrawable(this, R.drawable.sort_by));
        // The first loadRecipes and edubank sync start from this call, so viewModel must already
        // exist.
        setupRecyclerView();
    }

    /**
     * Returns true when the session state is 0: the app is restarted, this activity finishes, and
     * onCreate must stop. Otherwise it reads the extras and prefs and returns false.
     */
    private boolean readIntentExtras() {
        AppSessionUtils.refreshState();
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(this);
            finish();
            return true;
        }

        extras = getIntent().getExtras();

        prefs4 = getPrefs(this);
        prefsEditor4 = prefs4.edit();

        fromFavorites = extras.getBoolean("fromFavorites", false);
        recipeFrom = extras.getParcelable("recipe_from_parcelable");
        fromMenuFeature = extras.getBoolean("bk_for_menu_feature", false);
        menuFeatureQuery = extras.getString("bk_menu_feature_query");

        if (recipeFrom != null)
            recipeFromType = recipeFrom.getSource();

        if (recipeFromType == null)
            recipeFromType = "";

        // A source that came from the filter screen does not replace lastRecipeFrom.
        if (!recipeFromType.equalsIgnoreCase("fromFilter")) {
            lastRecipeFrom = recipeFrom;
        }

        preloadInterstitialIfDue();
        return false;
    }

    private void removeCountListeners() {
        // Each removal is wrapped separately, so one failure does not skip the rest. The list is
        // cleared but kept for reuse.
        if (countListeners != null && countListeners.size()>0) {
            for (ListenerRegistration registration : countListeners) {
                try {
                    registration.remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            countListeners.clear();
        }
    }

    /**
     * itemClickListener is assigned here, after the first loadRecipes. The adapter still gets it
     * because LiveData delivers only once the activity has started, and by then onCreate has
     * finished.
     */
    private void initListeners() {
        itemClickListener = new RecipeActionListener() {
            
            private void reloadRecipes() {
                loadRecipes();
            }

            @Override
            public void onItemClick(View view, int position) {
                // The RecyclerView is disabled while the click animation runs, so a second tap is
                // ignored until onFinish enables it again and opens the recipe.
                if (binding.recipeRecyclerView.isEnabled()) {
                    savedPosition = position;
                    AppUtils.animateClick(view, new ActionCallback(){
                        @Override
                        public void onStart() {
                            binding.recipeRecyclerView.setEnabled(false);
                        }
                        @Override
                        public void onFinish() {
                            binding.recipeRecyclerView.setEnabled(true);
                            onRecipeClicked(position);
                        }
                    });
                }
            }
            @Override
            public void onFavouriteChanged() {
                // In favourites a change can remove a row, so the whole list reloads on the UI
                // thread.
                if (fromFavorites) {
                    RecipeListActivity.this.runOnUiThread(() -> this.reloadRecipes());
                }
            }
        };

        binding.sortPanel.setOnClickListener(v -> onSortPanelClicked(v));
        binding.sortButton.setOnClickListener(v -> onSortButtonClicked(v));
        binding.sortOrderGroup.setOnCheckedChangeListener((group, id) -> onSortOrderChanged(group, id));
        binding.sortByGroup.setOnCheckedChangeListener((group, id) -> onSortByChanged(group, id));
        binding.sortOverlay.setOnClickListener(v -> onSortOverlayClicked(v));

        binding.recipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private void refreshCounts(RecyclerView recyclerView) {
                updateVisibleRecipeCounts(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling close the panel and slide the sort button down while
                // fading it out. Idle brings the button back and, under a Firebase login,
                // refreshes the counts 5 ms later for the rows that are now visible.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideFilterPanel();
                        binding.sortButton.animate().translationY(binding.sortButton.getHeight()).alpha(0.0f).setDuration(500);
                        // searchView is assigned in onCreateOptionsMenu; dragging takes focus away
                        // from the search field.
                        searchView.clearFocus();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        hideFilterPanel();
                        binding.sortButton.animate().translationY(binding.sortButton.getHeight()).alpha(0.0f).setDuration(500);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        binding.sortButton.animate().translationY(0.0f).alpha(1.0f).setDuration(1500);
                        if (isFirebaseLogin()) {
                            new Handler().postDelayed(() -> this.refreshCounts(recyclerView), 5);
                        }
                        break;
                }
                if (!recyclerView.canScrollVertically(1)) {
                    System.out.println("RecipeList: List reached Last");
                }
            }
        });

        // Called on every layout pass; onLayoutReady reduces this to one count refresh per load.
        binding.recipeRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(()-> onLayoutReady());
        binding.unlockButton.setOnClickListener(v -> onUnlockClicked(v));
    }

    private void restoreSortRadios() {
        // The defaults 0 and 1 match the default radio with descending order. An unknown order
        // value checks no order radio, and an unknown sort value falls back to the default radio
        // without changing the labels.
        sortBy = prefs4.getInt("recipe_list_sort_by", 0);
        sortOrder = prefs4.getInt("recipe_list_sort_order", 1);
        switch (sortOrder) {
            case 0: binding.radioOrderAscending.setChecked(true); break;
            case 1: binding.radioOrderDescending.setChecked(true); break;
            default: break;
        }
        switch (sortBy) {
            case 0:
                binding.radioSortDefault.setChecked(true);
                binding.radioOrderAscending.setText(R.string.order_low_to_high);
                binding.radioOrderDescending.setText(R.string.order_high_to_low);
                break;
            case 1:
                binding.radioSortSecondary.setChecked(true);
                binding.radioOrderAscending.setText(R.string.order_low_to_high);
                binding.radioOrderDescending.setText(R.string.order_high_to_low);
                break;
            case 2:
                binding.radioSortAlphabetical.setChecked(true);
                binding.radioOrderAscending.setText(R.string.order_ascending);
                binding.radioOrderDescending.setText(R.string.order_descending);
                break;
            default:
                binding.radioSortDefault.setChecked(true);
                break;
        }
    }


    /**
     * Hides the list and shows the spinner until onRecipesLoaded. Without recipeFrom no new search
     * is made, and any earlier LiveData is observed again.
     */
    public void loadRecipes() {
        if (isFirebaseLogin()) {
            // The login state recorded here lets onResume detect a later sign-in.
            hasLoaded = true;
            wasLoggedIn = !FirestoreDataSync.isAnonymousUser();
        }

        binding.recipeRecyclerView.setVisibility(View.GONE);
        binding.progressLoading.setVisibility(View.VISIBLE);

        if (recipeFrom != null)
            recipesLiveData=viewModel.searchRecipes(recipeFrom,sortOrder,sortBy,searchQuery,menuFeatureQuery);

        if (recipesLiveData != null)
            recipesLiveData.observe(this,recipesObserver);

    }

    /**
     * Registrations are removed on leaving (and in onDestroy when the screen goes without
     * finishing); a pending prompt counter increase is saved here.
     */
    @Override
    public void finish() {
        // Listeners are removed as the activity leaves. countListeners is then null, and
        // removeCountListeners in onDestroy checks for that.
        super.finish();
        removeCountListeners();
        countListeners = null;
        if (shouldIncrementAskCounter) {
            shouldIncrementAskCounter = false;
            // Example: a counter of 1 becomes 2, which the image package check in onRecipesLoaded
            // requires.
            int sfVarientImageCounter = prefs4.getInt("sp_varient_image_package_ask_counter", 1);
            prefsEditor4.putInt("sp_varient_image_package_ask_counter", sfVarientImageCounter + 1).apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // A result for request code 2 sets result 321 and closes this screen without counting a
        // prompt. The checks below still run.
        if (requestCode == 2) {
            setResult(321);
            shouldIncrementAskCounter = false;
            finish();
        }
        // Result code 33 from any request reloads the list and scrolls back to the row that was
        // tapped.
        if (resultCode == 33) {
            pendingScrollToSaved = true;
            loadRecipes();
        } else if (requestCode == 321) {
            // Lists opened from a menu planner alarm or the recipe of the day close as soon as the
            // detail screen returns.
            if(recipeFromType.equalsIgnoreCase("fromMenuPlammerAlarm") || recipeFromType.equalsIgnoreCase("intentFromRecipeOfTheDay")){
                shouldIncrementAskCounter = false;
                finish();
            }else if (intent != null && intent.getIntegerArrayListExtra("bk_recipe_fav_update_list") != null) {
                ArrayList<Map<Integer, Boolean>> favList = (ArrayList<Map<Integer, Boolean>>)
                        intent.getSerializableExtra("bk_recipe_fav_update_list");
                Map<Integer, Integer> positionMap = recipeAdapter.getPositionMap();
                if (favList.size() > 0) {
                    // In favourites the list reloads because rows may disappear; elsewhere only
                    // the matching rows are updated in place.
                    if (fromFavorites) {
                        pendingScrollToSaved = true;
                        loadRecipes();
                    } else {
                        for (Map<Integer, Boolean> favorite : favList) {
                            int key = 0;
                            boolean value = false;
                            // Each map is expected to hold one entry; if it holds more, the last
                            // one iterated wins.
                            for (int id : favorite.keySet()) {
                                key = id;
                                value = favorite.get(id);
                            }
                            for (int i = 0; i < recipes.size(); i++) {
                                if (key == recipes.get(i).getEntityId()) {
                                    recipes.get(i).setEnabled(value);
                                    break;
                                }
                            }
                            // The adapter's map from id to row decides which row to rebind; ids
                            // that are not in the map are skipped.
                            if (positionMap.get(key) != null) {
                                int recipePos = positionMap.get(key);
                                recipeAdapter.notifyItemChanged(recipePos, "p " + recipePos);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back closes, in this order, the drawer, the sort panel and an open search; only then does it
     * leave. For users who are not ad-free, the counter goes 0 to 1 to 2 over two plain exits, and
     * the third exit tries an interstitial, so an ad is offered on every third exit.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (binding.sortPanel.getVisibility() == View.VISIBLE) {
            hideFilterPanel();
        } else if (searchView == null || searchView.isIconified()) {
            if (!GlobalApplication.isAdFree(prefs4)) {
                int count = prefs4.getInt("recipe_list_interstitial_count", 0);
                if (count >= 2) {
                    showInterstitialAd(shown -> finishBackPressed(shown));
                } else {
                    prefsEditor4.putInt("recipe_list_interstitial_count", count + 1).apply();
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            // Indicate that the search field should be closed and
            // reset the search mode
            searchView.setQuery("",false) ;
            searchView.clearFocus();
            searchView.setIconified(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set before any layout is inflated, so the strings follow it.
        AppUtils.updateLocale(getBaseContext()); //setting locale

        if (readIntentExtras()) return; // session was reset, activity is finishing

        // Order matters: binding first, then the view model that loadRecipes needs, then
        // setupToolbar, which starts the first load, and finally the listeners.
        initBinding();
        initViewModel();
        setupToolbar();
        initListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_recipe_list, menu);

        MenuItem actionSearch= menu.findItem(R.id.nav_search);
        filterMenuItem = menu.findItem(R.id.nav_filter);
        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) actionSearch.getActionView();


        // Search is always shown. The filter item is hidden for recent recipes, for favourites
        // and, just below, for the menu feature.
        if(recipeFromType.equalsIgnoreCase("recentRecipes")){
            actionSearch.setVisible(true);
            filterMenuItem.setVisible(false);
        }else if(fromFavorites){
            actionSearch.setVisible(true);
            filterMenuItem.setVisible(false);
        }else if(recipeFromType.equalsIgnoreCase("Cook With")) {
            actionSearch.setVisible(true);
            filterMenuItem.setVisible(true);
        }else {
            actionSearch.setVisible(true);
            filterMenuItem.setVisible(true);
        }

        if(fromMenuFeature)
            filterMenuItem.setVisible(false);

        //filter badge
        try {
            // The badge shows the total size of the four filter lists from extras, and a missing
            // list counts as 0; for example, 2 included ingredients and 1 diet give 3.
            if (filterMenuItem.isVisible()) {
                ArrayList<String> baseIngredientListForFilter = extras.
                        getStringArrayList("baseIngredientIdIngredientList");

                ArrayList<String> baseIngredientListToExcludeForFilter = extras.
                        getStringArrayList("baseIngredientIdToExcludeList");

                ArrayList<String> typeOfDietListForFilter =
                        extras.getStringArrayList("typeOfDietIdList");

                ArrayList<String> typeOfDietListForFilterExclude = extras.getStringArrayList
                        ("typeOfDietIdListExclude");

                int baseIngredientListForFilterSize = 0;
                int baseIngredientListToExcludeForFilterSize = 0;
                int typeOfDietListForFilterSize = 0;
                int typeOfDietListForFilterExcludeSize = 0;

                if (baseIngredientListForFilter != null) {
                    baseIngredientListForFilterSize = baseIngredientListForFilter.size();
                }


                if (baseIngredientListToExcludeForFilter != null) {
                    baseIngredientListToExcludeForFilterSize = baseIngredientListToExcludeForFilter.size();
                }

                if (typeOfDietListForFilter != null) {
                    typeOfDietListForFilterSize = typeOfDietListForFilter.size();
                }

                if (typeOfDietListForFilterExclude != null) {
                    typeOfDietListForFilterExcludeSize = typeOfDietListForFilterExclude.size();
                }


                int sizeSum = baseIngredientListForFilterSize + baseIngredientListToExcludeForFilterSize +
                        typeOfDietListForFilterSize + typeOfDietListForFilterExcludeSize;
                // Kept as the target for showFilterHint. It is set only when the filter item is
                // visible.
                filterActionView = filterMenuItem.getActionView();
                TextView filterCount = filterActionView.findViewById(R.id.badge_counter);

                if (sizeSum > 0) {
                    filterCount.setText(String.valueOf(sizeSum));
                    filterCount.setVisibility(View.VISIBLE);
                } else
                    filterCount.setVisibility(View.GONE);

                filterActionView.setOnClickListener(v -> onFilterBadgeClicked(v));
            }
        } catch (Exception e) {
            // A failure here leaves the badge without a count or a click handler, and the rest of
            // the menu setup goes on.
            e.printStackTrace();
        }

        // Removes SearchView's width limit so the open field can use the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnSearchClickListener(v -> onSearchOpened(menu, v));
        searchView.setOnCloseListener(() -> onSearchClosed());

        try {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit action to SearchView's default handling.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        // Every text change, including an empty one, reloads the list. Old count
                        // listeners are dropped first because the rows will be replaced.
                        if (newText != null) {
                            searchQuery = newText;
                            removeCountListeners();
                            loadRecipes();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Reuses this instance for a new source. It reads the same extras as readIntentExtras, sets up
     * sorting again, resets the search, the first-load flag and the count flag, and then reloads.
     * A pending prompt counter increase is applied here as if the screen had been left.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("Recipe list new intent called");
        if (intent != null) {
            setIntent(intent);
            extras = intent.getExtras();
            isFirstLoad = true;
            recipeFrom = extras.getParcelable("recipe_from_parcelable");
            fromFavorites = extras.getBoolean("fromFavorites", false);
            fromMenuFeature = extras.getBoolean("bk_for_menu_feature",false);
            menuFeatureQuery = extras.getString("bk_menu_feature_query");
            if (recipeFrom != null)
                recipeFromType = recipeFrom.getSource();
            if (recipeFromType == null)
                recipeFromType = "";
            // Cook With and favourites force alphabetical ascending and hide the sort button, as
            // in setupRecyclerView.
            if (recipeFromType.equalsIgnoreCase("Cook With") || fromFavorites ) {
                sortBy = 2;
                sortOrder = 0;
                binding.sortButton.setVisibility(View.GONE);
            } else {
                // The listeners are off while the saved choice is checked, so it is not
                // overwritten by the sort-by defaults nor loaded again.
                binding.sortByGroup.setOnCheckedChangeListener(null);
                binding.sortOrderGroup.setOnCheckedChangeListener(null);
                restoreSortRadios();
                binding.sortOrderGroup.setOnCheckedChangeListener((group, id) -> onSortOrderChanged(group, id));
                binding.sortByGroup.setOnCheckedChangeListener((group, id) -> onSortByChanged(group, id));
                binding.sortButton.setVisibility(View.VISIBLE);
            }
            // The sort panel is closed and the search text cleared so the new source starts
            // without them.
            hideFilterPanel();
            searchQuery = null;
            countUpdateScheduled = false;
            loadRecipes(); /* loadRecipes() by sortBy & sortOrder */
            String title = extras.getString("title", "");
            setupHomeToolbar(title, true, binding.drawerLayout, binding.toolbar);

            if (!recipeFromType.equalsIgnoreCase("fromFilter")) {
                lastRecipeFrom = recipeFrom;
            }
            if (shouldIncrementAskCounter) {
                shouldIncrementAskCounter = false;
                int sfVarientImageCounter = prefs4.getInt("sp_varient_image_package_ask_counter", 1);
                prefsEditor4.putInt("sp_varient_image_package_ask_counter", sfVarientImageCounter + 1).apply();
            }

            syncEdubankRecipes();
        }
    }

    /**
     * The filter item marks the hint as asked and opens FilterActivity with lastRecipeFrom, the
     * current filter lists and both titles, so that screen can start from them. Request code 2145
     * is used, and every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
            if (item.getItemId() == R.id.nav_filter) {
                prefsEditor4.putBoolean("sp_first_time_fiter_hint_asked", true).apply();
                Intent intentFilterActivity = new Intent(this, FilterActivity.class);
                Bundle args = new Bundle();
                args.putParcelable("recipe_from_parcelable", lastRecipeFrom);

                args.putStringArrayList("baseIngredientIdIngredientList", extras.
                        getStringArrayList("baseIngredientIdIngredientList"));

                args.putStringArrayList("baseIngredientIdToExcludeList", extras.
                        getStringArrayList("baseIngredientIdToExcludeList"));

                args.putStringArrayList("typeOfDietIdList", extras.
                        getStringArrayList("typeOfDietIdList"));

                args.putStringArrayList("typeOfDietIdListExclude", extras.
                        getStringArrayList("typeOfDietIdListExclude"));
                args.putString("title", extras.getString("title"));
                args.putString("bk_title_filter", extras.getString("bk_title_filter"));


                intentFilterActivity.putExtras(args);
                startActivityForResult(intentFilterActivity, 2145);
            }
        return true;
    }

    /**
     * Restores the title unless a search is active. The list reloads when a Firebase login exists
     * but no load ran under it, or when the last load was not under a non-anonymous user and one
     * now exists. Outside favourites the reload then scrolls back to pendingScrollPosition.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (searchView!=null && searchView.getQuery().length() > 0){
            showSearchTitle(binding.drawerLayout);
        } else {
            String title = extras.getString("title", "");
            setupHomeToolbar(title, true, binding.drawerLayout, binding.toolbar);
        }

        // The unlock button is hidden again on every resume.
        binding.unlockButton.setVisibility(View.GONE);

        if (!hasLoaded) {
            if (isFirebaseLogin()) {
                if (!fromFavorites) refreshOnResume = true;
                loadRecipes();
            }
        } else if (!wasLoggedIn && !FirestoreDataSync.isAnonymousUser()) {
            if (!fromFavorites) refreshOnResume = true;
            loadRecipes();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen view is reported each time the activity starts.
        AnalyticsTracker.getInstance(this).trackScreen("Recipe List Page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers a destroy without finish. After finish the list is already null, which
        // removeCountListeners checks.
        removeCountListeners();
    }
}
