/*
 * Drives a recipe grid in which each SearchCriteria becomes a card with its name and image,
 * optional calorie, favourite and view-count rows, and, when requested, a trailing view-all tile.
 * Binding loads the image remotely and fetches live view and favourite counts through
 * FirestoreDataSync when HomeActivity reports a Firebase login. For locked adapters it covers the
 * card with a blurred snapshot, taken in a posted capture. A favourite tap flips the entry's local
 * flags and syncs them to Firestore, the hosting CentralizedActivity and the recipe store, the
 * store on a background thread. All cards share one cached TableRow.LayoutParams.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.centralized.CentralizedActivity;
import app.model.SearchCriteria;
import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;
import com.google.android.material.snackbar.Snackbar;

import app.res.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.EmailLinkCallback;
import callbacks.HashMapCallback;
import app.listeners.ImageLoadCallback;
import callbacks.LoginCallback;
import app.callbacks.RecipeClickListener;

/**
 * Grid adapter for recipe cards. With showAllRecipes set, one extra view-all tile of view type 1
 * follows the last recipe and shows the total recipe count. Every other position maps one-to-one
 * onto recipes.
 */
public class RecipeCardAdapter extends RecyclerView.Adapter<RecipeCardAdapter.RecipeViewHolder> {

    private final Context context;
    private final ArrayList<SearchCriteria> recipes;
    private final LayoutInflater inflater;
    private final RecipeClickListener clickListener;
    /**
     * When true, every card is blurred and shows its lock, its favourite controls are disabled,
     * and onRecipeClick reports the blur overlay as the image view.
     */
    private final boolean locked;

    private final SharedPreferences prefs;
    private final boolean showCalories;
    private final boolean showAllRecipes;
    private final float blurAlpha;
    private TableRow.LayoutParams cardLayoutParams;
    /**
     * Total recipe count from RecipeDatabase, filled on a view-all bind that finds it 0.
     */
    private int cachedCount;

    /**
     * edubank controls whether the calorie, favourite and view-count rows are shown, and per
     * appends the trailing view-all tile. The context is later cast to HomeActivity,
     * CentralizedActivity and Activity, so it must be an instance of each or those casts throw
     * ClassCastException.
     */
    public RecipeCardAdapter(Context context, ArrayList<SearchCriteria> recipes, boolean edubank, boolean locked, boolean per, RecipeClickListener clickListener) {
        this.context = context;
        this.recipes = recipes;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.showCalories = edubank;
        // Holds the first_item_favorited flag that gates the one-time login prompt in
        // toggleFavourite.
        this.prefs = GlobalApplication.getPreferences(context);
        this.locked = locked;
        TypedValue value = new TypedValue();
        // The float read from this dimension resource is passed as the alpha argument to
        // AppUtils.blurBitmap.
        context.getResources().getValue(R.dimen.home_card_blur_alpha, value, true);
        this.blurAlpha = value.getFloat();
        this.showAllRecipes = per;
        this.cachedCount = 0;
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes;
        // Any view type other than 1 falls back to the ordinary recipe card layout.
        if (viewType == 0) {
            layoutRes = R.layout.one_item_home_cat_item;
        } else if (viewType == 1) {
            layoutRes = R.layout.one_item_home_cat_view_all_recipe;
        } else {
            layoutRes = R.layout.one_item_home_cat_item;
        }
        return new RecipeViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder h, int i) {
        // The click listener is set before the early return so the view-all tile is clickable too.
        // onRecipeClick reports that tile through its viewAllTile flag.
        h.itemView.setOnClickListener(v -> this.onRecipeClick(i, h, v));
        // With showAllRecipes, getItemCount() - 1 equals recipes.size(), the same position
        // getItemViewType maps to type 1. For example, 6 recipes give recipe cards at 0–5 and the
        // view-all tile at 6.
        boolean showAllTile = showAllRecipes && i == this.getItemCount() - 1;
        if (showAllTile) {
            // The tile returns before any recipes.get(i) call, which would be out of range at this
            // position.
            String countText = AppUtils.formatCompact(this.getTotalRecipeCount()) + " " +
                    this.context.getString(R.string.all_recipes_subtitle);
            // Only the name and the card size are set here. The tile layout's other views stay as
            // they were inflated.
            h.nameText.setText(countText);
            h.cardView.setLayoutParams(getCardLayoutParams());
            return;
        }

        // Normal cards index recipes directly, because the tile only ever sits after the last
        // recipe.
        h.nameText.setText(this.recipes.get(i).getName());
        // With showCalories off, the three stat rows are hidden and the video overlay's visibility
        // is not touched.
        if (!showCalories) {
            h.calorieLayout.setVisibility(View.GONE);
            h.favouriteLayout.setVisibility(View.GONE);
            h.viewCountLayout.setVisibility(View.GONE);
        } else {
            // Any exception while formatting clears the calorie text and leaves calorieLayout's
            // visibility as it was.
            try {
                String distance = AppUtils.formatCalories(this.recipes.get(i).getDistance());
                // An empty or whitespace-only formatted value shows a single space instead of a
                // bare unit label.
                String calorieString = (distance != null && !distance.trim().equalsIgnoreCase(""))
                        ? distance + " " + this.context.getString(R.string.calorie_text_sort) : " ";
                h.calorieText.setText(calorieString);
                h.calorieLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                h.calorieText.setText("");
            }
            h.favouriteLayout.setVisibility(View.VISIBLE);
            h.viewCountLayout.setVisibility(View.VISIBLE);
            // The counter starts hidden. Only loadViewCounts reveals it, and only once a positive
            // count arrives.
            h.favouriteCounter.setVisibility(View.GONE);
            // A context that is not a HomeActivity throws ClassCastException here.
            if (((HomeActivity) this.context).isFirebaseLogin()) {
                // Load current view and favourite counts
                this.loadViewCounts(i, h);
            } else {
                // When signed out, no counts are fetched. INVISIBLE keeps the view-count row's
                // space, so the card layout does not shift.
                h.favouriteCounter.setVisibility(View.GONE);
                h.viewCountLayout.setVisibility(View.INVISIBLE);
            }
            // A non-null title is what turns on the video play overlay.
            boolean hasVideo = this.recipes.get(i).getTitle() != null;
            h.videoPlayLayout.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        }
        // The background follows getEnabled, the local flag that toggleFavourite flips, so a
        // rebind matches the last toggle.
        int bgRes = this.recipes.get(i).getEnabled() ?
                R.drawable.edubank_layout_selected_bg : R.drawable.edubank_layout_unselected_bg;
        h.favouriteLayout.setBackground(DrawableUtils.getDrawable(this.context, bgRes));
        // Tapping the surrounding layout forwards to the button, so both paths end in
        // onFavouriteClick.
        h.favouriteLayout.setOnClickListener(v -> this.performEdubankClick(h, v));
        // i is captured at bind time and indexes recipes when the button is tapped.
        h.favouriteButton.setOnClickListener(v -> this.onFavouriteClick(i, h, v));
        // onImageLoaded blurs again once the picture is in place. The blur taken at bind time may
        // have captured the card before the image arrived.
        AppUtils.loadRecipeImage(this.context, "https://storage.googleapis.com/edutainment_ventures/",
                this.recipes.get(i).getVideoUrl(),
                h.recipeImage, false, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded() {
                        // Only locked adapters re-blur. locked is fixed for the adapter's whole
                        // life.
                        if (locked) {
                            blurWhenLaidOut(h.mainLayout, h.blurLayer);
                        }
                    }

                    @Override
                    public void onImageFailed() {
                    }
                });
        // Every card shares the single LayoutParams instance cached by getCardLayoutParams.
        h.cardView.setLayoutParams(this.getCardLayoutParams());
        // Locked cards cannot be favourited and are covered with a blurred snapshot. applyBlur
        // then hides mainLayout itself.
        if (locked) {
            h.favouriteLayout.setEnabled(false);
            h.favouriteButton.setEnabled(false);
            h.lockLayout.setVisibility(View.VISIBLE);
            h.blurLayer.setVisibility(View.VISIBLE);
            blurWhenLaidOut(h.mainLayout, h.blurLayer);
        } else {
            // An unlocked bind undoes everything a locked bind on the same recycled holder could
            // have changed: enabled controls, hidden lock and overlay, and a visible main layout.
            h.favouriteLayout.setEnabled(true);
            h.favouriteButton.setEnabled(true);
            h.lockLayout.setVisibility(View.GONE);
            h.blurLayer.setVisibility(View.INVISIBLE);
            h.mainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // With showAllRecipes there is one extra item for the trailing tile, so 6 recipes give 7
        // items.
        int count = this.recipes.size();
        return this.showAllRecipes ? (count + 1) : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position recipes.size() exists only when the extra tile is appended.
        return (this.showAllRecipes && position == this.recipes.size()) ? 1 : 0;
    }

    /**
     * Redraws one card, for example after its favourite mark or title changed.
     */
    public void refreshItem(int position) {
        // notifyItemChanged makes the RecyclerView rebind that position, which runs the image load
        // and the count lookup again.
        notifyItemChanged(position);
    }

    private void onFavouriteClick(int i, RecipeViewHolder h, View v) {
        // The entry is looked up by the captured index when the tap happens.
        this.toggleFavourite(this.recipes.get(i), h);
    }

    private void onRecipeClick(int i, RecipeViewHolder h, View v) {
        // The same test getItemViewType uses, so it is true only for the trailing tile.
        boolean viewAllTile = this.showAllRecipes && i == this.recipes.size();
        // Locked cards report the blur overlay, which is what shows in place of the card's content
        // once applyBlur has run.
        View imageView = this.locked ? h.blurLayer : h.recipeImage;
        // When viewAllTile is true, i equals recipes.size() and indexes no recipe.
        this.clickListener.onRecipeClick(imageView, i, viewAllTile);
    }

    /**
     * Toggle favourite state for a recipe: updates local state, the synced favourites and the favourite count.
     */
    private void toggleFavourite(SearchCriteria criteria, RecipeViewHolder h) {
        // A null entry is ignored with no UI change.
        if (criteria == null) return;
        boolean isSelected = false;
        // getEnabled is the local favourite flag. setSelected only changes while logged in, so the
        // two flags can differ for signed-out users, and syncFavourite passes both.
        if (criteria.getEnabled()) {
            // remove from favourites
            criteria.setEnabled(false);
            if (((HomeActivity) this.context).isFirebaseLogin()) {
                criteria.setSelected(false);
            }
            h.favouriteLayout.setBackground(DrawableUtils.getDrawable(this.context, R.drawable.edubank_layout_unselected_bg));
            // Removal goes to Firestore by entity id only, and the hosting activity records -1 for
            // that id.
            FirestoreDataSync.removeFavourite(criteria.getEntityId());
            ((CentralizedActivity) this.context).setItemValue(criteria.getEntityId(), -1);
            Snackbar.make(h.favouriteButton, R.string.successfully_removed_from_favourites,
                    com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
        } else {
            // add to favourites
            if (this.prefs.getBoolean("first_item_favorited", true)) {
                ((CentralizedActivity) this.context).showLoginDialogIfNeeded(
                        true,
                        this.context.getString(R.string.sign_in_msg_edubank),
                        this.context.getString(R.string.skip_button_text),
                        true, true, false,
                        new LoginCallback() {
                            @Override
                            public void start() {
                            }

                            @Override
                            public void onProgress(int p, int m) {
                            }

                            @Override
                            public void onSuccess() {
                                AnalyticsTracker.getInstance(context).trackEvent("login_behaviour",
                                        "Firebase login", "from edubank");
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                // Cleared after the first add, so the login prompt is offered only once. The
                // default of true means a fresh install gets the prompt.
                this.prefs.edit().putBoolean("first_item_favorited", false).apply();
            }
            // The add continues at once and does not wait for the result of the login dialog.
            criteria.setEnabled(true);
            if (((HomeActivity) this.context).isFirebaseLogin()) {
                criteria.setSelected(true);
            }
            h.favouriteLayout.setBackground(DrawableUtils.getDrawable(this.context, R.drawable.edubank_layout_selected_bg));
            // The add sends the whole entry plus the app name, whereas removal sends only the
            // entity id.
            FirestoreDataSync.addFavouriteRecipe(criteria, this.context.getString(R.string.app_name));
            ((CentralizedActivity) this.context).setItemValue(criteria.getEntityId(), 1);
            Snackbar.make(h.favouriteButton, R.string.successfully_added_to_favourites,
                    com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
            // isSelected stays false on the removal path, so updateFavouriteCount receives the new
            // favourite state.
            isSelected = true;
        }
        // update the favourites count for the recipe
        FirestoreDataSync.updateFavouriteCount(criteria.getEntityId(), isSelected, new EmailLinkCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        // Runs after both flags are set, so the background task reads the new state. Each toggle
        // creates its own single-thread executor, which ends once its task has run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> syncFavourite(criteria));
        executor.shutdown();
        // This cast is guarded by instanceof, unlike the unconditional HomeActivity casts earlier
        // in this method.
        if (this.context instanceof HomeActivity) {
            ((HomeActivity) this.context).applyPendingMarksAll();
        }
    }

    /**
     * Called from a background thread and reads both flags from the entry.
     */
    private static void syncFavourite(SearchCriteria sc) {
        GlobalApplication.getRecipeStore()
                .setFlags(sc.getEntityId(), sc.getEnabled(), sc.getSelected());
    }

    /**
     * Captures the card into a bitmap, blurs it into the overlay image, then hides the original
     * view 5 ms later so the overlay shows in its place. Any exception, such as a zero-size view
     * rejected by Bitmap.createBitmap, is printed and leaves the card unblurred.
     */
    private void applyBlur(View viewToBlur, ImageView imView) {
        try {
            // A scale of 1.0 captures the view at its full laid-out size.
            Bitmap bitmap = this.captureViewBitmap(viewToBlur, 1.0F);
            Bitmap blurredBitmap = AppUtils.blurBitmap(this.context, bitmap, this.blurAlpha);
            imView.setImageBitmap(blurredBitmap);
            // new Handler() binds to the calling thread's looper, which is the main thread because
            // this runs from View.post.
            new Handler().postDelayed(() -> hideView(viewToBlur), 5L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void hideView(View v) {
        // INVISIBLE rather than GONE, so the card keeps its measured size.
        v.setVisibility(View.INVISIBLE);
    }

    /**
     * Called both at bind time and from onImageLoaded, so a locked card can be captured and
     * blurred twice.
     */
    private void blurWhenLaidOut(final View v, final ImageView imView) {
        // Posting defers the capture until after the pending layout pass, so getWidth and
        // getHeight reflect the laid-out size.
        v.post(() -> this.applyBlur(v, imView));
    }

    /**
     * scale scales both the bitmap size and the drawing. For example, a 300x400 view at 0.5 gives a
     * 150x200 bitmap. ARGB_4444 stores 2 bytes per pixel.
     */
    private Bitmap captureViewBitmap(View view, float scale) {
        // The int casts truncate. For example, a 301-pixel width at scale 0.5 gives 150.
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getWidth() * scale),
                (int) (view.getHeight() * scale), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.preScale(scale, scale);
        // Scaling the canvas by the same factor makes view.draw fill exactly the scaled bitmap.
        canvas.setMatrix(matrix);
        // draw renders the view and its children as they currently are, without a new layout pass.
        view.draw(canvas);
        return bitmap;
    }

    private void loadViewCounts(int i, RecipeViewHolder h) {
        // The counters are cleared first so a recycled holder does not show the previous recipe's
        // numbers while the lookup is pending.
        h.viewCountText.setText("");
        h.viewCountLayout.setVisibility(View.INVISIBLE);
        h.favouriteCounter.setText("");
        h.favouriteCounter.setVisibility(View.GONE);
        // The lookup uses the entity id of the recipe bound at i. The callback writes straight
        // into this holder's views.
        FirestoreDataSync.listenRecipe(null, this.recipes.get(i).getEntityId(), new HashMapCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
                // A null map clears both counters the same way a failure does.
                if (map != null) {
                    try {
                        // A missing key counts as 0. A value that is not an Integer throws
                        // ClassCastException, which is caught below and hides the row.
                        int recipeCount = map.get("current_recipe_view_count") != null
                                ? (Integer) map.get("current_recipe_view_count") : 0;
                        // A zero count hides the row with INVISIBLE, so it keeps its space rather
                        // than showing "0".
                        if (recipeCount > 0) {
                            h.viewCountLayout.setVisibility(View.VISIBLE);
                            h.viewCountText.setText(AppUtils.formatCount(recipeCount));
                        } else {
                            h.viewCountLayout.setVisibility(View.INVISIBLE);
                            h.viewCountText.setText("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        h.viewCountLayout.setVisibility(View.INVISIBLE);
                        h.viewCountText.setText("");
                    }
                    // This has its own try block, so a bad view count does not stop the favourite
                    // count from showing.
                    try {
                        int favCount = map.get("favourite_count") != null
                                ? (Integer) map.get("favourite_count") : 0;
                        // The favourite counter uses GONE instead, so unlike the view count it
                        // gives up its space.
                        if (favCount > 0) {
                            h.favouriteCounter.setVisibility(View.VISIBLE);
                            h.favouriteCounter.setText(AppUtils.formatCount(favCount) + " ");
                        } else {
                            h.favouriteCounter.setVisibility(View.GONE);
                            h.favouriteCounter.setText("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        h.favouriteCounter.setVisibility(View.GONE);
                        h.favouriteCounter.setText("");
                    }
                } else {
                    h.viewCountLayout.setVisibility(View.INVISIBLE);
                    h.viewCountText.setText("");
                    h.favouriteCounter.setText("");
                    h.favouriteCounter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // On failure, both counters are left blank and hidden, as if no counts existed.
                h.viewCountLayout.setVisibility(View.INVISIBLE);
                h.viewCountText.setText("");
                h.favouriteCounter.setText("");
                h.favouriteCounter.setVisibility(View.GONE);
            }
        });
    }

    private int getTotalRecipeCount() {
        // 0 also means "not loaded", so an empty database is queried again on every bind of the
        // view-all tile.
        if (this.cachedCount == 0) {
            // countRecipes runs on the thread that binds the tile.
            this.cachedCount = RecipeDatabase.getInstance(this.context).countRecipes();
        }
        return this.cachedCount;
    }

    private void performEdubankClick(RecipeViewHolder h, View v) {
        // performClick runs the button's own listener, so tapping the layout and tapping the
        // button share one toggle path.
        h.favouriteButton.performClick();
    }

    /**
     * Built once and reused for every card, so the column count and grid size are read only on the
     * first call.
     */
    private TableRow.LayoutParams getCardLayoutParams() {
        if (this.cardLayoutParams == null) {
            int columns = this.context.getResources()
                    .getInteger(R.integer.home_recipe_list_grid_items_row);
            double itemSize = AppUtils.getGridItemSize((Activity) this.context, columns);
            // For example, an itemSize of 333 gives a 300 x 432 px card.
            int width = (int) (itemSize / 1.11D);
            int height = (int) (itemSize * 1.3D);
            this.cardLayoutParams = new TableRow.LayoutParams(width, height);
            // for spaces between views
            int spacePx = (int) (this.context.getResources().getDimension(R.dimen.margin_10_and_5)
                    / this.context.getResources().getDisplayMetrics().density);
            // getDimension returns pixels, and the value is divided by the display density. For
            // example, 20 px at density 2.0 gives a 10 px margin on each side.
            this.cardLayoutParams.setMargins(spacePx, spacePx, spacePx, spacePx);
        }
        return this.cardLayoutParams;
    }

    /**
     * One holder type serves both layouts. Ids absent from a layout leave null fields, and the
     * view-all tile only touches nameText and cardView.
     */
    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        TextView favouriteCounter;
        TextView nameText;
        TextView calorieText;
        TextView viewCountText;
        LinearLayout viewCountLayout;
        LinearLayout favouriteLayout;
        ImageView recipeImage;
        RelativeLayout calorieLayout;
        ImageView favouriteButton;
        /**
         * Shows the blurred snapshot of the card on locked cards.
         */
        ImageView blurLayer;
        /**
         * On locked cards this layout is captured for the blur and then hidden.
         */
        LinearLayout mainLayout;
        /**
         * Visible only on locked cards.
         */
        LinearLayout lockLayout;
        CardView cardView;
        LinearLayout videoPlayLayout;   // Video play overlay

        public RecipeViewHolder(View itemView) {
            super(itemView);
            this.recipeImage = itemView.findViewById(R.id.recipe_image);
            this.favouriteButton = itemView.findViewById(R.id.edubank);
            this.favouriteCounter = itemView.findViewById(R.id.edubank_counter);
            this.favouriteLayout = itemView.findViewById(R.id.edubank_layout);
            this.nameText = itemView.findViewById(R.id.name);
            this.cardView = itemView.findViewById(R.id.container_card_view);
            this.viewCountLayout = itemView.findViewById(R.id.current_view_count_ll);
            this.viewCountText = itemView.findViewById(R.id.current_view_count);
            this.calorieText = itemView.findViewById(R.id.tv_calorie);
            this.calorieLayout = itemView.findViewById(R.id.ll_calorie);
            this.blurLayer = itemView.findViewById(R.id.blur_layer);
            this.mainLayout = itemView.findViewById(R.id.layout_main);
            this.lockLayout = itemView.findViewById(R.id.lock_ll);
            this.videoPlayLayout = itemView.findViewById(R.id.preparation_video_play);
        }
    }

}
