/*
 * Binds a RecyclerView grid of SearchCriteria recipe cards, each showing image, rating, title,
 * calories, a video badge, a favourite toggle and optional counters. When isContributeHidden is
 * false, one extra card after the last recipe uses a separate layout and view type. Tapping the
 * favourite toggle flips the recipe's enabled flag and adjusts its level count. It then pushes the
 * change to Firestore, to the hosting activity and, on a background thread, to the recipe store
 * before notifying the listener. The context is cast to RecipeListActivity, CentralizedActivity
 * and Activity, so it must be all three.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import app.centralized.CentralizedActivity;
import app.model.SearchCriteria;

import com.seltavik.cc.vitaminK.R;
import com.google.android.material.snackbar.Snackbar;

import app.res.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.EmailLinkCallback;
import callbacks.LoginCallback;
import callbacks.RecipeActionListener;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {

    private final Context context;

    /**
     * Index i holds the recipe for adapter position i. toggleFavourite changes these objects in
     * place, so later binds show the updated state.
     */
    private final ArrayList<SearchCriteria> recipes;
    private ArrayList<Integer> positions;
    private final boolean isPremium;
    private final boolean isContributeHidden;
    /**
     * Read from prefs through GlobalApplication.isPremium. Together with isPremium and isUnlocked
     * it decides whether the favourite icon is disabled for inactive recipes.
     */
    private final boolean isSubscribed;
    private final RecipeActionListener listener;
    private final String pictureCredit;
    /**
     * Captured once in the constructor, whereas toggleFavourite asks the activity again on every
     * tap.
     */
    private boolean showCounters;
    /**
     * Maps a recipe's entity id to the adapter position it was last bound at. Only recipes bound
     * so far are present, and getPositionMap hands out this same live map.
     */
    private Map<Integer, Integer> positionById;
    private final SharedPreferences prefs;
    /**
     * One instance is shared by every card, so all cards get the same height and margins.
     */
    private TableRow.LayoutParams itemLayoutParams;

    /**
     * True once the current time is past the stored "recipes_unlocked_till_time"; with no stored
     * value the default 0 makes it true.
     */
    private final boolean isUnlocked;

    public class RecipeViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CardView cardContainer;
        RelativeLayout edubankLayout;
        LinearLayout viewCountLayout;
        LinearLayout videoPlayLayout;
        TextView viewCountText;
        RatingBar ratingBar;
        TextView edubankCounter;
        TextView calorieText;
        TextView pictureCreditText;
        ImageView recipeImage;
        ImageView edubankIcon;
        TextView name;

        /**
         * title is looked up only for view type 0, so on the contribute card it stays null. On
         * recipe cards, title and name both point at the same R.id.name view.
         */
        public RecipeViewHolder(View itemView, final int IS_FAVOURITE) {
            super(itemView);
            if (IS_FAVOURITE == 0) {
                title = (TextView) itemView.findViewById(R.id.name);
            }
            name = (TextView) itemView.findViewById(R.id.name);
            recipeImage = (ImageView)  itemView.findViewById(R.id.recipe_image);
            cardContainer = itemView.findViewById(R.id.container_card_view);
            LinearLayout layoutMain = (LinearLayout) itemView.findViewById(R.id.layout_main);
            RelativeLayout layoutRecipeImage = (RelativeLayout) itemView.findViewById(R.id.layout_recipe_image);
            calorieText = itemView.findViewById(R.id.tv_calorie);
            RelativeLayout layoutEdubank = itemView.findViewById(R.id.layout_edubank);
            edubankIcon = itemView.findViewById(R.id.edubank);
            edubankCounter = itemView.findViewById(R.id.edubank_counter);
            edubankLayout = itemView.findViewById(R.id.edubank_layout);
            LinearLayout layoutRecipeDetail = (LinearLayout) itemView.findViewById(R.id.layout_recipe_detail);
            ratingBar = (RatingBar) itemView.findViewById(R.id.recipe_rating);
            LinearLayout layoutPictureCredit = (LinearLayout) itemView.findViewById(R.id.layout_picture_credit);
            pictureCreditText = itemView.findViewById(R.id.tv_picture_credit_by);
            viewCountLayout = itemView.findViewById(R.id.current_view_count_ll);
            viewCountText = itemView.findViewById(R.id.current_view_count);
            videoPlayLayout = itemView.findViewById(R.id.preparation_video_play);
        }
    }

    public RecipeAdapter(
            Context context,
            ArrayList<SearchCriteria> recipes,
            boolean isPremium,
            boolean isContributeHidden,
            SharedPreferences prefs,
            RecipeActionListener listener
    ) {
        this.context = context;
        this.recipes = recipes;
        this.isPremium = isPremium;
        this.isContributeHidden = isContributeHidden;
        this.listener = listener;
        this.prefs = prefs;

        isSubscribed = GlobalApplication.isPremium(prefs);
        // Evaluated once here, so a bind does not notice when the stored time is passed while the
        // adapter is alive.
        isUnlocked = System.currentTimeMillis() > prefs.getLong("recipes_unlocked_till_time", 0);
        pictureCredit = context.getResources().getString(R.string.picture_credit)
                + ": " + context.getResources().getString(R.string.edutainment_ventures);

        if (this.positions != null)
            this.positions.clear();

        this.positions = new ArrayList<>();
        // Throws ClassCastException unless the context is a RecipeListActivity.
        this.showCounters = ((RecipeListActivity) context).shouldShowCounters();
        this.itemLayoutParams = createLayoutParams();
        this.positionById = new HashMap<>();
    }

    /**
     * Sets width to match the parent and height to the grid cell size AppUtils computes for the
     * configured number of items per row.
     */
    private TableRow.LayoutParams createLayoutParams() {
        int sizeOfRecyclerViewInRow = (int) AppUtils.getGridItemSize((Activity) context, context.getResources()
                .getInteger(R.integer.recipe_list_grid_items_row));

        itemLayoutParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                sizeOfRecyclerViewInRow
        );

        // getDimension returns pixels, and dividing by density turns that back into the dp figure,
        // which is then used as a pixel margin. Example: a 20dp dimension at density 2.0 gives
        // 40px / 2 = 20px on each side.
        int margin = (int)(context.getResources().getDimension(R.dimen.margin_20_and_5) /
                context.getResources().getDisplayMetrics().density);

        itemLayoutParams.setMargins(margin, margin, margin, margin);

        return itemLayoutParams;
    }

    /**
     * Called from the favourite icon's click listener. Removing a favourite lowers the level by
     * one, and adding one raises it by one. Each branch updates the background, Firestore, the
     * activity's item value (-1 or +1) and shows a snackbar.
     */
    private void toggleFavourite(final int position, final RecipeViewHolder holder) {
        SearchCriteria criteria = recipes.get(position);
        if (criteria != null) {
            boolean isSaved;
            if (criteria.getEnabled()) {
                criteria.setEnabled(false);
                // The selected flag follows the enabled flag only while the activity currently
                // shows counters.
                if (((RecipeListActivity) context).shouldShowCounters())
                    criteria.setSelected(false);
                holder.edubankLayout.setBackground(DrawableUtils.getDrawable(context, R.drawable.edubank_layout_unselected_bg));
                FirestoreDataSync.removeFavourite(criteria.getEntityId());
                ((CentralizedActivity) context).setItemValue(criteria.getEntityId(), -1);
                Snackbar.make(holder.edubankIcon, R.string.successfully_removed_from_favourites, Snackbar.LENGTH_LONG).show();
                isSaved = false;
            } else {
                // The preference defaults to true, so the login prompt appears on the first
                // favourite ever added. The flag is cleared straight away, whatever the login
                // outcome, so the prompt is not shown again.
                if (prefs.getBoolean("first_item_favorited", true)) {
                    ((CentralizedActivity) context).showLoginDialogIfNeeded(
                            true, context.getString(R.string.sign_in_msg_edubank),
                            context.getString(R.string.skip_button_text), true,
                            true, false, new LoginCallback() {
                                @Override
                                public void onProgress(int startCount, int displayCount) {

                                }

                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                    AnalyticsTracker.getInstance(context).trackEvent("login_behaviour", "Firebase login", "from edubank");
                                }

                                @Override
                                public void start() {

                                }
                            });

                    prefs.edit().putBoolean("first_item_favorited", false).apply();
                }
                criteria.setEnabled(true);
                if (((RecipeListActivity) context).shouldShowCounters())
                    criteria.setSelected(true);
                holder.edubankLayout.setBackground(DrawableUtils.getDrawable(context, R.drawable.edubank_layout_selected_bg));
                FirestoreDataSync.addFavouriteRecipe(criteria, context.getString(R.string.app_name));
                ((CentralizedActivity) context).setItemValue(criteria.getEntityId(), 1);
                Snackbar.make(holder.edubankIcon, R.string.successfully_added_to_favourites, Snackbar.LENGTH_LONG)
                        .setAction(R.string.open_favourites, view -> openFavourites(view)).show();
                isSaved = true;
            }
            // Example: level 0 becomes 1 on save, and the counter shows the formatted 1; a later
            // remove brings it back to 0 and hides the counter.
            if (isSaved)
                criteria.setLevel(criteria.getLevel() + 1);
            else
                criteria.setLevel(criteria.getLevel() - 1);
            // Update the favourite counter
            if (((RecipeListActivity) context).shouldShowCounters() && criteria.getLevel() > 0)
                holder.edubankCounter.setVisibility(View.VISIBLE);
            else
                holder.edubankCounter.setVisibility(View.GONE);
            // A level that has gone negative is displayed as "0" instead of the negative number.
            holder.edubankCounter.setText(criteria.getLevel() >= 0 ? AppUtils.formatCount(criteria.getLevel()) : "0");

            // Sends only whether the recipe was saved or removed; both callbacks ignore the
            // result.
            FirestoreDataSync.updateFavouriteCount(criteria.getEntityId(), isSaved,
                new EmailLinkCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // DO nothing
                    }

                    @Override
                    public void onSuccess() {
                        // DO nothing
                    }
                });

            // A fresh single-thread executor runs syncFavourite off the UI thread. shutdown()
            // still lets the already submitted task finish before the thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> syncFavourite(criteria));
            executor.shutdown();
        }
    }

    /**
     * Reached from the snackbar's "open favourites" action after a recipe is added.
     */
    private void openFavourites(View view) {
        Intent intent = new Intent(context, RecipeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("recipe_from_parcelable",
                new RecipeFrom.RecipeFromBuilder("EduBank").build());
        bundle.putString("title", context.getString(R.string.edubank));
        bundle.putBoolean("fromFavorites", true);
        intent.putExtras(bundle);
        // After starting the new activity, the current activity's result is set to code 2 so its
        // caller can react.
        context.startActivity(intent);
        ((Activity) context).setResult(2);
    }

    /**
     * Runs on the executor thread from toggleFavourite, so listener.onFavouriteChanged is also
     * called off the UI thread.
     */
    private void syncFavourite(SearchCriteria baseContent) {
        GlobalApplication.getRecipeStore().setFlags(
                baseContent.getEntityId(),
                baseContent.getEnabled(),
                baseContent.getSelected()
        );

        listener.onFavouriteChanged();
    }

    /**
     * Routes taps on the surrounding layout to the icon, so both paths reach onFavouriteClick
     * through one listener.
     */
    private static void triggerClick(RecipeViewHolder holder, View v) {
        holder.edubankIcon.performClick();
    }

    private void onFavouriteClick(int position, RecipeViewHolder holder, View v) {
        toggleFavourite(position, holder);
    }

    private void onItemClick(RecipeViewHolder holder, int position, View v) {
        listener.onItemClick(holder.recipeImage, position);
    }

    public Map<Integer, Integer> getPositionMap() {
        return positionById;
    }

    @Override
    public void onBindViewHolder(final RecipeViewHolder holder, final int position) {
        // getItemCount() - 1 equals recipes.size() only when the contribute card is shown, which
        // matches the position getItemViewType marks as type 1.
        if (position == getItemCount() - 1 && !isContributeHidden) {
            holder.name
                    .setText(context.getResources().getString(R.string.contribute_add_text));
        } else {
            SearchCriteria recipeData = recipes.get(position);
            if (recipeData != null) {
                // Passes the fixed storage base URL together with the recipe's getVideoUrl value
                // to AppUtils.loadRecipeImage.
                AppUtils.loadRecipeImage(context, "https://storage.googleapis.com/sample_bucket/",
                        recipeData.getVideoUrl(), holder.recipeImage, false, null);
                try {
                    // The rating is parsed from the getImageUrl text, so "4.5" shows four and a
                    // half stars.
                    holder.ratingBar.setRating(Float.parseFloat(recipeData.getImageUrl()));
                }
                catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                    // Missing or non-numeric rating text falls back to AppUtils.randomInt(3,5), so the
                    // rating can change on every rebind.
                    holder.ratingBar.setRating(AppUtils.randomInt(3,5));
                }
                // Safe to dereference here because recipe rows are always view type 0, where title
                // is set.
                holder.title.setText(recipeData.getName());
                holder.pictureCreditText.setText(pictureCredit);
                try {
                    // Example: if formatCalories returns "250", the text becomes "250 " followed
                    // by the calorie unit string. A blank result, or any exception, leaves a
                    // single space instead.
                    String calorie = AppUtils.formatCalories(recipeData.getDistance());
                    if (calorie == null || calorie.trim().equalsIgnoreCase("")) {
                        calorie = " ";
                    } else
                        calorie = calorie + " " + context.getString(R.string.calorie_text_sort);

                    holder.calorieText.setText(calorie);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.calorieText.setText(" ");
                }
                // The video badge is shown whenever getTitle is non-null.
                holder.videoPlayLayout.setVisibility(recipes.get(position).getTitle() != null ? View.VISIBLE : View.GONE);
                holder.edubankLayout.setBackground(DrawableUtils.getDrawable(context, recipeData.getEnabled() ? R.drawable.edubank_layout_selected_bg : R.drawable.edubank_layout_unselected_bg));
                // Counters appear only for positive values. When hidden, the favourite counter
                // uses GONE and gives up its space, while the view-count layout uses INVISIBLE and
                // keeps its space.
                if (showCounters) {
                    // Update the favourite counter
                    if (recipeData.getLevel() > 0) {
                        holder.edubankCounter.setVisibility(View.VISIBLE);
                        holder.edubankCounter.setText(AppUtils.formatCount(recipeData.getLevel()));
                    } else {
                        holder.edubankCounter.setText("");
                        holder.edubankCounter.setVisibility(View.GONE);
                    }
                    //Update current view count
                    if (recipeData.getDepth() > 0) {
                        holder.viewCountLayout.setVisibility(View.VISIBLE);
                        holder.viewCountText.setText(AppUtils.formatCount(recipeData.getDepth()));
                    } else {
                        holder.viewCountLayout.setVisibility(View.INVISIBLE);
                        holder.viewCountText.setText("");
                    }
                } else {
                    holder.edubankCounter.setText("");
                    holder.edubankCounter.setVisibility(View.GONE);
                    holder.viewCountText.setText("");
                    holder.viewCountLayout.setVisibility(View.INVISIBLE);
                }

                // Listeners are reset on every bind, so a recycled holder always acts on the
                // position it was last bound to.
                holder.edubankLayout.setOnClickListener(v -> triggerClick(holder, v));

                holder.edubankIcon.setOnClickListener(v -> onFavouriteClick(position, holder, v));

                /* Adds lock or unlock functionality for recipes on recipe browsing. */
                if (context.getResources().getBoolean(R.bool.recipeEnable30_70) && !isSubscribed && !isPremium && isUnlocked && !recipeData.getActive()) {
                    holder.edubankIcon.setEnabled(false);
                } else
                    holder.edubankIcon.setEnabled(true);

                positionById.put(recipeData.getEntityId(), position);
            } else {
                // A null entry in the list only gets the default image.
                holder.recipeImage.setImageResource(R.drawable.default_image);
            }
        }

        // Applies to every card, including the contribute card. The null check covers layouts that
        // have no container_card_view.
        FrameLayout cardContainer = holder.cardContainer;
        if (cardContainer != null)
            cardContainer.setLayoutParams(itemLayoutParams);

        // Hands the recipe image view and the position to the listener, which the contribute card
        // also receives.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
    }

    /**
     * viewType 1 inflates the contribute layout and any other value inflates the recipe layout.
     * Views are inflated without a parent, and card size is applied later from itemLayoutParams at
     * bind time.
     */
    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            default:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.one_item_recipe_list_new, null, false);
                break;
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.one_item_contribute_image, null, false);
                break;
        }

        return new RecipeViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        // Example: with 10 recipes and the contribute card shown, the count is 11 and position 10
        // is the contribute card.
        return isContributeHidden ? recipes.size() : recipes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // recipes.size() is a valid position only when the contribute card is counted, so type 1
        // never appears otherwise.
        return position == recipes.size() ? 1 : 0;
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot rather than the recipe when the list
        // changes.
        return position;
    }
}
