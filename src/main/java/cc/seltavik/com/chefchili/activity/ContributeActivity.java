/*
 * Two sets of in-memory lists back the form. ingredients and its parallel ingredientNames are
 * edited directly. steps is rebuilt from method_desc by showSteps after every change; moveStep
 * edits it first, then writes it back. Both step list views share one adapter, so the smart and
 * own modes always show the same steps. Video picking copies the file into the cache on a
 * background thread. Contributing inserts the recipe in the background, reads back its id and then
 * uploads on the main thread. Every ending path goes through done, which clears method_desc and
 * finishes.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import app.centralized.CentralizedActivity;
import app.data.RecipeStore;
import app.databinding.ContributeRecipeBinding;
import app.model.RecipeShare;
import callbacks.VideoCompressionCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.ContributedRecipe;
import cc.seltavik.com.chefchili.services.UploadContributionToFirebaseService;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView;
import model.MethodStep;

/**
 * Contribute a recipe (opened from the drawer and the recipe list's contribute tile): its name,
 * servings and cooking time; its ingredients (name, quantity, unit, suggested from the module
 * database); its preparation steps, built from an action, an ingredient and a time (smart) or
 * typed (own), kept in RecipeDatabase's method_desc table and reordered by dragging; and an
 * optional video. Contribute saves it as a ContributedRecipe and uploads it with
 * UploadContributionToFirebaseService; the local copy is deleted once uploaded, otherwise it stays
 * and HomeActivity's PendingContributionUploadTask sends it on a later start.
 */
public class ContributeActivity extends CentralizedActivity {

    /**
     * Checked only in onActivityResult, to pick out the video chooser's result.
     */
    private static final int REQUEST_PICK_VIDEO = 1501;

    ContributeRecipeBinding binding;
    /**
     * Display strings such as "Rice - 2 cup", joined with newlines when the recipe is saved.
     */
    final ArrayList<String> ingredients = new ArrayList<>();
    /**
     * Mirrors the method_desc rows in order. Its positions are the ones passed to
     * deleteMethodDescription and updateMethodDescription.
     */
    final ArrayList<String> steps = new ArrayList<>();
    /** The ingredients' names, suggested for smart steps. */
    private final ArrayList<String> ingredientNames = new ArrayList<>();
    private RecipeDatabase recipeDatabase;
    private RowAdapter ingredientRows;
    private RowAdapter stepRows;
    /**
     * Adapter of the smart step's ingredient field; addIngredient and removeIngredient keep it
     * matched to ingredientNames.
     */
    private ArrayAdapter<String> stepIngredients;
    /**
     * Cache path of the copied video. It is null until a copy succeeds and becomes null again
     * after a failed copy.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.contribute_recipe);
        setTitle(R.string.nav_contribute_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupAdView();
        recipeDatabase = RecipeDatabase.getInstance(this);
        // method_desc is the scratch list of this contribution's steps.
        recipeDatabase.clearMethodDescriptions();

        // Each field gets its own adapter; only stepIngredients' adapter is kept, because it alone
        // changes later.
        suggest(binding.servings, Arrays.asList(getResources().getStringArray(R.array.contribute_servings_list)));
        suggest(binding.ingredientName, recipeDatabase.getIngredientNames());
        suggest(binding.ingredientQuantity, Arrays.asList(getResources().getStringArray(R.array.contribute_quantity_list)));
        suggest(binding.ingredientUnit, recipeDatabase.getUnits());
        suggest(binding.ingredientActions, recipeDatabase.getActionNames());
        suggest(binding.actionTime, Arrays.asList(getResources().getStringArray(R.array.contribute_time_list)));
        // Starts empty and grows as ingredients are added.
        stepIngredients = suggest(binding.contributedIngredients, new ArrayList<>());

        ingredientRows = new RowAdapter(this, ingredients, false, this::removeIngredient);
        binding.listIngredients.setAdapter(ingredientRows);
        // Deleting a step removes its stored row by position, then showSteps rebuilds steps from
        // the table so the list matches what is stored.
        stepRows = new RowAdapter(this, steps, true, position -> {
            recipeDatabase.deleteMethodDescription(position);
            showSteps();
        });
        // Both step list views share stepRows. The drag gesture starts only from a row's
        // row_handle view.
        for (DragNDropListView list : new DragNDropListView[]{binding.listMethod, binding.listOwnMethod}) {
            list.setAdapter(stepRows);
            list.setDragNDropHandler(R.id.row_handle);
            list.setOnItemDragNDropListener((parent, from, to) -> moveStep(from, to));
        }

        // Three controls open the preparation tab; only the ingredients button returns to the
        // first tab.
        binding.ingredientButton.setOnClickListener(v -> showMethod(false));
        binding.preparationButton.setOnClickListener(v -> showMethod(true));
        binding.editPreparationView.setOnClickListener(v -> showMethod(true));
        binding.continueButton.setOnClickListener(v -> showMethod(true));
        binding.addIngredientButton.setOnClickListener(v -> addIngredient());
        binding.preparationSmartEditSelector.setOnClickListener(v -> selectSmartEdit(true));
        binding.preparationOwnEditSelector.setOnClickListener(v -> selectSmartEdit(false));
        binding.addPreparationStepButton.setOnClickListener(v -> addSmartStep());
        binding.addOwnPreparationStepButton.setOnClickListener(v -> addStep(binding.editOwnPreparation.getText().toString()));
        binding.llSelectVideo.setOnClickListener(v -> pickVideo());
        binding.selectPreparationVideo.setOnClickListener(v -> pickVideo());
        binding.preparationVideoPlay.setOnClickListener(v -> playVideo());
        binding.contributeButton.setOnClickListener(v -> contribute());
        // Opens on the ingredients tab in smart mode. selectSmartEdit also calls showSteps, which
        // loads the method_desc table cleared just above, so the step lists start empty.
        showMethod(false);
        selectSmartEdit(true);
    }

    private ArrayAdapter<String> suggest(AutoCompleteTextView field, List<String> suggestions) {
        // The copy gives the adapter a list it can grow and shrink; lists from Arrays.asList are
        // fixed-size.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_view, new ArrayList<>(suggestions));
        field.setAdapter(adapter);
        return adapter;
    }

    /** The ingredients tab or the preparation tab, with its underline. */
    void showMethod(boolean method) {
        binding.ingredientsLayout.setVisibility(method ? View.GONE : View.VISIBLE);
        binding.methodLayout.setVisibility(method ? View.VISIBLE : View.GONE);
        // The visible tab gets the darker underline and the other the lighter one.
        binding.underlineIngredient.setBackgroundColor(method ? 0xFFDDDDDD : 0xFF888888);
        binding.underlinePreparation.setBackgroundColor(method ? 0xFF888888 : 0xFFDDDDDD);
        // Continue exists only on the ingredients tab, to move on to preparation.
        binding.continueButton.setVisibility(method ? View.GONE : View.VISIBLE);
    }

    void selectSmartEdit(boolean smart) {
        binding.preparationSmartEditLayout.setVisibility(smart ? View.VISIBLE : View.GONE);
        binding.preparationOwnEditLayout.setVisibility(smart ? View.GONE : View.VISIBLE);
        // The selected mode's card gets the tinted background and the other white.
        binding.preparationSmartEditSelector.setCardBackgroundColor(smart ? 0xFFFFF3E0 : 0xFFFFFFFF);
        binding.preparationOwnEditSelector.setCardBackgroundColor(smart ? 0xFFFFFFFF : 0xFFFFF3E0);
        // Refreshes the step lists, so the newly shown list is sized to its rows.
        showSteps();
    }

    /** Adds "name - quantity unit" (or just the name) to the ingredients. */
    void addIngredient() {
        String name = binding.ingredientName.getText().toString().trim();
        if (name.isEmpty()) {
            binding.ingredientName.setError(getString(R.string.contribute_ingredient_empty_msg));
            return;
        }
        // Example: quantity "2" and unit "cup" give "2 cup". Unit "g" alone gives " g", trimmed to
        // "g". Both empty give "", so only the name is stored.
        String amount = (binding.ingredientQuantity.getText().toString().trim() + " " + binding.ingredientUnit.getText().toString().trim()).trim();
        ingredients.add(amount.isEmpty() ? name : name + " - " + amount);
        // Added at the same index as ingredients, so a position in one list matches the other.
        ingredientNames.add(name);
        stepIngredients.add(name);
        binding.ingredientName.setText("");
        binding.ingredientQuantity.setText("");
        binding.ingredientUnit.setText("");
        ingredientRows.notifyDataSetChanged();
        fitHeight(binding.listIngredients);
    }

    void removeIngredient(int position) {
        ingredients.remove(position);
        // remove(position) returns the removed name, which is then dropped from the suggestions.
        // ArrayAdapter.remove drops the first equal entry, so a duplicate name loses one copy.
        stepIngredients.remove(ingredientNames.remove(position));
        ingredientRows.notifyDataSetChanged();
        fitHeight(binding.listIngredients);
    }

    /** "action ingredient for time"; the time may be left out. */
    private void addSmartStep() {
        String action = binding.ingredientActions.getText().toString().trim();
        String ingredient = binding.contributedIngredients.getText().toString().trim();
        String time = binding.actionTime.getText().toString().trim();
        // Action and ingredient are required; the time may be left out.
        if (action.isEmpty() || ingredient.isEmpty()) {
            AppUtils.showToast(this, R.string.contribute_step_empty_msg);
            return;
        }
        // Picks the two-argument format without a time and the three-argument format with one.
        addStep(time.isEmpty() ? getString(R.string.contribute_smart_step_short_format, action, ingredient)
                : getString(R.string.contribute_smart_step_format, action, ingredient, time));
        binding.ingredientActions.setText("");
        binding.contributedIngredients.setText("");
        binding.actionTime.setText("");
    }

    void addStep(String step) {
        // A blank or whitespace-only step is refused; a valid step is stored trimmed.
        if (step.trim().isEmpty()) {
            AppUtils.showToast(this, R.string.contribute_step_empty_msg);
            return;
        }
        recipeDatabase.insertMethodDescription(step.trim());
        // Clears the own-step field whichever mode added the step.
        binding.editOwnPreparation.setText("");
        showSteps();
    }

    /** Moves a step and rewrites the method_desc rows between the two positions in the new order. */
    void moveStep(int from, int to) {
        // Dropping a row back in place changes nothing and touches no rows.
        if (from == to) {
            return;
        }
        // Example: [A, B, C, D] moved from 0 to 2 becomes [B, C, A]+[D]. The loop rewrites rows 0
        // to 2 with B, C, A and leaves row 3 untouched.
        steps.add(to, steps.remove(from));
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            recipeDatabase.updateMethodDescription(i, steps.get(i));
        }
        // Reloads from the table so the list shows what was written.
        showSteps();
    }

    private void showSteps() {
        steps.clear();
        for (MethodStep step : recipeDatabase.getMethodDescriptions()) {
            steps.add(step.getDescription());
        }
        stepRows.notifyDataSetChanged();
        fitHeight(binding.listMethod);
        fitHeight(binding.listOwnMethod);
    }

    /** Lists sit in a ScrollView, so each is as tall as all of its rows. */
    private static void fitHeight(ListView list) {
        // Rows are measured at up to the screen width, with no height limit, so each row reports
        // its full wrapped height.
        int width = View.MeasureSpec.makeMeasureSpec(list.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            // Each row adds one divider, so n rows add n divider heights. An empty list ends at
            // height 0.
            height += row.getMeasuredHeight() + list.getDividerHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = height;
        list.setLayoutParams(params);
    }

    private void pickVideo() {
        // The user can pick from any app offering video; the choice comes back to
        // onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick is ignored, and any earlier video is kept.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri source = data.getData();
        // Copying and making the thumbnail stay off the main thread; the result is posted back
        // with runOnUiThread. Each pick creates its own single-thread executor.
        Executors.newSingleThreadExecutor().execute(() -> {
            ContributeFileInfo video = new ContributeFileInfo(copyToCache(source), "1");
            // No thumbnail is made when the copy failed.
            Bitmap thumbnail = video.filePath == null ? null : AppUtils.getVideoThumbnail(this, null, video.filePath);
            runOnUiThread(() -> showVideo(video, thumbnail));
        });
    }

    void showVideo(ContributeFileInfo video, Bitmap thumbnail) {
        // A failed copy sets this to null, even if an earlier video had been picked.
        videoPath = video.filePath;
        if (thumbnail != null) {
            binding.selectPreparationVideo.setImageBitmap(thumbnail);
        }
        // The play button shows only while a copied file exists, which is the only way playVideo
        // is reached.
        binding.preparationVideoPlay.setVisibility(videoPath != null ? View.VISIBLE : View.GONE);
    }

    /** The picked video copied into the cache, or null when it cannot be read. */
    private String copyToCache(Uri source) {
        // The millisecond timestamp keeps repeated picks from sharing a name; REPLACE_EXISTING
        // covers a clash within the same millisecond.
        File target = new File(getCacheDir(), "contribute_video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void playVideo() {
        startActivity(new Intent(this, VideoPlayer.class).putExtra("bk_media_url", Uri.fromFile(new File(videoPath)).toString()));
    }

    /** Saves the recipe locally, then uploads it; an empty name is refused. */
    void contribute() {
        String name = binding.recipeName.getText().toString().trim();
        if (name.isEmpty()) {
            binding.recipeName.setError(getString(R.string.contribute_name_empty_msg));
            AppUtils.showToast(this, R.string.contribute_name_empty_msg);
            return;
        }
        // Stops without saving when AppUtils refuses the contribution.
        if (!AppUtils.isContributionAllowed(this, getString(R.string.contribute_blocked_msg))) {
            return;
        }
        ContributedRecipe recipe = new ContributedRecipe();
        recipe.setName(name);
        recipe.setDateTime(AppUtils.formatDate(new Date(), true));
        // A local cache path, or null when no video is attached.
        recipe.setVideoUrl(videoPath);
        recipe.setIngredients(TextUtils.join("\n", ingredients));
        // Joined in the current list order, which is the order stored in method_desc.
        recipe.setSteps(TextUtils.join("\n", steps));
        // number keeps only the digits. For example, "4 people" gives 4, "1-2" gives 12 and ""
        // gives 0.
        recipe.setServings(number(binding.servings.getText().toString()));
        recipe.setCookingTime(number(binding.cookingTime.getText().toString()));
        recipe.setLanguage(getPrefs(this).getString("sp_selected_app_language_locale", "en"));
        // Disabled so a second tap cannot save the recipe twice. It is never re-enabled, because
        // every later path ends in done, which finishes the activity.
        binding.contributeButton.setEnabled(false);
        RecipeStore store = GlobalApplication.getRecipeStore();
        Executors.newSingleThreadExecutor().execute(() -> {
            // Saving and reading back both happen off the main thread.
            store.addContributed(recipe);
            List<ContributedRecipe> saved = store.getContributedRecipes();
            // The id is taken from the last stored recipe. This relies on that recipe being the
            // one just added.
            recipe.setId(saved.get(saved.size() - 1).getId());
            // Back on the main thread, because upload shows a dialog.
            runOnUiThread(() -> upload(recipe, store));
        });
    }

    private static int number(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void upload(ContributedRecipe recipe, RecipeStore store) {
        // Without a network the saved copy stays in the store, and the activity closes with the
        // pending message.
        if (!AppUtils.isNetworkAvailable(this)) {
            done(R.string.contribute_pending_msg);
            return;
        }
        RecipeShare share = new RecipeShare();
        share.setDescription("cc");
        share.setCategory("cc");
        share.setDateTime(recipe.getDateTime());
        share.setAppName(getString(R.string.app_name_english_sort));
        share.setAppId("787");
        share.setUserName(FirestoreDataSync.currentUserDisplayName(this));
        share.setEntityId(0);
        share.setEntityName(recipe.getName());
        share.setEntityVideoUrl(recipe.getVideoUrl());
        // The newline-joined ingredients are reformatted for the share.
        share.setIngredients(AppUtils.formatIngredients(recipe.getIngredients()));
        share.setPreparationSteps(recipe.getSteps());
        share.setServings(recipe.getServings());
        share.setCookingTime(recipe.getCookingTime());
        share.setLanguage(recipe.getLanguage());
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.uploading));
        // Not cancelable, so the user waits for the upload to complete or fail.
        progress.setCancelable(false);
        progress.show();
        // The share goes in as a one-item list.
        UploadContributionToFirebaseService.startUpload(this, new Intent(this, UploadContributionToFirebaseService.class),
                new ArrayList<>(Arrays.asList(share)), new VideoCompressionCallback() {
                    @Override
                    public void onUploadComplete() {
                        progress.dismiss();
                        // The local copy is removed on a background thread; done does not wait for
                        // that removal.
                        Executors.newSingleThreadExecutor().execute(() -> store.removeById(recipe.getId()));
                        done(R.string.contribute_success_msg);
                    }

                    @Override
                    public void onUploadFail(Exception error) {
                        progress.dismiss();
                        // A failed upload keeps the local copy and reports it as pending.
                        done(R.string.contribute_pending_msg);
                    }

                    // The remaining callbacks are left empty: no progress is shown beyond the
                    // dialog, and no compression step applies.
                    @Override
                    public void onUploadProgress(int percentage) {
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

    private void done(int messageId) {
        // Clears the scratch table, so the next contribution starts with no steps.
        recipeDatabase.clearMethodDescriptions();
        AppUtils.showToast(this, messageId);
        finish();
    }

    /** Rows of text with a delete button; step rows also show the drag handle. */
    private static class RowAdapter extends ArrayAdapter<String> {
        /**
         * Controls only whether the handle shows.
         */
        private final boolean draggable;
        private final IntConsumer onDelete;

        RowAdapter(Context context, List<String> rows, boolean draggable, IntConsumer onDelete) {
            super(context, R.layout.one_item_contribute_row, R.id.row_text, rows);
            this.draggable = draggable;
            this.onDelete = onDelete;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super fills row_text with the row's string, using the resource ids given in the
            // constructor.
            View row = super.getView(position, convertView, parent);
            row.findViewById(R.id.row_handle).setVisibility(draggable ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind, because rows are recycled. The captured
            // position is the one at bind time, and notifyDataSetChanged rebinds after each
            // change.
            row.findViewById(R.id.row_delete).setOnClickListener(v -> onDelete.accept(position));
            return row;
        }
    }

    /** A file picked for a contribution: its path and its kind. */
    public static class ContributeFileInfo {
        /**
         * Null when the copy into the cache failed.
         */
        public final String filePath;
        public final String fileType;

        public ContributeFileInfo(String filePath, String fileType) {
            this.filePath = filePath;
            this.fileType = fileType;
        }
    }
}
