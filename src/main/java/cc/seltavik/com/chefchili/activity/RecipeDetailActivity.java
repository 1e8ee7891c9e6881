/*
 * Shows one recipe from a list of ids and lets the user walk through that list. onCreate wires the
 * buttons and calls showRecipe. showRecipe loads the recipe from RecipeStore and its details from
 * RecipeDatabase, then fills the views. It also starts the viewer count through watchCounts and
 * leaveRecipe, loads a review, and asks for similar recipes. openRecipeAt reruns showRecipe for
 * another position after the list's gates pass. Each favourite toggle is recorded in
 * favouriteUpdates, which finish returns to the caller. Reviews, reports and the photo screen need
 * a sign-in: showLoginDialogIfNeeded takes a callback that reruns the action afterward.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.ListenerRegistration;
import com.seltavik.cc.vitaminK.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.adapters.RecipeCardAdapter;
import app.adapters.TextRowAdapter;
import app.centralized.CentralizedActivity;
import app.data.RecipeStore;
import app.databinding.MainLayoutBinding;
import app.model.NutritionUnit;
import app.model.MediaItem;
import app.model.RecentRecipe;
import app.model.RecipeDetails;
import app.model.Review;
import app.model.SearchCriteria;
import app.recipes.RecipeListViewModel;
import app.recipes.ReviewViewModel;
import callbacks.HashMapCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.QuantityFormatter;
import cc.seltavik.com.chefchili.utils.RecipeHtmlBuilder;
import constants.Features;

/**
 * One recipe of the caller's recipe_id_list (selectedRecipePos): name, image, time, servings,
 * calories, ingredients, method, tags, nutrition, the latest review and similar recipes. Next and
 * previous walk the list; the favourite changes made here go back in bk_recipe_fav_update_list.
 * The fields read by the screen's callbacks are package-private.
 */
public class RecipeDetailActivity extends CentralizedActivity {

    /**
     * This is the base location that loadRecipeImage combines with the recipe's image name.
     */
    private static final String IMAGE_BASE_URL = "https://media.example/recipes/";

    MainLayoutBinding binding;
    SearchCriteria recipe;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /** Null once the screen is destroyed, so delayed callbacks can tell it is gone. */
    Activity activeActivity;
    RecipeStore recipeStore;
    /**
     * This is the index in recipeIds of the recipe on screen. openRecipeAt changes it only after
     * the open gates pass, and showRecipe reads it.
     */
    int selectedRecipePos;

    /**
     * These ids come from the recipe_id_list extra. showRecipe needs the list to be non-empty and
     * selectedRecipePos to be within its range.
     */
    private ArrayList<Integer> recipeIds;
    private RecipeDetails details;
    /**
     * The rows shown on screen are reused as the plain-text ingredient lines in shareRecipe.
     */
    private ArrayList<String> ingredientRows;
    /**
     * This holds the latest list from similarObserver. openRecipeAt indexes it with positions from
     * the adapter built over the same list.
     */
    private ArrayList<SearchCriteria> similarRecipes = new ArrayList<>();
    /**
     * Each toggle adds its own single-entry map, in order. A recipe toggled twice therefore
     * appears twice, with its final state last.
     */
    private final ArrayList<HashMap<Integer, Boolean>> favouriteUpdates = new ArrayList<>();
    private ReviewViewModel reviewViewModel;
    private RecipeListViewModel recipeListViewModel;
    private Review latestReview;
    /**
     * This is true only while the shown review is the user's own. It decides whether the reviews
     * screen opens in edit mode.
     */
    private boolean ownReview;
    private ListenerRegistration countsListener;
    private BlinkingTitleTimer titleTimer;
    /** The page being printed, kept until its print job is created. */
    private WebView printView;
    private final Observer<Review> ownReviewObserver = this::onOwnReview;
    private final Observer<Review> otherReviewObserver = review -> showReview(review, false);
    private final Observer<ArrayList<SearchCriteria>> similarObserver = this::showSimilarRecipes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe_detail);
        prefs = getPrefs(this);
        prefsEditor = getPrefsEditor(this);
        activeActivity = this;
        recipeStore = GlobalApplication.getRecipeStore();
        // The position defaults to 0, the first recipe.
        selectedRecipePos = getIntent().getIntExtra("selectedRecipePos", 0);
        recipeIds = getIntent().getIntegerArrayListExtra("recipe_id_list");
        setupDetailToolbar("", true, binding.drawerLayout, binding.toolbar);
        setupAdView();
        reviewViewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        recipeListViewModel = new ViewModelProvider(this).get(RecipeListViewModel.class);
        binding.navList.setLayoutManager(new LinearLayoutManager(this));
        // Tags use a vertical list and similar recipes use a horizontal one.
        binding.rvGenderHeightHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvheightGenderHistory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Hands-free reading and the native ad slots are not run by this screen.
        binding.linearLayoutOfActionBar.setVisibility(View.GONE);
        binding.adView.setVisibility(View.GONE);
        binding.lastDayCalorieDetailLayout.setVisibility(View.GONE);
        binding.lastWeightCheckDetailLayout.setVisibility(View.GONE);

        // This button moves to the next recipe and tv_icon moves to the previous one. openRecipeAt
        // ignores positions outside the list.
        binding.edtBackButtonImg.setOnClickListener(v -> {
            AppUtils.animateClick(v, new ViewEnableCallback(this, v));
            openRecipeAt(selectedRecipePos + 1, false);
        });
        binding.tv_icon.setOnClickListener(v -> {
            AppUtils.animateClick(v, new ViewEnableAltCallback(this, v));
            openRecipeAt(selectedRecipePos - 1, false);
        });
        binding.drawrBackButton.setOnClickListener(v -> toggleFavourite());
        binding.backButtonImg.setOnClickListener(v -> addAllToShoppingList());
        binding.idealBodyHeightDetailText.setOnClickListener(v -> addAllToShoppingList());
        binding.llCaliculaThis.setOnClickListener(v -> {
            AppUtils.animateClick(v, new ViewEnableExtraCallback(this, v));
            shareRecipe();
        });
        binding.llDairLayout.setOnClickListener(v -> {
            AppUtils.animateClick(v, new ViewEnableOtherCallback(this, v));
            printRecipe();
        });
        binding.ll_calm_layout.setOnClickListener(v -> showNutrition());
        // Menu planning runs from MenuPlannerCallback after the click animation ends.
        binding.calorieConsAddOptionLayout.setOnClickListener(v -> AppUtils.animateClick(v, new MenuPlannerCallback(this, v)));
        binding.tv_icon_edit.setOnClickListener(v -> AppUtils.animateClick(v, new FullScreenImageCallback(this, v)));
        binding.ll_social_layout.setOnClickListener(v -> openPhotoVideo());
        binding.llmovieLayout.setOnClickListener(v -> openPhotoVideo());
        binding.l1.setOnClickListener(v -> openPhotoVideo());
        binding.llbmi.setOnClickListener(v -> playVideo());
        binding.addFavorite.setOnClickListener(v -> playVideo());
        binding.llSegmentLayout.setOnClickListener(v -> openRecipeReviews(ownReview));
        binding.llSegmentLayoutInside.setOnClickListener(this::writeReview);
        binding.latestActivityLayout.setOnClickListener(this::writeReview);
        binding.ivActionScreen.setOnClickListener(v -> openRecipeReviews(true));
        binding.ivActionScreenInside.setOnClickListener(v -> reportReviewer());

        // The timer is cancelled in onDestroy so it stops with the screen.
        titleTimer = new BlinkingTitleTimer(this, 60000, 3000);
        titleTimer.start();
        // showRecipe runs last because it uses the view models, the layout managers and the timer
        // set up above.
        showRecipe();
    }

    /** Shows recipeIds[selectedRecipePos]; the screen opens at the top. */
    private void showRecipe() {
        int recipeId = recipeIds.get(selectedRecipePos);
        recipe = recipeStore.getRecipe(recipeId);
        // Every recipe shown is added to history, including ones reached with next or previous.
        recipeStore.addHistory(new RecentRecipe(recipeId));
        details = RecipeDatabase.getInstance(this).getRecipeDetail(recipeId, getString(R.string.app_name));
        // A null list is replaced with an empty one so the loops here, in addAllToShoppingList and
        // in recipeNutrition can iterate safely.
        if (details.getIngredients() == null) {
            details.setIngredients(new ArrayList<>());
        }
        setupDetailToolbar(recipe.getName(), true, binding.drawerLayout, binding.toolbar);
        binding.tv_total_calories_burned.setText(recipe.getName());
        try {
            // The rating is parsed from the getImageUrl text. A null value or non-numeric text
            // falls back to 0, while "4.5" shows 4.5.
            binding.ratingBar.setRating(Float.parseFloat(recipe.getImageUrl()));
        } catch (Exception e) {
            binding.ratingBar.setRating(0);
        }
        AppUtils.loadRecipeImage(this, IMAGE_BASE_URL, recipe.getVideoUrl(), binding.tv_icon_edit, false, null);
        binding.tvActionScreenName.setText(recipe.getQuery());
        binding.dateCalInfo.setText(String.valueOf(recipe.getTotal()));
        binding.highlightTextLayOutOfEdtWeightPart.setText(AppUtils.formatCalories(recipe.getDistance()));
        binding.lastDayDateTitle.setText(details.getInstructions());

        // The stored unit system, metric when true, decides how formatQuantity writes each
        // quantity. It defaults to false.
        boolean isMKS = prefs.getBoolean("mks_system_enabled", false);
        QuantityFormatter formatter = new QuantityFormatter();
        ingredientRows = new ArrayList<>();
        for (Ingredient ingredient : details.getIngredients()) {
            // A named ingredient shows its formatted name, " - ", and its quantity. An unnamed one
            // shows getNameWithAmount as it is.
            ingredientRows.add(ingredient.getName() != null
                    ? AppUtils.formatTitle(ingredient.getName(), " ") + " - " + formatter.formatQuantity(isMKS, ingredient.getQuantity(), ingredient.getUnit())
                    : ingredient.getNameWithAmount());
        }
        binding.navList.setAdapter(new TextRowAdapter(ingredientRows));
        ArrayList<String> tagRows = new ArrayList<>();
        for (TagsKeyVal tag : details.getTags()) {
            // Tags with no values are skipped. The tag section is hidden when none remain.
            if (tag.getValues() != null && !tag.getValues().isEmpty()) {
                tagRows.add(tag.getLabel() + ": " + AppUtils.formatTitle(TextUtils.join(", ", tag.getValues()), " "));
            }
        }
        binding.rvGenderHeightHistory.setAdapter(new TextRowAdapter(tagRows));
        binding.llCaliculatorLayout.setVisibility(tagRows.isEmpty() ? View.GONE : View.VISIBLE);

        // Previous is hidden on the first recipe and next on the last. INVISIBLE keeps their
        // space. For example, with 3 recipes at position 2, next is hidden.
        binding.tv_icon.setVisibility(selectedRecipePos > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.edtBackButtonImg.setVisibility(selectedRecipePos < recipeIds.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The two video buttons appear only when getTitle is non-empty, and playVideo passes that
        // value on.
        boolean hasVideo = AppUtils.isNotEmpty(recipe.getTitle());
        binding.llbmi.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        binding.addFavorite.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        showFavourite();
        watchCounts(recipeId);
        loadLatestReview();
        binding.ringAnimationLayout.setVisibility(View.GONE);
        // The request passes only this recipe's id, and its answer arrives at similarObserver. The
        // section stays hidden until then.
        recipeListViewModel.loadRecipesByIds(new ArrayList<>(Collections.singletonList(recipeId))).observe(this, similarObserver);
        // The scroll view and the app bar are reset so every recipe, including one reached with
        // next or previous, starts at the top.
        binding.nestedScrollViewOfEdtCalorie.scrollTo(0, 0);
        binding.appbar.setExpanded(true);
    }

    /**
     * This screen counts as one current viewer of the recipe (CentralizedActivity.viewedRecipeId
     * holds the recipe, so a sign-out can take the viewer off); signed-in users see the counts.
     */
    private void watchCounts(int recipeId) {
        // The previous recipe is left first, removing its listener and sending −1, so each +1 has
        // a matching −1 when moving to the next or previous recipe.
        leaveRecipe();
        viewedRecipeId = recipeId;
        // The +1 is sent whether or not the user is signed in. Only the counts' display depends on
        // sign-in.
        FirestoreDataSync.syncRecipeViewCount(recipeId, 1, new NoOpResultCallback(this));
        // Both counts stay hidden until the listener delivers them. If it fails, they stay hidden.
        binding.calorieHomeLayout.setVisibility(View.INVISIBLE);
        binding.drawrBackBtnTxt.setVisibility(View.GONE);
        if (isFirebaseLogin()) {
            countsListener = FirestoreDataSync.listenRecipe(this, recipeId, new HashMapCallback() {
                @Override
                public void onSuccess(HashMap<String, Object> map) {
                    // Each count is shown only when its field is present, and the favourite count
                    // only when it is above 0. Both values are cast to Integer.
                    if (map != null && map.get("current_recipe_view_count") != null) {
                        binding.reminderTextDr.setText(AppUtils.formatCompact((Integer) map.get("current_recipe_view_count")));
                        binding.calorieHomeLayout.setVisibility(View.VISIBLE);
                    }
                    if (map != null && map.get("favourite_count") != null && (Integer) map.get("favourite_count") > 0) {
                        binding.drawrBackBtnTxt.setText(AppUtils.formatCompact((Integer) map.get("favourite_count")));
                        binding.drawrBackBtnTxt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                }
            });
        }
    }

    private void leaveRecipe() {
        if (countsListener != null) {
            countsListener.remove();
            countsListener = null;
        }
        // A viewedRecipeId of 0 means no view was registered, so no −1 is sent.
        if (viewedRecipeId != 0) {
            FirestoreDataSync.syncRecipeViewCount(viewedRecipeId, -1, new NoOpResultCallback(this));
            viewedRecipeId = 0;
        }
    }

    private void showFavourite() {
        // getEnabled holds the favourite state, which toggleFavourite sets.
        binding.drawrBackButton.setBackgroundResource(recipe.getEnabled() ? R.drawable.edubank_layout_selected_bg : R.drawable.edubank_layout_unselected_bg);
        binding.circleProportionDiff.setContentDescription(getString(recipe.getEnabled() ? R.string.remove_from_favourites : R.string.add_to_favourites));
    }

    /** Flips the favourite as the recipe lists do; the first favourite ever offers a sign-in. */
    private void toggleFavourite() {
        // saved is the new state: true means the recipe has just been added to favourites.
        boolean saved = !recipe.getEnabled();
        // first_item_favorited defaults to true and is cleared at once, so the sign-in offer
        // appears only on the first favourite. The toggle goes ahead whether or not the user signs
        // in.
        if (saved && prefs.getBoolean("first_item_favorited", true)) {
            showLoginDialogIfNeeded(true, getString(R.string.sign_in_msg_edubank), getString(R.string.skip_button_text), true, true, false, new EdubankLoginCallback(this));
            prefsEditor.putBoolean("first_item_favorited", false).apply();
        }
        recipe.setEnabled(saved);
        if (isFirebaseLogin()) {
            // The selected flag follows the favourite only for signed-in users.
            recipe.setSelected(saved);
        }
        if (saved) {
            FirestoreDataSync.addFavouriteRecipe(recipe, getString(R.string.app_name));
        } else {
            FirestoreDataSync.removeFavourite(recipe.getEntityId());
        }
        FirestoreDataSync.updateFavouriteCount(recipe.getEntityId(), saved, new NoOpResultCallback(this));
        // The stored value moves by +1 on adding and −1 on removing.
        setItemValue(recipe.getEntityId(), saved ? 1 : -1);
        // The flags are written back to the store so the lists show the same state.
        recipeStore.setFlags(recipe.getEntityId(), recipe.getEnabled(), recipe.getSelected());
        HashMap<Integer, Boolean> change = new HashMap<>();
        change.put(recipe.getEntityId(), saved);
        favouriteUpdates.add(change);
        showFavourite();
        Snackbar.make(binding.drawrBackButton, saved ? R.string.successfully_added_to_favourites : R.string.successfully_removed_from_favourites, Snackbar.LENGTH_LONG).show();
    }

    /** Puts every ingredient of the recipe on the shopping list, replacing the recipe's earlier rows. */
    private void addAllToShoppingList() {
        RecipeDatabase database = RecipeDatabase.getInstance(this);
        // The recipe's earlier shopping rows are cleared first, so adding again replaces them
        // instead of duplicating them.
        GlobalApplication.getPlanStore().clearById(recipe.getEntityId());
        for (Ingredient ingredient : details.getIngredients()) {
            // The quantity and unit are joined with missing parts left empty, then trimmed. For
            // example, "2" and "cups" give "2 cups", and "2" with no unit gives "2".
            String amount = ((ingredient.getQuantity() == null ? "" : ingredient.getQuantity()) + " " + (ingredient.getUnit() == null ? "" : ingredient.getUnit())).trim();
            double quantity = QuantityFormatter.valueOf(amount);
            String name = ingredient.getName() != null ? ingredient.getName() : ingredient.getNameWithAmount();
            GlobalApplication.getPlanStore().addRecord(new MediaItem(recipe.getEntityId(), recipe.getName(),
                    database.getIngredientId(ingredient.getIngredientId()), name, Double.isNaN(quantity) ? "0" : QuantityFormatter.format(quantity), 0,
                    QuantityFormatter.unitOf(amount), ingredient.getBaseId(), ingredient.getType(), ingredient.getSubType()));
        }
        Toast.makeText(this, R.string.ingredients_added_to_shopping_list, Toast.LENGTH_SHORT).show();
    }

    /** The nutrients of one serving: each ingredient's values scaled by its weight, then summed. */
    private List<NutritionUnit> recipeNutrition() {
        List<NutritionUnit> total = new ArrayList<>();
        RecipeDatabase database = RecipeDatabase.getInstance(this);
        for (Ingredient ingredient : details.getIngredients()) {
            // Only ingredients with a base id above 0 contribute. With none, the list is empty and
            // showNutrition shows the no-data message.
            if (ingredient.getBaseId() > 0) {
                // The servings count is passed as at least 1, so a total of 0 is treated as one
                // serving.
                List<NutritionUnit> one = database.getScaledNutrition(ingredient.getBaseId(), ingredient.getUnits(), Math.max(1, recipe.getTotal()), false);
                // The first ingredient's list is used as it is. Each later list is merged into the
                // running total.
                total = total.isEmpty() ? one : NutritionUnit.mergeLists(total, one);
            }
        }
        return total;
    }

    private void showNutrition() {
        ArrayList<String> rows = new ArrayList<>();
        for (NutritionUnit nutrient : recipeNutrition()) {
            // Each row is the name, " - ", the amount, and the notes when present.
            rows.add(nutrient.getUnitName() + " - " + nutrient.getAmount() + (nutrient.getNotes() != null ? " " + nutrient.getNotes() : ""));
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.nutrients_title_msg).setPositiveButton(android.R.string.ok, null);
        if (rows.isEmpty()) {
            dialog.setMessage(R.string.no_nutrition_data);
        } else {
            dialog.setItems(rows.toArray(new String[0]), null);
        }
        dialog.show();
    }

    private String buildHtml() throws Exception {
        // The locale preference defaults to "en", and "ar" is matched regardless of case.
        boolean isArabic = "ar".equalsIgnoreCase(prefs.getString("sp_selected_app_language_locale", "en"));
        return new RecipeHtmlBuilder().buildRecipeHtml(this, recipe, details, recipeNutrition(), true, true, true, isArabic);
    }

    private void shareRecipe() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/html");
            share.putExtra(Intent.EXTRA_SUBJECT, recipe.getName());
            share.putExtra(Intent.EXTRA_HTML_TEXT, buildHtml());
            // The plain text is the name, a blank line, the ingredient rows, a blank line, and
            // then the instructions.
            share.putExtra(Intent.EXTRA_TEXT, recipe.getName() + "\n\n" + TextUtils.join("\n", ingredientRows) + "\n\n" + details.getInstructions());
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Renders the recipe page in a WebView and hands it to the system print service. */
    private void printRecipe() {
        try {
            printView = new WebView(this);
            printView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Printing starts only after the page has loaded, so the print adapter has the
                    // finished content.
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    printManager.print(recipe.getName(), view.createPrintDocumentAdapter(recipe.getName()), new PrintAttributes.Builder().build());
                }
            });
            // The HTML is loaded with a null base URL, so it has no base to resolve relative links
            // against.
            printView.loadDataWithBaseURL(null, buildHtml(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSimilarRecipes(ArrayList<SearchCriteria> recipes) {
        // A null answer counts as an empty list, which hides the similar recipes section.
        similarRecipes = recipes == null ? new ArrayList<>() : recipes;
        binding.ringAnimationLayout.setVisibility(similarRecipes.isEmpty() ? View.GONE : View.VISIBLE);
        binding.rvheightGenderHistory.setAdapter(new RecipeCardAdapter(this, similarRecipes, false, false, false,
                (view, position, viewAllTile) -> AppUtils.animateClick(view, new ViewEnableAndRefreshCallback(this, position))));
    }

    /**
     * Shows recipe position of this screen's list, or (fromSimilar) opens the similar recipe at
     * position on a new screen that walks the similar list; either passes the list's lock and age
     * gates first.
     */
    void openRecipeAt(int position, boolean fromSimilar) {
        if (fromSimilar) {
            // The ids are built in the same order as similarRecipes, so position picks the same
            // recipe on the new screen.
            ArrayList<Integer> ids = new ArrayList<>();
            for (SearchCriteria similar : similarRecipes) {
                ids.add(similar.getEntityId());
            }
            Intent intent = new Intent(this, RecipeDetailActivity.class);
            intent.putExtra("selectedRecipePos", position);
            intent.putExtra("recipe_count", ids.size());
            intent.putIntegerArrayListExtra("recipe_id_list", ids);
            // Similar recipes are gated with false for the favourites flag. The new screen starts
            // only if the gate allows it.
            RecipeListActivity.openRecipeIfAllowed(this, similarRecipes.get(position), false, () -> startActivity(intent));
        } else if (position >= 0 && position < recipeIds.size()) {
            RecipeListActivity.openRecipeIfAllowed(this, recipeStore.getRecipe(recipeIds.get(position)),
                    getIntent().getBooleanExtra("fromFavorites", false), () -> {
                selectedRecipePos = position;
                showRecipe();
            });
        }
    }

    /** Re-reads the recipe (its favourite may have changed with a sign-in) and, if asked, its reviews. */
    void refreshRecipeData(boolean withReviews) {
        // The recipe is read again from the store, which now holds any flags changed by a sign-in.
        recipe = recipeStore.getRecipe(recipe.getEntityId());
        showFavourite();
        if (withReviews) {
            loadLatestReview();
        }
    }

    private boolean isSignedIn() {
        // Both a login and a current user id are required.
        return isFirebaseLogin() && FirestoreDataSync.currentUserId() != null;
    }

    /** The signed-in user's own review comes first; otherwise the latest review of another user. */
    private void loadLatestReview() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.ringAnimationLayout3.setVisibility(View.GONE);
        // The view shown only to users who are not signed in is hidden for signed-in users.
        binding.lastChecklayoutOfCheckHistory.setVisibility(isSignedIn() ? View.GONE : View.VISIBLE);
        if (isSignedIn()) {
            reviewViewModel.getSingleReview(recipe.getEntityId(), FirestoreDataSync.currentUserId()).observe(this, ownReviewObserver);
        } else {
            reviewViewModel.getOtherUserReview(recipe.getEntityId(), null).observe(this, otherReviewObserver);
        }
    }

    private void onOwnReview(Review review) {
        // The reply counts as the user's own review only if it belongs to the recipe shown and has
        // a rating above 0 or some text. Otherwise, the latest review by another user is loaded,
        // leaving out the current user.
        if (review != null && review.getRecipeId() == recipe.getEntityId()
                && (review.getUserRate() > 0 || AppUtils.isNotEmpty(review.getUserReview()))) {
            showReview(review, true);
        } else {
            reviewViewModel.getOtherUserReview(recipe.getEntityId(), FirestoreDataSync.currentUserId()).observe(this, otherReviewObserver);
        }
    }

    private void showReview(Review review, boolean own) {
        latestReview = review;
        ownReview = own && review != null;
        binding.progressBar.setVisibility(View.GONE);
        // No review hides the card.
        binding.ringAnimationLayout3.setVisibility(review == null ? View.GONE : View.VISIBLE);
        // An own review swaps llSegmentLayoutOfLineChart for ivActionScreen, which reopens the
        // reviews in edit mode. The rrbottomBar row appears only under another user's review.
        binding.llSegmentLayoutOfLineChart.setVisibility(ownReview ? View.GONE : View.VISIBLE);
        binding.ivActionScreen.setVisibility(ownReview ? View.VISIBLE : View.GONE);
        binding.rrbottomBar.setVisibility(review != null && !ownReview ? View.VISIBLE : View.GONE);
        if (review != null) {
            binding.tvGreaterObeseNameAC.setText(review.getUserName());
            // The timestamp is treated as milliseconds and formatted with the default date format.
            binding.tvActionScreenName1.setText(DateFormat.getDateInstance().format(new Date(review.getTimeStamp())));
            binding.ratingBar1.setRating(review.getUserRate());
            binding.tvGreaterGiffyNameAC.setText(review.getUserReview());
            AppUtils.loadImageUrl(this, review.getUserImageUrl(), binding.ivActionScreen1, R.drawable.user, true);
        }
    }

    /** Writing a review needs a sign-in; after one, the reviews open. */
    private void writeReview(View view) {
        if (isSignedIn()) {
            openRecipeReviews(false);
        } else {
            // After signing in, the callback runs openRecipeReviews(false).
            showLoginDialogIfNeeded(true, getString(R.string.sign_in_msg_review), null, true, true, false, new RecipeReviewLoginCallback(this, view, () -> openRecipeReviews(false)));
        }
    }

    void openRecipeReviews(boolean isEdit) {
        Intent intent = new Intent(this, RecipeReviewsActivity.class);
        intent.putExtra("term_id", recipe.getEntityId());
        intent.putExtra("term_name", recipe.getName());
        intent.putExtra("imageName", recipe.getVideoUrl());
        intent.putExtra("intent_for_review_edit", isEdit);
        // When this request returns, onActivityResult reloads the review if it was refreshed or
        // deleted.
        startActivityForResult(intent, 1888);
    }

    /** Reports the author of the latest review, after a sign-in; their reviews are hidden from then on. */
    private void reportReviewer() {
        Review review = latestReview;
        // Without a review or a network connection, nothing happens.
        if (review == null || !AppUtils.isNetworkAvailable(this, true)) {
            return;
        }
        if (!isSignedIn()) {
            // After signing in, reportReviewer runs again from the start, checks included.
            showLoginDialogIfNeeded(true, getString(R.string.sign_in_msg_review), null, true, true, false, new RecipeReviewLoginCallback(this, binding.ivActionScreenInside, this::reportReviewer));
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.report_user_confirm).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // One timestamp, taken when the user confirms, goes to both reportUser and
                    // ReportUserCallback.
                    long timeStamp = System.currentTimeMillis();
                    ProgressDialog progress = new ProgressDialog(this);
                    progress.setMessage(getString(R.string.loading_data));
                    progress.show();
                    FirestoreDataSync.reportUser(review.getUserId(), review.getBaseUserId(), timeStamp,
                            new ReportUserCallback(this, review.getUserId(), timeStamp, review.getBaseUserId(), this, progress));
                }).show();
    }

    /** The photo screen is written for a signed-in user; it opens after a sign-in. */
    private void openPhotoVideo() {
        if (!isSignedIn()) {
            // After signing in, openPhotoVideo runs again.
            showLoginDialogIfNeeded(true, null, null, true, true, false, new RecipeReviewLoginCallback(this, binding.l1, this::openPhotoVideo));
            return;
        }
        Intent intent = new Intent(this, RecipePhotoVideoActivity.class);
        intent.putExtra("term_id", recipe.getEntityId());
        intent.putExtra("term_name", recipe.getName());
        intent.putExtra("imageName", recipe.getVideoUrl());
        startActivityForResult(intent, 1889);
    }

    private void playVideo() {
        Intent intent = new Intent(this, YoutubePlayerActivity.class);
        intent.putExtra("bk_image_name", recipe.getTitle());
        intent.putExtra("bk_auto_play", true);
        startActivity(intent);
    }

    void openPremium() {
        AppUtils.openPlayStorePage(this, "com.ma.chefchili.premium");
    }

    void logFeatureUsage(Features feature) {
        AnalyticsTracker.getInstance(this).trackEvent("feature_usage", feature.name(), recipe.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1888 counts only with RESULT_OK and one of its two flags.
        if (requestCode == 1888 && resultCode == RESULT_OK && data != null
                && (data.getBooleanExtra("is_recipe_refreshed", false) || data.getBooleanExtra("is_recipe_review_deleted", false))) {
            loadLatestReview();
        } else if (requestCode == 1889 && data != null && data.getBooleanExtra("is_review_reported", false)) {
            refreshRecipeData(true);
        }
    }

    /** The callers read the favourite changes made here (recipe id → saved). */
    @Override
    public void finish() {
        Intent result = new Intent();
        // The list is returned on every finish, including back and closeScreen, with RESULT_OK
        // even when it is empty.
        result.putExtra("bk_recipe_fav_update_list", favouriteUpdates);
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        titleTimer.cancel();
        activeActivity = null;
        // Leaving the recipe here removes the counts listener and sends the final −1 before the
        // screen goes away.
        leaveRecipe();
        super.onDestroy();
    }

    /** Leaves the recipe (sign-out closes it before restarting the app). */
    public void closeScreen() {
        finish();
    }
}
