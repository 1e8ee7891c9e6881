/*
 * Runs the home screen. onCreate passes through gates (session check, food-preference screen,
 * optional ingredient update, keto phase dialog) that end in initAndLoad, which creates the
 * ViewModels, sets isPostInitCalled and loads the UI; the storage-permission result also returns
 * to initAndLoad. loadHomeUiData posts each row's setup a few milliseconds apart, filling
 * category, recommended, diet, feature, fitness, trending, popular and yoga rows. Recipe taps come
 * back through ItemClickHandler to handleRecipeClick with a source code from 101 to 106.
 * runStartupTasks then runs network sync, and favorite changes reach the rows through
 * CentralizedActivity.itemMaps and applyPendingMarksAll.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryTileAdapter;
import app.adapters.HomeFeatureAdapter;
import app.adapters.ItemAdapter;
import app.adapters.RecipeCardAdapter;
import app.background.FetchApiKeyTask;
import app.background.HealthyDietSyncTask;
import app.background.PreparationVideoTask;
import app.callbacks.CategoryClickListener;
import callbacks.EmailLinkCallback;
import callbacks.LoginCallback;
import app.callbacks.PhaseSelectionListener;
import app.callbacks.PreparationVideoCallback;
import app.callbacks.SyncCallback;
import callbacks.VideoCompressionCallback;
import app.centralized.CentralizedActivity;
import app.data.RecipeStore;
import app.databinding.HomeScreenBinding;
import app.dialogs.KetoPhaseDialog;
import app.dialogs.KnowHowDialog;
import app.language.LanguageRegistry;
import app.model.CategoryItem;
import model.HomeCategory;
import app.model.CountRecord;
import app.model.HomeFeature;
import app.model.ItemInfo;
import app.model.YogaItem;
import app.model.RecipeShare;
import app.model.SearchCriteria;
import app.recipes.HomeCategoryViewModel;
import app.recipes.RecipeCategoryViewModel;
import app.recipes.RecipeListViewModel;
import app.recipes.YogaViewModel;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.ContributedRecipe;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.services.SyncEdubankWithFirebaseService;
import cc.seltavik.com.chefchili.services.UploadContributionToFirebaseService;
import cc.seltavik.com.chefchili.utils.AdManager;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView;

import com.seltavik.cc.vitaminK.R;

import home.HomeHealthActivitiesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeActivity extends CentralizedActivity implements PhaseSelectionListener {

    /**
     * Set in initViewBinding, which onCreate calls before any UI work. Every view method below
     * dereferences it, so none of them may run before that call.
     */
    HomeScreenBinding binding;
    /**
     * Editor over prefs2, created once in initOrExit and reused for every write. Writes go through
     * apply(), which commits to disk asynchronously.
     */
    SharedPreferences.Editor prefsEditor2;
    /**
     * Static flags read in onResume. A true value schedules one refresh (fitness fragment or diet
     * row) and is reset to false, so each set triggers only one refresh.
     */
    public static boolean fragmentRefreshPending = false;
    public static boolean dietSyncPending = false;
    private boolean isAppExit;
    /**
     * AdManager shared across the process. initSyncManager creates it on first use and
     * re-initializes it when it is not initialized or not ready.
     */
    public static AdManager sharedInstance = null;

    private RecipeStore dataRepository;

    /**
     * Snapshot of login state taken in loadHomeUiData. onResume compares it with the current state
     * to decide whether the home rows must be rebuilt.
     */
    private boolean wasLoggedIn = false;
    private boolean guestMigrationPending = false;
    private boolean showKetoPhaseToast;
    /**
     * Becomes true in loadHomeData. Until then loadHomeUiData and loadDietTypes return without
     * doing anything, so rows cannot load before the startup gates pass.
     */
    private boolean isPostInitCalled;
    /**
     * Written by the demographic dialog's gender spinner. It is null when nothing is selected, and
     * submitDemographics refuses to save while it is null.
     */
    private String selectedGender;
    private boolean isFirstTimeLoad;
    /**
     * loadHomeUiData recomputes both flags on every call. Yoga needs English as the selected
     * language, and preparation videos also need AppUtils.isPreparationVideoSupported.
     */
    private boolean isPreparationVideoEnabled;
    private boolean isYogaEnabled;
    private SharedPreferences prefs2;
    /**
     * checkDietSetup stores the saved keto phase here; -1 means none is stored.
     * onKetoPhaseSelected compares the new choice with it to detect a change.
     */
    private int ketoPhase;
    private Bundle intentExtras;
    private RecipeListViewModel homeViewModel;
    private HomeCategoryViewModel categoryViewModel;
    private RecipeCategoryViewModel listViewModel;
    private YogaViewModel yogaViewModel;

    /**
     * Pulse animation on the See All button, or null when no pulse is tracked. Being static, it is
     * shared by every instance of this activity.
     */
    private static ObjectAnimator seeAllAnimator;
    private int fitnessContainerId;
    /**
     * Passed to getRecentRecipeIds and used as the index into trending and rank fallbacks when
     * picking recommended ids. It goes up by one on each empty recommended result, and retries
     * stop once it passes 3.
     */
    private int recommendedRetryCount = 0;

    /**
     * The three observers are created on first use and then reused, so later loads of each row do
     * not build new observer objects.
     */
    private Observer<ArrayList<SearchCriteria>> recommendedObserver;
    /**
     * Each row's list and adapter are kept so applyPendingMarksAll and loadRecipeNamesAll can
     * update cards in place. Both stay null until that row first receives data.
     */
    private ArrayList<SearchCriteria> recommendedRecipes;
    private RecipeCardAdapter recommendedAdapter;
    private ArrayList<SearchCriteria> featuredRecipes;
    private RecipeCardAdapter featuredAdapter;
    private ArrayList<SearchCriteria> trendingRecipes;
    private RecipeCardAdapter trendingAdapter;
    private ArrayList<SearchCriteria> popularRecipes;
    private RecipeCardAdapter popularAdapter;
    private Observer<ArrayList<SearchCriteria>> allRecipesObserver;
    private Observer<ArrayList<SearchCriteria>> popularObserver;
    private Observer<ArrayList<SearchCriteria>> trendingObserver;
    /**
     * Category tiles as last delivered by the ViewModel. CategoryClickCallback looks up the tapped
     * tile in this list by adapter position.
     */
    ArrayList<HomeCategory> categories;

    /**
     * Returns the stored counter and saves it plus one. With nothing stored, the first call
     * returns 1 and saves 2, and the next call returns 2.
     */
    private int getAndIncrementLaunchCount() {
        int loginPromptCount = prefs2.getInt("sp_home_launch_count", 1);

        prefsEditor2.putInt("sp_home_launch_count", loginPromptCount + 1).apply();

        return loginPromptCount;
    }

    /**
     * Returns true when the session state is 0, after restarting the app and finishing this
     * activity, so onCreate stops at once. Otherwise it loads the launch extras, prefs, editor and
     * repository, and returns false.
     */
    private boolean initOrExit() {
        AppSessionUtils.refreshState();
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(this);
            finish();
            return true;
        }

        intentExtras = getIntent().getExtras();
        prefs2 = getPrefs(this);
        prefsEditor2 = prefs2.edit();
        // A fresh list on each creation drops pending marks left by an earlier instance.
        // applyPendingMarksAll calls size() on this list directly, so it depends on this
        // assignment.
        CentralizedActivity.itemMaps = new ArrayList<>();
        dataRepository = GlobalApplication.getRecipeStore();

        return false;
    }


    /**
     * Chooses what fills the category item row by the tile's English name. Four names load a
     * ListViewModel section by key, for example 'Cooking Type' loads 'action', and 'All Recipes'
     * loads the ranked list using the tile's display name as the See All title. Any other name
     * leaves the rows as they were.
     */
    final void onCategoryTapped(HomeCategory category) {
        String key = category.getEnglishName();

        switch (key) {
            case "Courses":
                loadSection("course", getString(R.string.home_course_title));
                break;

            case "Taste Buds":
                loadSection("taste_bud", getString(R.string.home_taste_bud_title));
                break;

            case "All Recipes":
                observeAllRecipes(category.getName(), getString(R.string.home_recipe_title));
                break;

            case "Food Type":
                loadSection("food_type", getString(R.string.home_food_type_title));
                break;

            case "Cooking Type":
                loadSection("action", getString(R.string.home_cooking_type_title));
                break;

            default:
                break;
        }
    }

    /**
     * Single destination for recipe-row taps. sourceCode picks the login prompt text and the
     * analytics event: 103 trending, 104 popular, 105 recommended, 106 diet preference. Any other
     * code gets the trending prompt and no event. With trackGuest set, the tap only shows the
     * login prompt and, after a successful login, reloads the home UI; nothing opens. Otherwise
     * openAllList opens the full list, 'All Recipes' rows open the detail screen at position, and
     * any other category opens a list filtered on the tapped item's name.
     */
    final void handleRecipeClick(ArrayList<SearchCriteria> recipes, int sourceCode, String category, int position, boolean trackGuest, boolean openAllList) {
        String loginSource = "from trending";

        String trackEvent = null;

        String trackMessage;

        switch (sourceCode) {
            case 103:
                trackMessage = getString(R.string.sign_in_msg_trending_recipe);
                trackEvent   = "trending recipe click";
                break;

            case 104:
                trackMessage = getString(R.string.sign_in_msg_popular_recipe);
                loginSource  = "from popular";
                trackEvent   = "popular recipe click";
                break;

            case 105:
                trackEvent   = "recommended recipe click";
                loginSource  = null;
                trackMessage = null;
                break;

            case 106:
                trackEvent   = "diet pref click";
                loginSource  = null;
                trackMessage = null;
                break;
            default:
                trackMessage = getString(R.string.sign_in_msg_trending_recipe);
                break;
        }

        // Guest taps log no screen event here. A successful login instead logs a login_behaviour
        // event that carries loginSource.
        if (!trackGuest && trackEvent != null) {
            AnalyticsTracker.getInstance(this).trackScreen(trackEvent);
        }

        if (trackGuest) {
            // Local copies for the anonymous LoginCallback. loginSource is reassigned in the
            // switch, so it is not effectively final and cannot be captured directly.
            HomeActivity activity = this;
            String source = loginSource;
            showLoginDialogIfNeeded(true, trackMessage, null, true, true, false,
                    new LoginCallback() {
                        @Override
                        public void onProgress(int code, int detail) {

                        }

                        @Override
                        public void onSuccess() {
                            AnalyticsTracker.getInstance(activity).trackEvent("login_behaviour", "Firebase login", source);
                            loadHomeUiData();

                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void start() {

                        }
                    });
        } else if (openAllList)
            openRecipeList(getString(R.string.all_recipes));

        else switch (category) {
            case "All Recipes":
                // The detail screen receives every id in the row plus the tapped index. For
                // example, ids [12, 40, 7] with position 1 start on 40, with all three ids passed.
                ArrayList<Integer> recipeIds = new ArrayList<>();

                for (SearchCriteria record : recipes)
                    recipeIds.add(record.getEntityId());

                openRecipeDetail(recipeIds, position);
                break;

            // Section and diet rows fall through to default. The tapped item's name becomes the
            // filter value under the category key, so a course row tap on 'Dessert' lists recipes
            // with course = Dessert.
            case "course":
            case "taste_bud":

            default:
                openCourseRecipes(recipes.get(position).getName(), category);
        }
    }

    /**
     * The keys come from loadHomeFeatures. Only 'Cook With' and 'Tips' open a screen, and only
     * Cook With passes the tile title on; any other key is ignored.
     */
    final void openHomeFeature(HomeFeature feature) {

        String dashOption = feature.getKey();

        switch (dashOption) {
            case "Cook With":
                Intent intent = new Intent(this, CookWithActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", feature.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case "Tips":
                startActivity(new Intent(this, TipsActivity.class));
                break;
        }
    }

    /**
     * Puts the YogaItem's getters under the extra keys YogaDetailActivity is started with, plus a
     * fixed sunrise background drawable under childId.
     */
    final void openYogaDetail(YogaItem yoga) {


        Bundle bundle = new Bundle();
        bundle.putInt("entity", yoga.getEntityId());
        bundle.putString("title", yoga.getLink());
        bundle.putString("description", yoga.getImageUrl());
        bundle.putString("bk_media_url", yoga.getSender());
        bundle.putInt("childId",R.drawable.icn_yoga_sunrise_bg);
        bundle.putString("subtitle", yoga.getMessage());

        Intent intent = new Intent(this, YogaDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The heading is formatCount of the database's total recipe count, followed by itemLabel. The
     * ranked list goes into the shared category item row through onFeaturedRecipes. See All is
     * shown and wired to open the full list titled sectionId.
     */
    private void observeAllRecipes(String sectionId, String itemLabel) {
        String title = AppUtils.formatCount(RecipeDatabase.getInstance(this).countRecipes()) + " " + itemLabel;


        if (allRecipesObserver == null)
            allRecipesObserver = list -> onFeaturedRecipes(title, list);

        if (homeViewModel != null)
            homeViewModel.loadRankedRecipes()
                    .observe(this, allRecipesObserver);

        binding.viewAllRecipeLayout.setVisibility(View.VISIBLE);

        // Until the user taps See All once (onSeeAllClick sets this pref), the pulse restarts each
        // time this row loads.
        boolean alreadyClicked = prefs2.getBoolean("sp_home_is_recipe_see_all_clicked", false);

        if (!alreadyClicked) {
            // Stop any running animator before starting a new one
            if (seeAllAnimator != null) {
                // Listeners are removed before end() so that ending the old pulse runs none of its
                // callbacks. The static reference is then dropped before the new pulse is stored.
                try {
                    seeAllAnimator.removeAllListeners();
                    seeAllAnimator.end();
                    seeAllAnimator.cancel();
                    seeAllAnimator = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            seeAllAnimator = AppUtils.startPulseAnimation(binding.viewAllRecipeLayout, 0, 1200);
        }

        binding.viewAllRecipeLayout.setOnClickListener(view -> onSeeAllClick(sectionId, view));
    }

    /**
     * Hides the diet header and list until showDietRecipes decides on them. The ViewModel gets the
     * stored preferences and picks the items for sectionId.
     */
    private void showSectionRecipes(String sectionId, ArrayList<CountRecord> dietPreferences) {
        binding.healthyDietPrefText.setVisibility(View.GONE);
        binding.healthyDietPrefList.setVisibility(View.GONE);
        Observer<ArrayList> observer = list -> showDietRecipes(sectionId, list);

        if (listViewModel != null)
            listViewModel
                    .getDietPreferenceItems(sectionId, dietPreferences)
                    .observe(this, observer);
    }

    /**
     * Fills the shared category item row with one section's entries, and shows See All. The list
     * title comes from the all_recipes string, not from sectionTitle.
     */
    private void loadSection(String sectionKey, String sectionTitle) {
        binding.viewAllRecipeLayout.setVisibility(View.VISIBLE);
        Observer<ArrayList> observer = list -> onSectionItemsLoaded(sectionTitle, sectionKey, list);
        // See All opens the whole recipe list from a category's row too.
        binding.viewAllRecipeLayout.setOnClickListener(view -> onSeeAllClick(getString(R.string.all_recipes), view));

        if (listViewModel != null)
            listViewModel
                    .getSectionItems(sectionKey)
                    .observe(this, observer);
    }

    /**
     * Converts each CategoryItem into a SearchCriteria that carries only the name and the image
     * (in the videoUrl field). A tap, source 102, then reaches openCourseRecipes with {sectionKey:
     * name}. The header is the entry count plus the section title. A null list leaves the row
     * unchanged.
     */
    private void onSectionItemsLoaded(String sectionTitle, String sectionKey, ArrayList countRecords) {
        if (countRecords != null) {
            String title = AppUtils.formatCount(countRecords.size()) + " " + sectionTitle;
            binding.catDetail.setText(title);
            ArrayList<SearchCriteria> searchCriterias = new ArrayList<>();
            for (CategoryItem countRecord : (ArrayList<CategoryItem>) countRecords) {
                SearchCriteria searchCriteria = new SearchCriteria();
                searchCriteria.setName(countRecord.getName());
                searchCriteria.setVideoUrl(countRecord.getImage());
                searchCriterias.add(searchCriteria);
            }
            setupSection(binding.catItemList, searchCriterias, 102, sectionKey);
        }
    }

    /**
     * Both notification paths open the detail screen on the first id of their list.
     */
    private void openReminderRecipes(ArrayList<Integer> recipeIds) {
        openRecipeDetail(recipeIds,  0);
    }

    private void openRecipeOfTheDay(RecipeFrom recipeFrom) {
        openRecipeDetail(recipeFrom.getIds(), 0);
    }

    /**
     * recipe_count is just the list size, sent beside the id list and the starting position.
     */
    private void openRecipeDetail(ArrayList<Integer> recipeIds, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, RecipeDetailActivity.class);
        bundle.putInt("selectedRecipePos", position);
        bundle.putInt("recipe_count", recipeIds.size());
        bundle.putIntegerArrayList("recipe_id_list", recipeIds);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The header stays hidden until onTrendingRecipes gets a non-empty list. Signed-in users
     * observe loadTrendingRecipes, others loadRandomTrendingRecipes. The choice is made on each
     * call, so a login between loads changes the source.
     */
    private void observeTrendingRecipes() {
        binding.trendingRecipeTxtLl.setVisibility(View.GONE);
        if (trendingObserver == null)
            trendingObserver = list -> onTrendingRecipes(list);

        if (homeViewModel != null)
            (isFirebaseLogin()
                    ? homeViewModel.loadTrendingRecipes()
                    : homeViewModel.loadRandomTrendingRecipes())
                    .observe(this, trendingObserver);
    }

    /**
     * Same scheme as trending: the header and separator stay hidden until data arrives, and the
     * source depends on isFirebaseLogin at call time.
     */
    private void observePopularRecipes() {
        binding.popularRecipeTextLayout.setVisibility(View.GONE);
        binding.popularSeparator.setVisibility(View.GONE);

        if (popularObserver == null)
            popularObserver = list -> onPopularRecipes(list);

        if (homeViewModel != null)
            (isFirebaseLogin()
                    ? homeViewModel.loadPopularRecipes()
                    : homeViewModel.loadRandomPopularRecipes())
                    .observe(this, popularObserver);
    }

    /**
     * Runs NoOpTask on the thread pool. Neither step of that task does any work.
     */
    private void runPostInitTask() {
        NoOpTask task = new NoOpTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupYoga() {
        setupNewYoga();
    }

    /**
     * ViewModelProvider scoped to this activity returns the existing instance of each class when
     * one exists. Later calls through initAndLoad therefore reuse the same models.
     */
    private void initViewModels() {
        homeViewModel = new ViewModelProvider(this)
                .get(RecipeListViewModel.class);

        categoryViewModel = new ViewModelProvider(this)
                .get(HomeCategoryViewModel.class);

        listViewModel = new ViewModelProvider(this)
                .get(RecipeCategoryViewModel.class);

        yogaViewModel = new ViewModelProvider(this)
                .get(YogaViewModel.class);
    }

    /**
     * DataBindingUtil.setContentView inflates the layout, sets it as the content and returns its
     * binding. The activity itself receives drawer item selections.
     */
    private void initViewBinding() {
        binding = null;
        binding = DataBindingUtil.setContentView(this,
                R.layout.home_activity_new);
        binding.navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Shows the fitness container and puts a new HomeHealthActivitiesFragment in it under the tag
     * "fit frag" unless one is there; that one is kept (the health cards' login callbacks hold it)
     * and refreshed. A failed transaction is only logged.
     */
    private void showFitnessFragment() {
        binding.healthMetricsFragment.setVisibility(View.VISIBLE);
        fitnessContainerId = binding.healthMetricsFragment.getId();

        FragmentManager fm = getSupportFragmentManager();
        HomeHealthActivitiesFragment frag = new HomeHealthActivitiesFragment();
        FragmentTransaction ft = fm.beginTransaction();
        try {
            if (fm.findFragmentByTag("fit frag") == null)
                ft.add(fitnessContainerId, frag, "fit frag");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The refresh runs 300 ms later because commitAllowingStateLoss is asynchronous, and a
        // lookup right after commit may not find a newly added fragment.
        new Handler().postDelayed(() -> refreshFitnessFragment(), 300);
    }

    /**
     * Finds the fragment by the container id saved in showFitnessFragment and asks it to refresh
     * its view. onResume also calls it when fragmentRefreshPending is set. Any failure, including
     * a failed cast, is only logged.
     */
    public void refreshFitnessFragment() {
        try {
            HomeHealthActivitiesFragment frag = (HomeHealthActivitiesFragment) getSupportFragmentManager().findFragmentById(fitnessContainerId);
            if (frag != null)
                frag.refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * End point of the startup gates. checkDietSetup reaches it through loadHomeContent, and every
     * storage-permission outcome reaches it too.
     */
    private void initAndLoad() {
        initViewModels();
        loadHomeData();
    }

    /**
     * isPostInitCalled must be true before checkFirstTimeLoad, which loads the UI only when it is.
     * runPendingSetup then asks for storage permission, and its result calls initAndLoad again.
     */
    private void loadHomeData() {
        setProgressVisibility(View.GONE);
        isPostInitCalled = true;
        checkFirstTimeLoad();
        runPendingSetup();

    }

    /**
     * A null or empty list hides the diet row. Otherwise the items become SearchCriteria with
     * source 106 and sectionTitle as their category, so a tap logs 'diet pref click' and opens a
     * list filtered under that key.
     */
    private void showDietRecipes(String sectionTitle, ArrayList countRecords) {
        if (countRecords == null || countRecords.size() <= 0) {
            binding.healthyDietPrefList.setVisibility(View.GONE);
            binding.healthyDietPrefText.setVisibility(View.GONE);

        } else {
            binding.healthyDietPrefText.setVisibility(View.VISIBLE);
            binding.healthyDietPrefList.setVisibility(View.VISIBLE);
            ArrayList<SearchCriteria> searchCriterias = new ArrayList<>();
            for (CategoryItem countRecord : (ArrayList<CategoryItem>) countRecords) {
                SearchCriteria searchCriteria = new SearchCriteria();
                searchCriteria.setName(countRecord.getName());
                searchCriteria.setVideoUrl(countRecord.getImage());
                searchCriterias.add(searchCriteria);
            }
            setupSection(binding.healthyDietPrefList, searchCriterias, 106, sectionTitle);
        }
    }

    private static void enableRecyclerView(RecyclerView recyclerView) {
        recyclerView.setEnabled(true);
    }

    /**
     * Tap gate for the feature tiles. A tap animates only while the row is enabled, but every tap
     * disables the row and schedules re-enabling 2000 ms later. Taps in that window are ignored,
     * and the first tap's timer re-enables the row whatever later taps schedule.
     */
    private void onFeatureItemClick(RecyclerView recyclerView, ArrayList modelList, View itemView, int position) {
        if (recyclerView.isEnabled())
            AppUtils.animateClick(itemView,
                    new HomeFeatureClickCallback(this, modelList, position));

        recyclerView.setEnabled(false);

        new Handler().postDelayed(() -> enableRecyclerView(recyclerView), 2000);
    }

    /**
     * Same 2000 ms tap gate as onFeatureItemClick, here for the yoga row.
     */
    private void onYogaItemClick(RecyclerView recyclerView, ArrayList modelList, View itemView, int position) {
        if (recyclerView.isEnabled())
            AppUtils.animateClick(itemView,
                    100,
                    new YogaClickCallback(this, modelList, position));

        recyclerView.setEnabled(false);

        new Handler().postDelayed(() -> enableRecyclerView(recyclerView), 2000);
    }

    /**
     * Saves that See All was used, which ends future pulses. If a pulse is tracked, it is stopped,
     * opening waits 100 ms and the static reference is cleared 600 ms later. Without a pulse, the
     * list opens on the next message with delay 0.
     */
    private void onSeeAllClick(String sectionId, View view) {
        prefsEditor2.putBoolean("sp_home_is_recipe_see_all_clicked", true).apply();

        long delay = 0;

        if (seeAllAnimator != null) {
            try {
                seeAllAnimator.removeAllListeners();
                seeAllAnimator.end();
                seeAllAnimator.cancel();

                delay = 100;
                new Handler().postDelayed(() -> clearSeeAllAnimator(), 600);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        new Handler().postDelayed(() -> openAllRecipes(sectionId), delay);
        AnalyticsTracker.getInstance(this)
                .trackScreen("view all recipe click");

    }

    private static void clearSeeAllAnimator() {
        seeAllAnimator = null;

    }

    private void openAllRecipes(String sectionId) {
        openRecipeList(sectionId);

    }

    /**
     * Has three states. Signed-out users see the sign-in banner, with text chosen by the launch
     * count. Anonymous accounts see the migrate banner only when sp_guest_login_show is set and
     * this is not a refresh. Full accounts have the banner hidden and are greeted by name. The
     * divisor is 2 for normal calls and 15 for refreshes, so on normal calls counts 4 and 5 give
     * detail2 and detail.
     */
    private void updateGreetingBanner(boolean isFromRefreshRequest) {

        int thresholdShowAgain = 15;

        if (!isFirebaseLogin()) {
            binding.userName.setText(getString(R.string.hello_text_home));
            // Every banner update for a signed-out user advances the shared launch counter, so the
            // two texts alternate from one call to the next.
            int loginPromptCount = getAndIncrementLaunchCount();

            if (loginPromptCount % (!isFromRefreshRequest ? 2 : thresholdShowAgain) == 0)
                binding.userDetail.setText(getString(R.string.home_login_detail2));
            else
                binding.userDetail.setText(getString(R.string.home_login_detail));

            binding.userLayout.setVisibility(View.VISIBLE);

        } else if (FirestoreDataSync.isAnonymousUser()) {
            boolean guestBannerEnabled = prefs2.getBoolean("sp_guest_login_show", false);

            if (!isFromRefreshRequest && guestBannerEnabled) {
                binding.userLayout.setVisibility(View.VISIBLE);
                binding.userSignIn.setText(R.string.guest_user_migrate_text);
                int badgeLaunchCount = getAndIncrementLaunchCount();

                // isFromRefreshRequest is false inside this branch, so the divisor here is always
                // 2.
                if (badgeLaunchCount % (!isFromRefreshRequest ? 2 : thresholdShowAgain) == 0)
                    binding.userDetail.setText(getString(R.string.home_guest_login_detail2));
                else
                    binding.userDetail.setText(getString(R.string.home_guest_login_detail));
                binding.userName.setText(
                        getString(R.string.hello_text) + " "
                                + FirestoreDataSync.currentUserDisplayName(this)
                );

            } else {
                binding.userLayout.setVisibility(View.GONE);

            }
        } else {
            binding.userLayout.setVisibility(View.GONE);
            binding.userName.setText(
                    getString(R.string.hello_text) + " "
                            + FirestoreDataSync.currentUserDisplayName(this)
            );
        }
        // The sign-in handler is attached in every state. onGreetingClick decides what a tap does.
        binding.userSignIn.setOnClickListener((view) -> onGreetingClick(view));
    }

    private void updateGreeting() {
        updateGreetingBanner(false);
    }

    /**
     * Section rows never prompt for login or open the full list: trackGuest and openAllList are
     * both false.
     */
    private void setupSection(RecyclerView recyclerView, ArrayList<SearchCriteria> list, int sourceCode, String categoryId) {
        setupRecipeRecycler(recyclerView,
                createRecipeAdapter(recyclerView, list, sourceCode, categoryId, false, false));
    }

    /**
     * Applies every pending map in CentralizedActivity.itemMaps to one row. For each item whose
     * entity id has a mark, 1 enables the item and -1 disables it, and that card is redrawn. A
     * null or empty row, an empty map list or a null adapter skips everything; a failure on one
     * item is logged and the scan continues.
     */
    private void applyPendingMarks(ArrayList<SearchCriteria> targetList, RecipeCardAdapter adapter) {
        try {
            if (!((!(targetList != null && targetList.size() > 0)) || (CentralizedActivity.itemMaps == null || CentralizedActivity.itemMaps.size() <= 0)) && adapter != null) {

                for (HashMap<Integer, Integer> markMap : CentralizedActivity.itemMaps) {

                    for (int idx = 0; idx < targetList.size(); idx++) {
                        try {
                            Integer rawValue = markMap.get(targetList.get(idx).getEntityId());
                            if (rawValue == null)
                                continue;

                            // Unmarked ids are skipped. Any value other than 1 or -1 stops
                            // scanning this row for the current map.
                            if (rawValue == 1) {
                                targetList.get(idx).setEnabled(true);
                                adapter.refreshItem(idx);

                            } else if (rawValue == -1) {
                                targetList.get(idx).setEnabled(false);
                                adapter.refreshItem(idx);

                            } else
                                break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHomeContent() {
        initAndLoad();
    }

    /**
     * Recommended ids are chosen on a pool thread, and the cards are then loaded through the
     * ViewModel in onPostExecute.
     */
    private void loadRecommendedRecipes() {
        RecommendedRecipesTask task = new RecommendedRecipesTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The 'Cook With' and 'Tips' strings are what openHomeFeature matches through getKey, so
     * changing them stops the tiles from opening.
     */
    private void loadHomeFeatures() {
        ArrayList<HomeFeature> featureList = new ArrayList<>();

        HomeFeature cookWithFeature = new HomeFeature(
                "Cook With",
                "Cook With",
                getString(R.string.sub_title_cook_with),
                getString(R.string.home_cook_with_detial),
                null, 
                R.drawable.icn_home_cook_with,
                R.drawable.home_cook_with_bg, 
                true
        );
        HomeFeature tipsFeature = new HomeFeature(
                "Tips",
                "Tips",
                getString(R.string.tips_options_menu_text),
                getString(R.string.home_tips_detail),
                null, 
                R.drawable.icn_home_tips,
                R.drawable.home_tips_bg,
                true
        );

        featureList.add(cookWithFeature);
        featureList.add(tipsFeature);

        setupFeatureGrid(binding.tipsCookWithList, featureList);
    }

    /**
     * Single-row horizontal grid. Turning off motion event splitting keeps a second finger from
     * reaching another tile while one tile is being touched.
     */
    private void setupFeatureGrid(RecyclerView rv, ArrayList<HomeFeature> modelList) {
        rv.setHasFixedSize(false);
        rv.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        rv.setMotionEventSplittingEnabled(false);
        rv.setAdapter(new HomeFeatureAdapter(this, modelList,
                (view, position) -> onFeatureItemClick(rv, modelList, view, position)));
    }

    /**
     * Yoga items load only when isYogaEnabled. Otherwise the link shows coming-soon text and the
     * header and View All are hidden. The explore text and background image both forward to View
     * All, so with yoga disabled all three show the coming-soon toast.
     */
    private void setupNewYoga() {
        if (isYogaEnabled) {
            Observer<ArrayList> observer = list -> onYogaRecipes(list);

            if (yogaViewModel != null)
                yogaViewModel
                        .searchYoga("")
                        .observe(this, observer);

            // The underline covers the whole string, from index 0 to its length.
            SpannableString content = new SpannableString(getString(R.string.home_yoga_explore));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            binding.exploreYoga.setText(content);
            binding.healthWellnessText.setVisibility(View.VISIBLE);
            binding.viewAllYogaLayout.setVisibility(View.VISIBLE);
        } else {
            binding.exploreYoga.setText(R.string.coming_soon_text);
            binding.healthWellnessText.setVisibility(View.GONE);
            binding.viewAllYogaLayout.setVisibility(View.GONE);
        }

        AppUtils.loadImage(this, binding.healthYogaBackground, R.drawable.icn_home_yoga_bg);

        binding.viewAllYogaLayout.setOnClickListener((view -> onYogaClick(view)));
        binding.exploreYoga.setOnClickListener((view) -> onYogaTitleClick(view));
        binding.healthYogaBackground.setOnClickListener((view) -> onYogaImageClick(view));
    }

    /**
     * Only for signed-in, non-anonymous users, and loadHomeUiData calls it only for English. The
     * dialog shows when the stored count is 2, then on every fifth call. For example, counts 0, 1,
     * 2 (show), 3 through 7 (show, reset to 2, saved as 3), then again at the next 7. After a
     * successful save the count is 100 and never matches again as it climbs.
     */
    private void showDemographicInfoIfNeeded() {
        if (isFirebaseLogin() && !FirestoreDataSync.isAnonymousUser()) {
            int showCount = prefs2.getInt("sp_demographic_show_count", 0);

            System.out.println("showDemographicInfo count: " + showCount);

            // Resetting to 2 before the save below stores 3, so another four calls pass before 7
            // comes round again.
            if (showCount == 7) {
                showCount = 2;
                showDemographicDialog();

            } else if (showCount == 2) {
                showDemographicDialog();
            }

            prefsEditor2.putInt("sp_demographic_show_count", showCount + 1).apply();

        }
    }

    /**
     * The dialog is not cancelable, so only a valid submit or the later label closes it. A
     * ContextThemeWrapper applies the parent-width dialog style. A missing resource is only
     * logged, and with no base context nothing is shown.
     */
    private void showDemographicDialog() {
        try {
            Dialog demographicDialog = null;

            if (getBaseContext() != null) {
                Context wrappedContext = new ContextThemeWrapper(this,
                        R.style.dialogThemeWithParentWidth);
                demographicDialog = new Dialog(wrappedContext);
                demographicDialog.setContentView(R.layout.dialog_demographic_input);
                demographicDialog.setCancelable(false);

                EditText ageField = demographicDialog.findViewById(R.id.age_input);

                ExtendedAutoCompleteTextView countryField = demographicDialog
                        .findViewById(R.id.country_input);

                Spinner genderSpinner = demographicDialog.findViewById(R.id.gender_input);

                Button submitButton = demographicDialog.findViewById(R.id.submit);

                TextView skipLabel = demographicDialog.findViewById(R.id.later);

                // Suggestions come from the database's country names. submitDemographics still
                // accepts any non-blank typed text.
                ArrayList countryNames = RecipeDatabase.getInstance(this)
                        .getCountryNames();

                ArrayAdapter<Object> countryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_view, countryNames.toArray());

                countryField.setAdapter(countryAdapter);

                String[] genderOptions = getResources().getStringArray(R.array.gender_list);

                ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_view, genderOptions);

                genderSpinner.setAdapter(genderAdapter);

                // Gaining focus shows the suggestion dropdown and losing it hides the dropdown,
                // each 100 ms after the focus change.
                countryField.setOnFocusChangeListener((view, hasFocus)
                        -> onCountryFocusChanged(countryField, view, hasFocus));

                genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        selectedGender = adapterView.getItemAtPosition(position)
                                .toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        selectedGender = null;
                    }
                });
                // Effectively final copy for the lambdas, since demographicDialog is reassigned
                // after its declaration.
                Dialog finalDialog = demographicDialog;
                submitButton.setOnClickListener(
                        (clickedView) -> submitDemographics(countryField, ageField, finalDialog, clickedView));

                skipLabel.setOnClickListener((clickedView) -> dismissDialog(finalDialog, clickedView));

                demographicDialog.show();
            } else {
                System.out.println("Show Demography: base context got null");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void onCountryFocusChanged(ExtendedAutoCompleteTextView field, View view, boolean hasFocus) {
        new Handler().postDelayed(() -> setDropDownVisibility(hasFocus, field), 100);
    }

    private void refreshRecipes() {
        applyPendingMarksAll();
    }

    private void refreshDietPrefs() {
        loadDietTypes();
    }

    private void onPendingRefresh() {
        refreshFitnessFragment();
    }

    private void trackInAppPurchase() {
        showInAppReview(this, "After InApp purchase");
    }

    private static void setDropDownVisibility(boolean show, ExtendedAutoCompleteTextView field) {
        if (show)
            field.showDropDown();
        else
            field.dismissDropDown();
    }

    private void openRecipeList(String sectionTitle) {
        Bundle itemInfoBundle = new Bundle();
        itemInfoBundle.putParcelable(
                "recipe_from_parcelable",
                new RecipeFrom.RecipeFromBuilder("AllRecipes").build()
        );
        itemInfoBundle.putBoolean("AllRecipes", true);
        itemInfoBundle.putString("title", sectionTitle);
        itemInfoBundle.putBoolean("bk_check_keto_phase", true);

        Intent recipeListIntent = new Intent(this, RecipeListActivity.class);
        recipeListIntent.putExtras(itemInfoBundle);
        startActivity(recipeListIntent);
    }

    private void openCourseRecipes(String courseName, String recipeCategory) {
        Bundle bundle = new Bundle();
        HashMap<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put(recipeCategory, courseName);

        bundle.putParcelable("recipe_from_parcelable",
                new RecipeFrom.RecipeFromBuilder("bkFromCourseList")
                        .setParams(requestParamMap)
                        .build());
        bundle.putString("title", courseName);
        bundle.putBoolean("bk_check_keto_phase", true);

        Intent intent = new Intent(this, RecipeListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1126);
    }

    /**
     * Does nothing further when isNetworkAvailable returns false. Saving needs a non-blank
     * country, a gender choice and an age over 10; otherwise an invalid-data toast shows and the
     * dialog stays open. The dialog closes as soon as the save is requested, before the result;
     * only a success changes the show counter.
     */
    private void submitDemographics(ExtendedAutoCompleteTextView countrySpinner, EditText ageField, Dialog dialog, View view) {
        if (AppUtils.isNetworkAvailable(this, true)) {
            boolean validCountry = countrySpinner.getText().toString().trim().length() > 0;
            boolean validGender = selectedGender != null;

            if (validCountry && validGender && isValidAge(ageField.getText().toString())) {
                FirestoreDataSync.saveUserDemographics(
                        ageField.getText().toString(),
                        countrySpinner.getText().toString(),
                        selectedGender,
                        new DemographicSkipCallback(this)
                );
                dialog.dismiss();
            } else {
                AppUtils.showToast(this, R.string.invalid_data);
            }
        }
    }

    // Ages above 10 are accepted; anything that is not a number is rejected
    private static boolean isValidAge(String ageText) {
        // For example, '10' is rejected and '11' accepted; ' 25' with a space throws in parseInt
        // and is rejected as well.
        try {
            return Integer.parseInt(ageText) > 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Signed-out users get the login dialog, which reloads the home UI on success. Anonymous
     * accounts get the link-account dialog. For full accounts the tap does nothing.
     */
    private void onGreetingClick(View view) {

        if (!isFirebaseLogin()) {
            showLoginDialogIfNeeded(true, null, null, true, true, false, new LoginRefreshCallback(this));
            return;
        }

        if (FirestoreDataSync.isAnonymousUser())
            showLinkAccountDialog();
    }

    /**
     * Signed-out users get trackGuest true, so a trending tap (source 103) opens the login prompt
     * instead of the recipe. An empty list hides both header and row.
     */
    private void onTrendingRecipes(ArrayList recipeList) {
        this.trendingRecipes = recipeList;

        if (this.trendingRecipes.size() > 0) {
            binding.trendingRecipeList.setVisibility(View.VISIBLE);
            binding.trendingRecipeTxtLl.setVisibility(View.VISIBLE);

            this.trendingAdapter = createRecipeAdapter(
                    binding.trendingRecipeList,
                    this.trendingRecipes,
                    103,
                    "All Recipes",
                    !isFirebaseLogin(),
                    false

            );
            setupRecipeRecycler(binding.trendingRecipeList, this.trendingAdapter);
        } else {
            System.out.println("Trending list has 0 item");
            binding.trendingRecipeList.setVisibility(View.GONE);
            binding.trendingRecipeTxtLl.setVisibility(View.GONE);
        }
    }

    /**
     * Same as trending with source 104: signed-out taps prompt for login, and an empty list hides
     * header, row and separator.
     */
    private void onPopularRecipes(ArrayList recipeList) {
        this.popularRecipes = recipeList;
        if (this.popularRecipes.size() > 0) {
            binding.popularRecipesList.setVisibility(View.VISIBLE);
            binding.popularRecipeTextLayout.setVisibility(View.VISIBLE);
            binding.popularSeparator.setVisibility(View.VISIBLE);
            this.popularAdapter = createRecipeAdapter(
                    binding.popularRecipesList,
                    this.popularRecipes,
                    104,
                    "All Recipes",
                    !isFirebaseLogin(),
                    false
            );
            setupRecipeRecycler(binding.popularRecipesList, this.popularAdapter);
        } else {
            System.out.println("Popular list has 0 item");
            binding.popularRecipesList.setVisibility(View.GONE);
            binding.popularRecipeTextLayout.setVisibility(View.GONE);
            binding.popularSeparator.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the ranked list in the shared category item row with source 101 and openAllList true,
     * and replaces the row heading.
     */
    private void onFeaturedRecipes(String heading, ArrayList recipeList) {
        this.featuredRecipes = recipeList;
        binding.catDetail.setText(heading);
        this.featuredAdapter = createRecipeAdapter(
                binding.catItemList,
                this.featuredRecipes,
                101,
                "All Recipes", false,
                true);
        setupRecipeRecycler(binding.catItemList, this.featuredAdapter);
    }

    /**
     * categories is replaced even when the new list is null. For a non-null list, the first tile
     * is clicked in code 100 ms later so the item row fills without user input.
     */
    private void onCategoriesLoaded(CategoryClickListener clickListener, ArrayList<HomeCategory> categoryList) {
        this.categories = categoryList;

        if (categoryList != null) {
            binding.catTitleList
                    .setAdapter(new CategoryTileAdapter(
                            this,
                            categoryList,
                            clickListener));

            new Handler().postDelayed(() -> clickFirstCategoryItem(), 100);
        }
    }

    private void clickFirstCategoryItem() {
        // The view holder is null until the RecyclerView has laid out position 0; in that case no
        // category is selected.
        if (binding.catTitleList.findViewHolderForAdapterPosition(0) != null && binding.catTitleList.findViewHolderForAdapterPosition(0).itemView != null)
            binding.catTitleList.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Asks again with request code 53322, so the answer returns to onRequestPermissionsResult.
     */
    private void onPermissionAllow(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(
                this,
                permissions,
                53322
        );
    }

    /**
     * Declining the rationale still loads the home screen, without the permission.
     */
    private void onPermissionDeny(DialogInterface dialogInterface, int i) {
        initAndLoad();
    }

    /**
     * When keto is enabled, a phase must be stored first. A stored -1 shows the non-cancelable
     * phase dialog, whose choice arrives in onKetoPhaseSelected. Any stored phase, or keto being
     * disabled, goes on to loadHomeContent.
     */
    private void checkDietSetup() {
        if (GlobalApplication.isKetoEnabled(this)) {
            ketoPhase = GlobalApplication.getKetoPhase(prefs2);

            if (ketoPhase == -1)
                showKetoFragment(false);

            else
                loadHomeContent();
        } else
            loadHomeContent();

    }

    /**
     * The language key defaults to 'english'. The dialog shows only when the registry has that key
     * and its entry is visible, and it is posted so it opens after the current message.
     */
    private void showKnowHowDialogIfNeeded() {
        String activeLanguageKey = prefs2.getString("sp_selected_app_language_path_part", "english");
        ItemInfo langInfo = LanguageRegistry.languages.get(activeLanguageKey);

        if (langInfo != null && langInfo.isVisible()) {
            new Handler().post(() -> showKnowHowDialog());
        }
    }

    private void showKnowHowDialog() {
        KnowHowDialog knowHowDialog = new KnowHowDialog();

        knowHowDialog.show(getSupportFragmentManager(), "knowHowDialogFragment");
    }

    private void onYogaRecipes(ArrayList yogaList) {
        setupYogaList(binding.healthWellnessList, yogaList);
    }

    /**
     * With yoga disabled the tap only shows a toast. The explore text and the image route here too
     * through performClick.
     */
    private void onYogaClick(View view) {
        if (isYogaEnabled) {
            startActivity(new Intent(this, YogaActivity.class));
        } else {
            AppUtils.showToast(this, R.string.feature_coming_soon);
        }
    }

    /**
     * One column, and fixed size because the item count does not change the RecyclerView's own
     * size.
     */
    private void setupYogaList(RecyclerView recyclerView, ArrayList<YogaItem> list) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new ItemAdapter(this, list, R.drawable.icn_yoga_sunrise_bg, true,
                (view, position) -> onYogaItemClick(recyclerView, list, view, position)));
    }

    private void onYogaTitleClick(View view) {
        binding.viewAllYogaLayout.performClick();
    }

    private void onYogaImageClick(View view) {
        binding.viewAllYogaLayout.performClick();
    }

    /**
     * Acts only when launched from a recipe-of-the-day notification that has not been handled
     * before. It cancels the notification and opens the ids 5 ms later. An empty or missing id
     * list leaves both the extras and the pref untouched.
     */
    private void handleRecipeOfTheDayAlarm() {
        if (intentExtras != null &&
                intentExtras.getBoolean("intentFromRecipeOfTheDay", false) &&
                !prefs2.getBoolean("sp_recipe_of_the_day_shown", false)) {

            AppUtils.cancelNotification(
                    this,
                    intentExtras.getInt("notification_id_rod")
            );

            RecipeFrom recipeFrom = intentExtras.getParcelable(
                            "recipe_from_parcelable");


            if (recipeFrom != null && recipeFrom.getIds() != null && recipeFrom.getIds().size() > 0) {
                new Handler().postDelayed(() ->
                        openRecipeOfTheDay(recipeFrom), 5);
                // Both launch flags are cleared in the kept extras so a later recreate does not
                // reopen recipes. The shown pref stays true, since nothing in this class resets
                // it.
                intentExtras.putBoolean("intentFromRecipeOfTheDay", false);
                intentExtras.putBoolean("fromMenuPlammerAlarm", false);
                prefsEditor2
                        .putBoolean("sp_recipe_of_the_day_shown", true)
                        .apply();
            }
        }
    }

    /**
     * Same once-only scheme for menu-planner reminders. The notification id defaults to 1545, and
     * a null id string opens nothing.
     */
    private void handleMenuPlannerAlarm() {
        if (intentExtras != null &&
                intentExtras.getBoolean("fromMenuPlammerAlarm", false) &&
                !prefs2.getBoolean("sp_menu_planner_alarm_shown", false)) {

            AppUtils.cancelNotification(this, intentExtras
                            .getInt("notification_id_menu_planner", 1545)
            );

            String recipeIdString = intentExtras.getString("recipeids");
            ArrayList<Integer> recipeIds = new ArrayList<>();
            String[] idSplit = null;

            if (recipeIdString != null) {
                // For example, '12|40|7' splits into [12, 40, 7] and opens on 12. The bar is
                // escaped because split takes a regex.
                idSplit = recipeIdString.split("\\|");

                for (String idValue : idSplit)
                    recipeIds.add(Integer.parseInt(idValue));

                if (recipeIds.size() > 0) {
                    new Handler().postDelayed(() ->
                            openReminderRecipes(recipeIds), 5);
                    intentExtras.putBoolean("fromMenuPlammerAlarm", false);
                    intentExtras.putBoolean(
                            "intentFromRecipeOfTheDay",
                            false
                    );
                    prefsEditor2
                            .putBoolean("sp_menu_planner_alarm_shown", true)
                            .apply();

                }
            }
        }
    }

    /**
     * The tap runs through the click animation, and CategoryClickCallback blocks further taps on
     * the strip until the animation ends.
     */
    private void bindCategoryClick(View view, int position) {
       AppUtils.animateClick(view, new CategoryClickCallback(this, position));
    }

    /**
     * Same horizontal single-row grid as the feature tiles, with split touches off so only one
     * card takes a touch.
     */
    private void setupRecipeRecycler(RecyclerView recyclerView, RecipeCardAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Start of the startup gates. The blank cover stays up until loadHomeData hides it. With no
     * stored food preference, PreferenceActivity opens with request 715, and its result resumes at
     * checkDietSetup. When the launch extras flag a database update, FoodPrefSaveTask first
     * reapplies the preference. Otherwise it goes straight to checkDietSetup.
     */
    private void checkUserPreferences() {
        setProgressVisibility(View.VISIBLE);
        String foodPreference = prefs2.getString("User_Pref_Food", null);

        if (foodPreference == null)
            startActivityForResult(
                    new Intent(this, PreferenceActivity.class),
                    715
            );

        else if (intentExtras != null &&
                intentExtras.getBoolean("bk_db_update_available", false)) {
            FoodPrefSaveTask saveTask = new FoodPrefSaveTask(
                            this,
                            foodPreference);
            saveTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else
            checkDietSetup();
    }

    /**
     * The firstTimeHomeLoad pref is cleared only in runStartupTasks, so the know-how dialog can
     * appear again if the app stops first. The UI loads first, then the notification handlers at
     * 102 and 103 ms and the startup tasks at 200 ms.
     */
    private void checkFirstTimeLoad() {
        isFirstTimeLoad = prefs2.getBoolean("firstTimeHomeLoad", true);
        if (isFirstTimeLoad) {
            showKnowHowDialogIfNeeded();
        }

        if (isPostInitCalled) {
            loadHomeUiData();
            new Handler().postDelayed(() ->
                    handleRecipeOfTheDayAlarm(), 102);
            new Handler().postDelayed(() ->
                    handleMenuPlannerAlarm(), 103);

            new Handler().postDelayed(() ->
                    runStartupTasks(), 200);
        }
    }

    /**
     * Static and process-wide: the first call creates the shared AdManager, and later calls
     * re-initialize it only when it is not initialized or not ready.
     */
    public static void initSyncManager(Context context) {
        if (sharedInstance == null) {
            sharedInstance = AdManager.getInstance(context);
        } else if (
                !sharedInstance.isInitialized() ||
                        !sharedInstance.isReady()) {

            sharedInstance.initialize(context);
        }
    }

    /**
     * Runs after the UI is queued. It clears the first-run flag and then calls initObservers (when
     * online), review sync and in-app update. Only online and with a user id does it also sync
     * profile, contributor info, health data, device and API keys, preparation videos, favorites
     * and diet preferences. It then handles a pending purchase review and any pending recipe
     * contributions.
     */
    private void runStartupTasks() {
        HomeActivity activity = this;
        if (isFirstTimeLoad) {
            prefsEditor2.putBoolean("firstTimeHomeLoad", false).apply();
            new Handler().postDelayed(() ->
                    activity.runPostInitTask(), 300);

        }
        // isNetworkAvailable is called here and again below, so the two checks can disagree if
        // connectivity changes in between.
        if (AppUtils.isNetworkAvailable(this))
            initObservers();
        syncReviewRelations();
        initInAppUpdate();
        String userId = FirestoreDataSync.currentUserId();

        if (AppUtils.isNetworkAvailable(this) && userId != null) {
            try {
                FirestoreDataSync.refreshUserProfile(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FirestoreDataSync.syncContributorInfo(
                        userId,
                        CentralizedActivity.deviceUniqueId,
                        prefsEditor2,
                        null);
                FirestoreDataSync.syncHealthData(
                        userId,
                        null);

                // Device registration and API-key fetch each run until one succeeds. Their success
                // callbacks set the guarding prefs, and failures leave them unset, so the next
                // launch tries again.
                if (!prefs2.getBoolean("is_user_device_added_to_firebase", false))
                    FirestoreDataSync.addUserDevice(
                            FirestoreDataSync.getCurrentUser(),
                            getString(R.string.app_name),
                            getPackageName(),
                            CentralizedActivity.deviceUniqueId,
                            new EmailLinkCallback() {
                                @Override
                                public void onSuccess() {
                                    prefsEditor2
                                            .putBoolean("is_user_device_added_to_firebase", true)
                                            .apply();

                                }

                                @Override
                                public void onFailure(Exception e) {
                                }
                            });

                if (!prefs2.getBoolean("is_api_keys_get_from_firebase", false))
                    new FetchApiKeyTask(
                            prefsEditor2,
                            new EmailLinkCallback() {
                                @Override
                                public void onSuccess() {
                                    prefsEditor2
                                            .putBoolean("is_api_keys_get_from_firebase", true)
                                            .apply();

                                }

                                @Override
                                public void onFailure(Exception e) {
                                }
                            }).execute();


            } catch (Exception e) {
                e.printStackTrace();
            }

            // When videos change, all loaded rows refetch their text per item through
            // loadRecipeNamesAll.
            if (isPreparationVideoEnabled) {
                PreparationVideoTask videoTask = new PreparationVideoTask(this,
                        new PreparationVideoCallback() {

                            @Override
                            public void onVideosUpdated(int updatedCount) {
                                System.out.println("Preparation video to update on home:" + updatedCount);
                                if (updatedCount > 0)
                                    loadRecipeNamesAll();

                            }

                            @Override
                            public void onFailure(Exception e) {
                            }
                        });
                videoTask.execute();
            }

            // Guarded by GlobalApplication.edubankSynced, which this class only reads.
            if (!GlobalApplication.edubankSynced) {

                try {
                    // Collects the favorite ids before the sync service runs. The list is compared
                    // with the favorites afterwards to find what the sync changed.
                    AsyncTask<Void, Void, ArrayList<Integer>> firebaseSyncTask = new AsyncTask<Void, Void, ArrayList<Integer>>() {
                        @Override
                        protected ArrayList<Integer> doInBackground(Void... voids) {
                            ArrayList<Integer> favoriteIds = new ArrayList<>();

                            for (SearchCriteria item : activity.dataRepository.getFavoriteRecipes())
                                favoriteIds.add(item.getEntityId());

                            return favoriteIds;
                        }

                        @Override
                        protected void onPostExecute(ArrayList<Integer> firebaseIds) {
                            super.onPostExecute(firebaseIds);

                            Intent syncIntent = new Intent(
                                    activity,
                                    SyncEdubankWithFirebaseService.class);
                            SyncEdubankWithFirebaseService.startSync(
                                    activity,
                                    syncIntent,
                                    new SyncCallback() {
                                        @Override
                                        public void onCompleted() {
                                            if (activity != null)
                                                new AsyncTask<Void, Void, Void>() {
                                                    @Override
                                                    protected void onPostExecute(Void aVoid) {
                                                        super.onPostExecute(aVoid);
                                                        new Handler().postDelayed(() ->
                                                                        applyMarks(),
                                                                5);
                                                    }

                                                    @Override
                                                    protected Void doInBackground(Void... voids) {
                                                        // Diffs favorites before (firebaseIds) and after the
                                                        // sync: ids present only after get 1, and ids
                                                        // present only before get -1. The marks are then
                                                        // applied to the rows 5 ms later. For example,
                                                        // before [1, 2, 3] and after [2, 3, 4] give 4 the
                                                        // value 1 and 1 the value -1. Two copies are needed
                                                        // because each removeAll changes its receiver.
                                                        ArrayList<Integer> localFirebaseList = new ArrayList<>();
                                                        ArrayList<Integer> serverFirebaseList = new ArrayList<>();

                                                        for (SearchCriteria item : activity.dataRepository.getFavoriteRecipes()) {
                                                            localFirebaseList.add(item.getEntityId());
                                                            serverFirebaseList.add(item.getEntityId());
                                                        }

                                                        if (firebaseIds != null) {
                                                            localFirebaseList.removeAll(firebaseIds);
                                                            firebaseIds.removeAll(serverFirebaseList);

                                                            for (Integer recipePk : localFirebaseList) {
                                                                setItemValue(recipePk,  1);
                                                            }

                                                            for (Integer firebaseRecipePk : firebaseIds) {
                                                                setItemValue(firebaseRecipePk, -1);

                                                            }
                                                            firebaseIds.clear();
                                                        }

                                                        return null;
                                                    }

                                                    private void applyMarks() {
                                                        activity.applyPendingMarksAll();
                                                    }

                                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                        }

                                        @Override
                                        public void onFailed() {
                                        }


                                        @Override
                                        public final void onStarted() {
                                        }
                                    });
                        }


                    };
                    firebaseSyncTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On completion it saves the diet sync pref, sets the application flag so later runs
            // skip the sync, and rebuilds the diet row 5 ms later.
            if (!GlobalApplication.dietPrefSynced) {
                new HealthyDietSyncTask(new SyncCallback() {

                    @Override
                    public void onCompleted() {
                        System.out.println("Home Healthy diet pref sync completed");
                        prefsEditor2
                                .putBoolean("sp_is_type_of_diet_pref_sync", true)
                                .apply();
                        GlobalApplication.dietPrefSynced = true;

                        new Handler().postDelayed(() ->
                                        reloadDietTypes(),
                                5);
                    }

                    private void reloadDietTypes() {
                        loadDietTypes();
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onFailed() {
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // The purchase flag triggers a single review prompt and is reset at once, so the next
        // launch does not prompt again.
        if (prefs2.getBoolean("purchase_successful", false)) {
            new Handler().postDelayed(() ->
                    activity.trackInAppPurchase(), 200);
            prefsEditor2
                    .putBoolean("purchase_successful", false)
                    .apply();

        }

        // Uploads locally saved contributions when online; the task deletes them after the upload
        // completes.
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                PendingContributionUploadTask task = new PendingContributionUploadTask(this);
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAllRecipes is a case-insensitive match on 'All Recipes'. The adapter and its
     * ItemClickHandler get the same list instance, so changes to list items made by
     * applyPendingMarks or loadRecipeNames are seen by both.
     */
    private RecipeCardAdapter createRecipeAdapter(
            RecyclerView recyclerView,
            ArrayList<SearchCriteria> recipes,
            int recipeType,
            String categoryId,
            boolean trackGuest,
            boolean openAllList) {

        boolean isAllRecipes = categoryId.equalsIgnoreCase("All Recipes");
        return new RecipeCardAdapter(
                this,
                recipes,
                isAllRecipes,
                trackGuest,
                openAllList,
                new ItemClickHandler(
                        this,
                        recyclerView,
                        recipes,
                        recipeType,
                        categoryId,
                        trackGuest
                )
        );
    }

    /**
     * blankBackground covers the content while the startup gates run; checkUserPreferences shows
     * it and loadHomeData hides it.
     */
    private void setProgressVisibility(int visibility) {
        binding.blankBackground.setVisibility(visibility);
    }

    /**
     * Category tile strip. A tap on a tile animates it, and CategoryClickCallback loads that
     * category's items into the row below.
     */
    private void setupMainRecipeList() {
        binding.catTitleList.setHasFixedSize(false);
        binding.catTitleList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        binding.catTitleList.setMotionEventSplittingEnabled(false);

        CategoryClickListener clickListener = (view, position) -> bindCategoryClick(view, position);
        Observer<ArrayList> observer = list -> onCategoriesLoaded(clickListener, list);

        try {
            if (this.categoryViewModel != null)
                this.categoryViewModel
                        .getCategories()
                        .observe(this, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until isPostInitCalled is true. It reads the stored filters on a pool thread,
     * treating null as an empty list, then shows the 'type_of_diet' section on the main thread.
     */
    public void loadDietTypes() {
        if (isPostInitCalled)
            new AsyncTask<Void, Void, ArrayList<CountRecord>>() {

                @Override
                protected ArrayList<CountRecord> doInBackground(Void... unused) {
                    ArrayList<CountRecord> storedCounts = (ArrayList) HomeActivity.this.dataRepository
                            .getFilters();
                    if (storedCounts == null)
                        storedCounts = new ArrayList<>();
                    return storedCounts;
                }

                @Override
                protected void onPostExecute(ArrayList<CountRecord> dietPreferences) {
                    super.onPostExecute(dietPreferences);

                    showSectionRecipes("type_of_diet", dietPreferences);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns early until isPostInitCalled. It records login state for onResume and decides
     * English-only features, then posts each row's setup 10 to 60 ms apart, so the rows run in
     * that order on the main thread after this returns. The English demographic prompt comes 1500
     * ms later.
     */
    public void loadHomeUiData() {
        if (!isPostInitCalled) {
            System.out.println("Home loadHomeUiData postInitCalled false, returning back");
            return;
        }
        // onKetoPhaseSelected sets this when phase 4 is newly chosen; nothing in this class clears
        // it.
        if (showKetoPhaseToast)
            AppUtils.showToast(this, R.string.keto_phase_selection_skip_toast);


        // guestMigrationPending is true for a full account and false for an anonymous one.
        // onResume reloads once an anonymous user has become a full account, or when a signed-out
        // user has since signed in.
        if (isFirebaseLogin()) {
            wasLoggedIn = true;
            guestMigrationPending = !FirestoreDataSync.isAnonymousUser();
        }


        try {
            new Handler().postDelayed(() ->
                            updateGreeting(),
                    10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String selectedLanguagePath = prefs2
                .getString("sp_selected_app_language_path_part", "english");

        // Reset on every call, so after a switch away from English the next load turns off yoga
        // and preparation videos.
        isPreparationVideoEnabled = false;
        isYogaEnabled = false;
        boolean isEnglish = false;

        ItemInfo itemInfoSelected = LanguageRegistry.languages.get(selectedLanguagePath);
        if (itemInfoSelected != null && itemInfoSelected.getDescription().equalsIgnoreCase("english")) {

            if (AppUtils.isPreparationVideoSupported())
                isPreparationVideoEnabled = true;
            isYogaEnabled = true;
            isEnglish = true;
        }
        try {

            new Handler().postDelayed(() ->
                            setupMainRecipeList(),
                    20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            new Handler().postDelayed(() ->
                            loadRecommendedRecipes(),
                    25);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            new Handler().postDelayed(() ->
                            loadDietTypes(),
                    30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            new Handler().postDelayed(() ->
                            loadHomeFeatures(),
                    35);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            new Handler().postDelayed(() ->
                            showFitnessFragment(),
                    40);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            new Handler().postDelayed(() ->
                            observeTrendingRecipes(),
                    45);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            new Handler().postDelayed(() ->
                            observePopularRecipes(),
                    50);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new Handler().postDelayed(() ->
                            setupYoga(),
                    60);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isEnglish is true only when the registry entry's description equals 'english' ignoring
        // case.
        if (isEnglish) {
            new Handler().postDelayed(() ->
                            showDemographicInfoIfNeeded(),
                    1500);
        }
    }

    /**
     * KetoPhaseDialog is an android.app.DialogFragment, so it needs the platform fragment manager
     * rather than the support one.
     */
    private void showKetoFragment(boolean cancellable) {
        DialogFragment ketoDialog = new KetoPhaseDialog();
        ketoDialog.setCancelable(cancellable);

        ketoDialog.show(getFragmentManager(), "keto_fragment_tag");
    }

    /**
     * A phase above 0 is saved. If it differs from the previous phase, the start time is stored,
     * and phase 4 also turns on the skip toast; loading then continues. A value of 0 or less goes
     * back to checkDietSetup, which reopens the dialog while the stored phase is still -1.
     */
    @Override
    public void onKetoPhaseSelected(int selectedPhase) {
        if (selectedPhase > 0) {

            GlobalApplication.setKetoPhase(prefs2, selectedPhase);

            if (ketoPhase != selectedPhase) {
                long timestampPhaseStarted = System.currentTimeMillis();
                prefsEditor2
                        .putLong("sp_keto_phase_recipe_first_open_date", timestampPhaseStarted)
                        .apply();

                if (selectedPhase == 4)
                    showKetoPhaseToast = true;

            }
            ketoPhase = selectedPhase;
            loadHomeContent();

        } else
            checkDietSetup();
    }

    /**
     * Asks for storage permission only while GlobalApplication reports it unhandled. A failed
     * request is only logged, and the home screen is already loading at this point.
     */
    private void runPendingSetup() {
        if (!GlobalApplication.isStoragePermissionHandled(prefs2)) {
            try {
                ActivityCompat.requestPermissions(this, permissions, 53322);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs every map across the four recipe rows and then clears them. Rows that have not loaded
     * yet never receive those marks.
     */
    public void applyPendingMarksAll() {
        if (CentralizedActivity.itemMaps.size() > 0) {
            applyPendingMarks(featuredRecipes, featuredAdapter);
            applyPendingMarks(recommendedRecipes, recommendedAdapter);
            applyPendingMarks(trendingRecipes, trendingAdapter);
            applyPendingMarks(popularRecipes, popularAdapter);

            CentralizedActivity.itemMaps.clear();
        }
    }

    /**
     * Used after preparation videos change, to refresh the card text in all four recipe rows.
     */
    public void loadRecipeNamesAll() {
        loadRecipeNames(featuredRecipes, featuredAdapter);
        loadRecipeNames(recommendedRecipes, recommendedAdapter);
        loadRecipeNames(trendingRecipes, trendingAdapter);
        loadRecipeNames(popularRecipes, popularAdapter);
    }

    /**
     * Starts one serial AsyncTask per item. Each fetches getReviewText for the item's entity id
     * and, when the text is non-blank, sets it as the title and redraws that card. An empty row or
     * missing adapter is skipped.
     */
    private void loadRecipeNames(ArrayList<SearchCriteria> recipeList, RecipeCardAdapter targetAdapter) {
        if (recipeList == null || recipeList.size() <= 0 || targetAdapter == null)
            return;

        for (int counter = 0; counter < recipeList.size(); ++counter) {
            int index = counter;
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... unused) {
                    return HomeActivity.this.dataRepository
                            .getReviewText(recipeList.get(index).getEntityId());
                }

                @Override
                protected void onPostExecute(String resolvedTitle) {
                    super.onPostExecute(resolvedTitle);
                    if (resolvedTitle != null && resolvedTitle.trim().length() > 0) {
                        try {
                            recipeList.get(index).setTitle(resolvedTitle);
                            targetAdapter.refreshItem(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        }
    }

    private void openBmiCalculator(String title, boolean fromHome) {
    }

    /**
     * Picks up to three recommended ids off the main thread and observes their recipe cards. An
     * empty result retries with a higher recommendedRetryCount, which changes the fallback
     * indices.
     */
    private class RecommendedRecipesTask extends AsyncTask<Void, Void, ArrayList<Integer>> {
        private final Context context;

        public RecommendedRecipesTask(Context context) {
            this.context = context;
        }

        /**
         * Takes the first three recent ids, for example [5, 9, 11, 20] gives [5, 9, 11]. With
         * none, it uses the trending item at index retryCount if trending has one. Failing both,
         * it falls back to the database recipe at rank retryCount.
         */
        @Override
        protected ArrayList<Integer> doInBackground(Void... unused) {
            ArrayList<Integer> recipeIds = (ArrayList) HomeActivity.this.dataRepository.getRecentRecipeIds(HomeActivity.this.recommendedRetryCount);

            ArrayList<Integer> limitedRecommendedIds = new ArrayList<>();

            if (recipeIds != null && recipeIds.size() > 0) {
                for (int recipeId : recipeIds) {
                    limitedRecommendedIds.add(recipeId);

                    if (limitedRecommendedIds.size() >= 3) break;
                }
            } else if (trendingRecipes != null && trendingRecipes.size() > HomeActivity.this.recommendedRetryCount)
                limitedRecommendedIds.add(trendingRecipes
                        .get(HomeActivity.this.recommendedRetryCount).getEntityId());

            // This fallback guarantees at least one id is sent to the ViewModel.
            if (limitedRecommendedIds.size() == 0) {
                int fallbackId = RecipeDatabase.getInstance(context)
                        .getRecipeIdAtRank(HomeActivity.this.recommendedRetryCount);

                limitedRecommendedIds.add(fallbackId);
                System.out.println("Recommended list not loaded top recipe, reloaded:" + limitedRecommendedIds);
            }

            return limitedRecommendedIds;
        }

        /**
         * The observer is created once and reused, and it is bound to the context cast to
         * AppCompatActivity, so context must be this activity.
         */
        @Override
        protected void onPostExecute(ArrayList<Integer> recommendedIds) {
            super.onPostExecute(recommendedIds);
            if (HomeActivity.this.recommendedObserver == null)
                HomeActivity.this.recommendedObserver = (list) -> onRecommendedLoaded(list);

            if (homeViewModel != null)
                homeViewModel.loadRecipesByIds(recommendedIds)
                        .observe((AppCompatActivity) context, HomeActivity.this.recommendedObserver);
        }

        /**
         * An empty result hides the header and separator and retries with the count raised by one.
         * Starting at 0, empties give 1, 2, 3 (each retried) and then 4 (stopped), so at most four
         * attempts run. A non-empty result shows the row with source 105.
         */
        private void onRecommendedLoaded(ArrayList<SearchCriteria> recommendedList) {
            if (recommendedList == null || recommendedList.size() <= 0) {
                HomeActivity.this.binding.recommendedRecipeText.setVisibility(View.GONE);
                HomeActivity.this.binding.recommendedSeparator.setVisibility(View.GONE);
                System.out.println("No recommended list found, reloading.");
                HomeActivity.this.recommendedRetryCount++;

                // Further empty results after the fourth attempt leave the row hidden.
                if (HomeActivity.this.recommendedRetryCount <= 3) {
                    new Handler().postDelayed(() ->
                                    retryLoad(),
                            25);
                }
            } else {
                HomeActivity.this.binding.recommendedRecipeText.setVisibility(View.VISIBLE);
                HomeActivity.this.binding.recommendedSeparator.setVisibility(View.VISIBLE);
                HomeActivity.this.recommendedRecipes = recommendedList;
                HomeActivity.this.recommendedAdapter = HomeActivity.this.createRecipeAdapter(
                        HomeActivity.this.binding.recommendedRecipeList,
                        HomeActivity.this.recommendedRecipes,
                        105,
                        "All Recipes",
                        false,
                        false);
                HomeActivity.this.setupRecipeRecycler(HomeActivity.this.binding.recommendedRecipeList, HomeActivity.this.recommendedAdapter);
            }
        }

        private void retryLoad() {
            RecommendedRecipesTask retryTask =
                    new RecommendedRecipesTask(context);
            retryTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each finish, including the restart path in initOrExit, returns RESULT_OK with is_to_app_exit
     * set to the current isAppExit.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("is_to_app_exit", isAppExit);
        setResult(
               RESULT_OK,
                returnIntent);
        super.finish();
    }

    /**
     * Dispatches on the result. Result code 42 refreshes the menu for any request. Request 306 is
     * the exit screen, 715 the preference screen, which continues the startup gates, and 1129 goes
     * to openBmiCalculator. Other requests, including the course list's 1126, do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // This check comes before the request codes, so a 42 from the preference screen skips
        // checkDietSetup.
        if (resultCode == 42)
            supportInvalidateOptionsMenu();

        else if (requestCode == 306) {
            if (resultCode == RESULT_OK && returnedIntent != null) {
                isAppExit = returnedIntent.getBooleanExtra("is_to_app_exit", false);

                // Exit confirmed: the splash activity is flagged and asked to close, then this
                // activity finishes and passes the exit flag on.
                if (isAppExit) {
                    System.out.println("Home page destroy call for SplashActivity");
                    prefsEditor2.putBoolean("destroySplash", true).apply();
                    try {
                        GlobalApplication.closeSplash();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode != 715) {
            if (requestCode == 1129)
                openBmiCalculator("BMI Calculator", true);
        } else
            checkDietSetup();
    }

    /**
     * An open drawer is closed first. Otherwise back opens the exit screen, and its answer returns
     * to onActivityResult with request 306.
     */
    @Override
    public void onBackPressed() {

        if (binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        else
            startActivityForResult(
                    new Intent(this, AppExitActivity.class),
                    306
            );
    }

    /**
     * initOrExit must run first, because it may finish the activity and it sets up the prefs used
     * by checkUserPreferences. The locale is applied before the layout inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initOrExit())
            return;
        AppUtils.updateLocale(getBaseContext());
        initViewBinding();
        checkUserPreferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Replaces the intent and extras, then recreate() rebuilds the activity so onCreate and the
     * notification handlers read the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppUtils.updateLocale(this);

        if (intent != null)
            intentExtras = intent.getExtras();
        recreate();
    }

    /**
     * Always returns true, marking every item as handled even when only search acts on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);

        if (menuItem.getItemId() == R.id.nav_search)
            startActivity(new Intent(this, SearchActivity.class));

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 53322)
            return;
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED)
            initAndLoad();

        else if (!prefs2.getBoolean("is_read_external_storage_asked", false))
            new AlertDialog
                    .Builder(this)
                    .setTitle(R.string.setting_storage_permission_text)
                    .setMessage(R.string.permissions_msg)
                    .setCancelable(false)
                    .setPositiveButton(
                            R.string.permission_allow_text,
                            (dialogInterface, i) ->
                                    onPermissionAllow(dialogInterface, i))
                    .setNegativeButton(
                            R.string.permission_deny_text,
                            (dialogInterface, i) ->
                                    onPermissionDeny(dialogInterface, i))
                    .show();
        else
            initAndLoad();

        // Written after every result for request 53322, whether granted or not. The counter goes
        // up by one and the asked flag is set, so the rationale dialog appears at most once.
        prefsEditor2
                .putInt("storage_permission_deny_count", prefs2.getInt("storage_permission_deny_count", 0) + 1)
                .putBoolean("is_read_external_storage_asked", true)
                .apply();
    }

    /**
     * Restarts through the splash screen after a locale change, and rebuilds the rows when the
     * login state requires it. It then refreshes the toolbar and greeting name, applies pending
     * marks, and runs any flagged diet or fitness refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before relaunching, so the next resume does not restart again.
        if (prefs2.getBoolean("restart_app_after_locale_change", false)) {
            prefsEditor2.putBoolean("restart_app_after_locale_change", false).apply();
            try {
                System.out.println("Locale changed & App restarted from home context");
                AppUtils.launchSplash(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reloads when a signed-out user has since signed in, or when an account that was
        // anonymous at the last load is now a full account. Before isPostInitCalled these reloads
        // return without effect.
        if (!wasLoggedIn) {
            if (isFirebaseLogin())
                loadHomeUiData();
        } else if (!guestMigrationPending && !FirestoreDataSync.isAnonymousUser())
            loadHomeUiData();

        String subTitle = getString(R.string.sub_title_home);

        setupHomeToolbar(subTitle, true, binding.drawerLayout, binding.toolbar);
        if (isFirebaseLogin())
            binding.userName.setText(getString(R.string.hello_text) + " " + FirestoreDataSync.currentUserDisplayName(this));

        else
            binding.userName.setText(getString(R.string.hello_signin_text));

        // Pending marks in CentralizedActivity.itemMaps are applied to the rows 5 ms after each
        // resume.
        new Handler().postDelayed(() ->
                        refreshRecipes(),
                5);

        // Each flag is cleared right after its refresh is posted, so one set triggers one refresh.
        if (dietSyncPending) {
            new Handler().postDelayed(() ->
                            refreshDietPrefs(),
                    10);

            dietSyncPending = false;
        }

        if (fragmentRefreshPending) {
            new Handler().postDelayed(() ->
                            onPendingRefresh(),
                    20);

            fragmentRefreshPending = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker
                .getInstance(this)
                .trackScreen("Home Page");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Public entry point that rebuilds all home rows; it does nothing before isPostInitCalled.
     */
    public void reloadHome() {
        loadHomeUiData();
    }

    /**
     * Reapplies the stored food preference to the ingredient data on a pool thread, then continues
     * the startup gates with checkDietSetup on the main thread.
     */
    private class FoodPrefSaveTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final String foodPref;

        public FoodPrefSaveTask(Context context, String foodPref) {
            this.context = context;
            this.foodPref = foodPref;

        }

        @Override
        protected Void doInBackground(Void... unused) {
            RecipeDatabase.getInstance(context)
                    .updateIngredientStatus(
                            foodPref);


            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            checkDietSetup();

        }
    }

    /**
     * Both steps are empty, and the constructor does not store its context.
     */
    private class NoOpTask extends AsyncTask<Void, Void, Void> {

        public NoOpTask(Context context) {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reads saved contributions off the main thread and, when there are any, converts them to
     * RecipeShare items and starts the upload service. After the upload completes, it deletes
     * those rows locally.
     */
    private class PendingContributionUploadTask extends AsyncTask<Void, Void, List<ContributedRecipe>> {
        private final Context context;

        public PendingContributionUploadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<ContributedRecipe> doInBackground(Void... unused) {
            return HomeActivity.this.dataRepository
                    .getContributedRecipes();
        }

        @Override
        protected void onPostExecute(List<ContributedRecipe> pendingList) {
            super.onPostExecute(pendingList);
            if (pendingList == null || pendingList.size() <= 0)
                return;

            System.out.println("Pending Contribution to on Home, size: " + pendingList.size());

            String activeLanguageLocale = prefs2
                    .getString("sp_selected_app_language_locale", "en");

            ArrayList<RecipeShare> recipesToUpload = new ArrayList<>();

            // Null entries are skipped. Description and category are the fixed 'cc', the app id is
            // '787' and the entity id 0. A missing language falls back to the app locale pref,
            // which defaults to 'en'.
            for (ContributedRecipe contributedRecipe : pendingList) {
                if (contributedRecipe == null)
                    continue;

                System.out.println("Pending Contribution to on Home, name:" + contributedRecipe.getName());

                RecipeShare recipeShareItem = new RecipeShare();
                recipeShareItem.setId(contributedRecipe.getId());
                recipeShareItem.setDescription("cc");
                recipeShareItem.setCategory("cc");
                recipeShareItem.setDateTime(contributedRecipe.getDateTime());
                recipeShareItem.setAppName(getString(R.string.app_name_english_sort));
                recipeShareItem.setAppId("787");
                recipeShareItem.setUserName(FirestoreDataSync.currentUserDisplayName(this.context));
                recipeShareItem.setEntityId(0);
                recipeShareItem.setEntityName(contributedRecipe.getName());
                recipeShareItem.setEntityImageUrl(contributedRecipe.getImageUrl());
                recipeShareItem.setEntityVideoUrl(contributedRecipe.getVideoUrl());
                recipeShareItem.setIngredients(AppUtils.formatIngredients(contributedRecipe.getIngredients()));
                recipeShareItem.setPreparationSteps(contributedRecipe.getSteps());
                recipeShareItem.setServings(contributedRecipe.getServings());
                recipeShareItem.setCookingTime(contributedRecipe.getCookingTime());
                recipeShareItem
                        .setLanguage(
                                (contributedRecipe.getLanguage() != null) ? contributedRecipe.getLanguage() : activeLanguageLocale);

                recipesToUpload.add(recipeShareItem);
            }

            Intent uploadIntent = new Intent(this.context, UploadContributionToFirebaseService.class);
            uploadIntent.putExtra("bk_from_home", true);

            UploadContributionToFirebaseService.startUpload(
                    this.context,
                    uploadIntent,
                    recipesToUpload,
                    new VideoCompressionCallback() {

                        @Override
                        public void onUploadComplete() {
                            // Deletes every row of the fetched list on a single-thread executor,
                            // off the main thread. shutdown() lets the queued task finish and then
                            // stops the thread.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(() ->
                                            uploadDone(pendingList));
                            executor.shutdown();
                        }

                        private void uploadDone(List<ContributedRecipe> uploadedList) {

                            for (ContributedRecipe contribution : uploadedList)

                                HomeActivity.this.dataRepository
                                        .removeById(
                                                contribution.getId());
                        }

                        @Override
                        public void onUploadProgress(int exitCode) {
                        }

                        @Override
                        public void onUploadFail(Exception error) {
                        }

                        @Override
                        public void onCompressionProgress(float progress) {
                        }

                        @Override
                        public void onCompressionComplete() {
                        }

                        @Override
                        public void onCompressionFail(Exception error) {
                        }

                        @Override
                        public void onCompressionStart() {
                        }
                    });
        }
    }

}
