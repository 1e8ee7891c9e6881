/*
 * Builds a shopping list in one expandable list with two tabs. Mode 1 (flat, the default) shows
 * each record from getPendingRecords with the records found for its group. Mode 0 (grouped) shows
 * each record from getRecords with the records found by its alt text, merging entries that share a
 * duration into one entry with a combined quantity. Each load runs in an AsyncTask: doInBackground
 * fills the header list and child map fields for that mode, and onPostExecute passes them to
 * showFlatList or showGroupedList on the main thread. Tab clicks replace those fields with empty
 * collections before reloading, because the loaders only append.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import app.adapters.FlatListAdapter;
import app.adapters.GroupedListAdapter;
import app.centralized.CentralizedActivity;
import app.databinding.ShoppingBinding;
import app.model.MediaItem;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingListActivity extends CentralizedActivity {

    private ShoppingBinding binding;
    /**
     * 0 selects the grouped view and 1 the flat view; any other value makes updateTabStyles and
     * loadList do nothing.
     */
    private int listMode;
    /**
     * groupedHeaders and groupedChildren back the grouped view; flatHeaders and flatChildren back
     * the flat view.
     */
    private List<MediaItem> groupedHeaders;
    private HashMap<MediaItem, List<MediaItem>> groupedChildren;
    private List<MediaItem> flatHeaders;
    private HashMap<MediaItem, List<MediaItem>> flatChildren;
    /**
     * Set during grouped merging when a merged entry involves an "as required" or "as per taste"
     * caption and a nonzero quantity; showGroupedList shows tvAsRequired from it, and only a
     * grouped tab click clears it.
     */
    private boolean isAsRequired;
    /**
     * Set in the same case as isAsRequired, but read and cleared once the entry at i has been
     * scanned, so it marks only that entry with "*".
     */
    private boolean isCaptionAsRequired;

    /**
     * Starts in flat mode with empty collections, which the first load started by setupViews
     * appends to.
     */
    public ShoppingListActivity() {
        this.listMode = 1;
        this.groupedHeaders = new ArrayList();
        this.groupedChildren = new HashMap();
        this.flatHeaders = new ArrayList();
        this.flatChildren = new HashMap();
        this.isAsRequired = false;
        this.isCaptionAsRequired = false;
    }

    private void initBinding() {
        // Every method that touches binding depends on this having run, so onCreate calls it
        // before setupViews.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_shopping);
    }

    /**
     * Runs 100 ms after showLoading. It hides the progress bar only if it is visible, but always
     * restores the list opacity that showLoading dimmed to 0.5.
     */
    private void hideLoading() {
        ProgressBar progressBar = this.binding.progressBar;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            this.binding.progressBar.setAlpha(0.0f);
            this.binding.progressBar.setVisibility(View.GONE);
        }
        this.binding.expandableList.setAlpha(1.0f);
    }

    private void setupViews() {
        // Ad setup failures are printed and ignored, so the list still loads.
        if (!GlobalApplication.isAdFree(this.getPrefs(this))) {
            try {
                this.setupAdView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.setupHomeToolbar(this.getString(R.string.shopping_list), true, null, null);
        this.listMode = 1;
        this.updateTabStyles(1);
        // The first load starts before the tab listeners are bound, so a click can only switch
        // away from a mode that is already loading.
        this.loadList(this.listMode);
        this.bindTabClicks();
    }

    /**
     * Returns true after restarting the app and finishing when the refreshed session state is 0;
     * onCreate then returns without setting the layout.
     */
    private boolean checkLaunchState() {
        AppSessionUtils.refreshState();
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(this);
            this.finish();
            return true;
        }
        return false;
    }

    private void loadGroupedData() {
        // Each record here becomes a header, and its children are the records findRecordsByName
        // returns for its alt text.
        List<MediaItem> primaryKeyList = GlobalApplication.getPlanStore().getRecords();
        if (primaryKeyList.size() > 0) {
            for (int n = 0; n < primaryKeyList.size(); n++) {
                this.groupedHeaders.add(primaryKeyList.get(n));
                List<MediaItem> list = new ArrayList();
                List<MediaItem> mediaList1 = GlobalApplication.getPlanStore().findRecordsByName(primaryKeyList.get(n).getAltText());
                // With one match or none, the else branch copies the records unchanged apart from
                // title formatting and comma-to-dot conversion.
                if (mediaList1.size() > 1) {
                    // Rounds up to at most two decimals, so 1.234 becomes "1.24" and 150.0 becomes
                    // "150". The result is passed through getNumberDot in case the locale writes a
                    // decimal comma.
                    final DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    decimalFormat.setRoundingMode(RoundingMode.UP);
                    // i is the entry being built; caption walks the later entries and removes each
                    // one merged into i.
                    int i = 0;
                    // Merges later entries of the same item into the entry at i, then adds the merged entry
                    while (i < mediaList1.size()) {
                        int num = i + 1;
                        int caption = num;
                        while (true) {
                            try {
                                // The scan for i is over. Entry i is marked if needed and copied
                                // into the child list, and i moves to the next entry still in the
                                // list.
                                if (caption >= mediaList1.size()) {
                                    if (this.isCaptionAsRequired) {
                                        this.isCaptionAsRequired = false;
                                        // A nonzero quantity gets a trailing "*", for example "3"
                                        // becomes "3*". getNumberDot keeps the "*" because it only
                                        // trims and swaps commas.
                                        if (!this.getNumberDot(mediaList1.get(i).getSourceUrl()).trim().equalsIgnoreCase("0.0") && !this.getNumberDot(mediaList1.get(i).getSourceUrl()).trim().equalsIgnoreCase("0")) {
                                            try {
                                                String marked = decimalFormat.format(Double.valueOf(this.getNumberDot(mediaList1.get(i).getSourceUrl()))) + "*";
                                                mediaList1.get(i).setSourceUrl(this.getNumberDot(marked));
                                            } catch (NumberFormatException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                    list.add(new MediaItem(mediaList1.get(i).getHeight(), AppUtils.formatTitle(mediaList1.get(i).getFileName(), " "), mediaList1.get(i).getDuration(), AppUtils.formatTitle(mediaList1.get(i).getThumbnailUrl(), " "), this.getNumberDot(mediaList1.get(i).getSourceUrl()), mediaList1.get(i).getSizeBytes(), mediaList1.get(i).getCaption(), mediaList1.get(i).getPosition(), mediaList1.get(i).getAltText(), mediaList1.get(i).getMediaType()));
                                    i = num;
                                    break;
                                }
                                // Only entries with the same duration as i are merged; all others
                                // stay in the list and are handled later in their own turn as i.
                                if (mediaList1.get(i).getDuration() == mediaList1.get(caption).getDuration()) {
                                    // For different captions, each quantity is scaled by the
                                    // factor getGramEquivalent returns for its caption.
                                    if (!mediaList1.get(i).getCaption().equalsIgnoreCase(mediaList1.get(caption).getCaption())) {
                                        String factor = RecipeDatabase.getInstance(this).getGramEquivalent(mediaList1.get(i).getCaption());
                                        String otherFactor = RecipeDatabase.getInstance(this).getGramEquivalent(mediaList1.get(caption).getCaption());
                                        int sizeBytes = mediaList1.get(i).getSizeBytes();
                                        int otherSizeBytes = mediaList1.get(caption).getSizeBytes();
                                        String quantity;
                                        // For equal sizeBytes, quantities "2" and "100" with
                                        // factors "240" and "1" give 2*240 + 100*1 = 580.0,
                                        // formatted as "580". A nonzero result then sets i's
                                        // caption to "g".
                                        if (sizeBytes == otherSizeBytes) {
                                            try {
                                                // Converts both quantities with their unit factors before adding them
                                                quantity = String.valueOf(Double.valueOf(this.getNumberDot(mediaList1.get(i).getSourceUrl())).doubleValue() * Double.valueOf(this.getNumberDot(factor)).doubleValue() + Double.valueOf(this.getNumberDot(mediaList1.get(caption).getSourceUrl())).doubleValue() * Double.valueOf(this.getNumberDot(otherFactor)).doubleValue());
                                            } catch (NumberFormatException ex) {
                                                ex.printStackTrace();
                                                quantity = null;
                                            }
                                            if (quantity != null) {
                                                quantity = this.getNumberDot(decimalFormat.format(Double.valueOf(quantity)));
                                            }
                                            // Copying the marker to the entry being removed keeps
                                            // it visible to the check below after i's caption is
                                            // replaced with "g".
                                            if (mediaList1.get(i).getCaption().equalsIgnoreCase("as required") || mediaList1.get(i).getCaption().equalsIgnoreCase("as per taste")) {
                                                mediaList1.get(caption).setCaption("as required");
                                            }
                                            if (quantity != null && !quantity.trim().equalsIgnoreCase("0.0") && !quantity.trim().equalsIgnoreCase("0")) {
                                                mediaList1.get(i).setCaption("g");
                                            }
                                        } else if (mediaList1.get(i).getSizeBytes() == 1 && mediaList1.get(caption).getSizeBytes() != 1) {
                                            quantity = this.getNumberDot(mediaList1.get(caption).getSourceUrl());
                                            mediaList1.get(i).setSizeBytes(0);
                                            mediaList1.get(i).setCaption(mediaList1.get(caption).getCaption());
                                            mediaList1.get(i).setSizeBytes(0);
                                        } else if (mediaList1.get(i).getSizeBytes() != 1 && mediaList1.get(caption).getSizeBytes() == 1) {
                                            quantity = this.getNumberDot(mediaList1.get(i).getSourceUrl());
                                        } else {
                                            quantity = null;
                                        }
                                        if ((mediaList1.get(i).getCaption().equalsIgnoreCase("as required") || mediaList1.get(caption).getCaption().equalsIgnoreCase("as required") || mediaList1.get(i).getCaption().equalsIgnoreCase("as per taste") || mediaList1.get(caption).getCaption().equalsIgnoreCase("as per taste"))
                                                && quantity != null && !quantity.trim().equalsIgnoreCase("0.0")) {
                                            this.isAsRequired = true;
                                            this.isCaptionAsRequired = true;
                                        }
                                        // Removing the merged entry shifts the next one into index
                                        // caption, so decrementing here makes the caption++ below
                                        // revisit that index.
                                        mediaList1.get(i).setSourceUrl((quantity == null) ? null : decimalFormat.format(Double.valueOf(this.getNumberDot(quantity))));
                                        mediaList1.remove(caption);
                                        --caption;
                                    } else {
                                        String quantity;
                                        // Same caption and sizeBytes add directly: "100" and "50"
                                        // give 150.0, stored as "150".
                                        if (mediaList1.get(i).getSizeBytes() == mediaList1.get(caption).getSizeBytes()) {
                                            quantity = String.valueOf(Double.valueOf(this.getNumberDot(mediaList1.get(i).getSourceUrl())).doubleValue() + Double.valueOf(this.getNumberDot(mediaList1.get(caption).getSourceUrl())).doubleValue());
                                        } else if (mediaList1.get(i).getSizeBytes() == 1 && mediaList1.get(caption).getSizeBytes() != 1) {
                                            quantity = this.getNumberDot(mediaList1.get(caption).getSourceUrl());
                                            mediaList1.get(i).setSizeBytes(0);
                                        } else if (mediaList1.get(i).getSizeBytes() != 1 && mediaList1.get(caption).getSizeBytes() == 1) {
                                            quantity = this.getNumberDot(mediaList1.get(i).getSourceUrl());
                                        } else {
                                            quantity = null;
                                        }
                                        mediaList1.get(i).setSourceUrl((quantity == null) ? null : decimalFormat.format(Double.valueOf(this.getNumberDot(quantity))));
                                        mediaList1.remove(caption);
                                        --caption;
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception during merging ends the scan for the entry at i:
                                // the branch above adds it as merged so far, and the entries not
                                // merged into it are taken on their own.
                                ex.printStackTrace();
                                // If the exception came from the end-of-scan branch, i simply
                                // advances.
                                if (caption >= mediaList1.size()) {
                                    i = num;
                                    break;
                                }
                                // Otherwise caption becomes size-1 and the caption++ below makes
                                // it equal to size, so the next pass runs the end-of-scan branch
                                // for i.
                                caption = mediaList1.size() - 1;
                            }
                            caption++;
                        }
                    }
                    // Maps the header to the merged children; entries removed from mediaList1
                    // appear only through the entry they were merged into.
                    this.groupedChildren.put(primaryKeyList.get(n), list);
                } else {
                    for (final MediaItem groupItem : mediaList1) {
                        list.add(new MediaItem(groupItem.getHeight(), AppUtils.formatTitle(groupItem.getFileName(), " "), groupItem.getDuration(), AppUtils.formatTitle(groupItem.getThumbnailUrl(), " "), this.getNumberDot(groupItem.getSourceUrl()), groupItem.getSizeBytes(), groupItem.getCaption(), groupItem.getPosition(), groupItem.getAltText(), groupItem.getMediaType()));
                    }
                    this.groupedChildren.put(primaryKeyList.get(n), list);
                }
            }
        }
    }

    private void loadFlatData() {
        // Flat children come from findRecordsForGroup with the header's height and are copied
        // without merging.
        List<MediaItem> primaryKeyList = GlobalApplication.getPlanStore().getPendingRecords();
        if (primaryKeyList.size() > 0) {
            for (final MediaItem mediaItem : primaryKeyList) {
                this.flatHeaders.add(mediaItem);
                final List<MediaItem> list = new ArrayList();
                for (final MediaItem groupItem : GlobalApplication.getPlanStore().findRecordsForGroup(mediaItem.getHeight())) {
                    // This seven-argument constructor leaves out position, alt text and media
                    // type, which the grouped copies include.
                    list.add(new MediaItem(groupItem.getHeight(), AppUtils.formatTitle(groupItem.getFileName(), " "), groupItem.getDuration(), AppUtils.formatTitle(groupItem.getThumbnailUrl(), " "), this.getNumberDot(groupItem.getSourceUrl()), groupItem.getSizeBytes(), groupItem.getCaption()));
                }
                this.flatChildren.put(mediaItem, list);
            }
        }
    }

    /**
     * Returns null for null or blank input; otherwise trims and turns commas into dots, so " 1,5 "
     * becomes "1.5". The quantity code relies on this before calling Double.valueOf.
     */
    private String getNumberDot(String replace) {
        try {
            if (replace != null && !replace.trim().equalsIgnoreCase("")) {
                replace = replace.trim().replace(",", ".");
                return replace;
            }
            replace = null;
        } catch (Exception e) {
            replace = null;
            e.printStackTrace();
        }
        return replace;
    }

    /**
     * Mode 1 highlights the flat tab and mode 0 the grouped tab by swapping indicator visibility
     * and text colors.
     */
    private void updateTabStyles(final int mode) {
        if (mode != 0) {
            if (mode == 1) {
                this.binding.groupedTabIndicator.setVisibility(View.GONE);
                this.binding.flatTabIndicator.setVisibility(View.VISIBLE);
                this.binding.flatTabText.setTextColor(this.getResources().getColor(R.color.text_color_black_white));
                this.binding.groupedTabText.setTextColor(this.getResources().getColor(R.color.subtitle_color_gray));
            }
        }
        else {
            this.binding.groupedTabIndicator.setVisibility(View.VISIBLE);
            this.binding.flatTabIndicator.setVisibility(View.GONE);
            this.binding.groupedTabText.setTextColor(this.getResources().getColor(R.color.text_color_black_white));
            this.binding.flatTabText.setTextColor(this.getResources().getColor(R.color.subtitle_color_gray));
        }
    }

    private void bindTabClicks() {
        this.binding.groupedTab.setOnClickListener(v -> this.onGroupedTabClicked(v));
        this.binding.flatTab.setOnClickListener(v -> this.onFlatTabClicked(v));
    }

    private void onGroupedTabClicked(final View view) {
        // Clicking the tab already shown does nothing. Switching clears isAsRequired so the banner
        // reflects only the new grouped load.
        if (this.listMode != 0) {
            this.listMode = 0;
            this.isAsRequired = false;
            // New collections are needed because loadGroupedData only appends; reusing the old
            // ones would duplicate every header.
            this.groupedHeaders = new ArrayList();
            this.groupedChildren = new HashMap<MediaItem, List<MediaItem>>();
            this.showLoading();
            this.updateTabStyles(this.listMode);
            this.loadList(this.listMode);
        }
    }

    private void onFlatTabClicked(final View view) {
        if (this.listMode != 1) {
            this.listMode = 1;
            // isAsRequired is not reset here, because showFlatList always hides tvAsRequired.
            this.flatHeaders = new ArrayList();
            this.flatChildren = new HashMap<MediaItem, List<MediaItem>>();
            this.showLoading();
            this.updateTabStyles(this.listMode);
            this.loadList(this.listMode);
        }
    }

    /**
     * Shows the progress bar and dims the list while a reload starts.
     */
    public void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setAlpha(1.0f);
        binding.expandableList.setAlpha(0.5f);
        // Handler() binds to the calling thread's looper, here the main thread of the tab click,
        // so hideLoading runs there after 100 ms.
        new Handler().postDelayed(() -> hideLoading(), 100);
    }

    /**
     * Starts the background task for the given mode; each task fills that mode's fields and then
     * shows them.
     */
    public void loadList(final int mode) {
        if (mode != 0) {
            if (mode == 1) {
                new ShoppingListActivity.LoadFlatListTask().execute();
            }
        }
        else {
            new ShoppingListActivity.LoadGroupedListTask().execute();
        }
    }

    public void showGroupedList(final List<MediaItem> list, final HashMap<MediaItem, List<MediaItem>> hashMap) {
        // A null or empty header list shows the empty view instead of the list.
        if (list != null && list.size() > 0) {
            if (this.isAsRequired) {
                binding.tvAsRequired.setVisibility(View.VISIBLE);
            }
            else {
                binding.tvAsRequired.setVisibility(View.GONE);
            }
            binding.expandableList.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            final GroupedListAdapter adapter = new GroupedListAdapter(this, list, hashMap, binding.expandableList);
            // Expands every group so all children are visible without tapping.
            adapter.notifyDataSetChanged();
            binding.expandableList.setAdapter(adapter);
            for (int i = 0; i < list.size(); ++i) {
                binding.expandableList.expandGroup(i);
            }
        }
        else {
            binding.tvAsRequired.setVisibility(View.GONE);
            binding.expandableList.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showFlatList(final List<MediaItem> list, final HashMap<MediaItem, List<MediaItem>> hashMap) {
        if (list != null && list.size() > 0) {
            binding.expandableList.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            final FlatListAdapter adapter = new FlatListAdapter(this, list, hashMap, binding.expandableList);
            adapter.notifyDataSetChanged();
            binding.expandableList.setAdapter(adapter);
            for (int i = 0; i < list.size(); ++i) {
                binding.expandableList.expandGroup(i);
            }
        }
        else {
            binding.expandableList.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        // The banner only applies to merged grouped entries, so the flat view always hides it.
        binding.tvAsRequired.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Loads the grouped list in the background
    private class LoadGroupedListTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // This runs off the main thread and fills groupedHeaders and groupedChildren.
            // onPostExecute then hands them to the view on the main thread.
            loadGroupedData();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Reads the fields filled in doInBackground and hides the progress bar once the list
            // is shown.
            showGroupedList(groupedHeaders, groupedChildren);
            binding.progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the progress bar is visible during
            // the load.
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    // Loads the flat list in the background
    private class LoadFlatListTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Fills flatHeaders and flatChildren off the main thread for onPostExecute to show.
            loadFlatData();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Shows the flat data loaded in the background and hides the progress bar.
            showFlatList(flatHeaders, flatChildren);
            binding.progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the session state forces a restart, the activity has already finished, so
        // initBinding and setupViews must not run.
        if (checkLaunchState()) {
            return;
        }
        initBinding();
        setupViews();
    }
}
