/*
 * Lists the yoga entries of one category, named in the intent extras, in a one-column grid, styles
 * the header for that category and opens the detail screen on a tap. onCreate reads the extras,
 * inflates the binding and gets the view model. It then sets up the toolbar, banner ad, header
 * style and the list observer. Each list the view model emits rebuilds the grid adapter. Taps go
 * through a click animation whose callback calls openDetail with this category's background
 * drawable.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemAdapter;
import app.centralized.CentralizedActivity;
import app.databinding.YogaListBinding;
import app.model.YogaItem;
import app.recipes.YogaViewModel;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

public class YogaListActivity extends CentralizedActivity {

    private String category;
    private String subtitle;
    /**
     * Drawable id chosen in applyCategoryStyle, or 0 for an unknown category; it styles the grid
     * items and is passed to the detail screen as childId.
     */
    private int iconBackground;
    private YogaListBinding binding;
    private YogaViewModel viewModel;

    /**
     * The YogaItem getters are reused here: link carries the title, imageUrl the description
     * and sender the media URL. These keys must match the ones YogaDetailActivity reads. childId
     * carries this category's background drawable.
     */
    final void openDetail(YogaItem entry) {
        Bundle arguments = new Bundle();
        arguments.putInt("entity", entry.getEntityId());
        arguments.putString("title", entry.getLink());
        arguments.putString("description", entry.getImageUrl());
        arguments.putString("bk_media_url", entry.getSender());
        arguments.putInt("childId", iconBackground);
        arguments.putString("subtitle", subtitle);

        Intent intent = new Intent(YogaListActivity.this, YogaDetailActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);
    }

    private void inflateLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.yoga_list_activity);
    }

    private void createViewModel() {
        viewModel = new ViewModelProvider(this).get(YogaViewModel.class);
    }

    /**
     * Runs for every list the view model emits, replacing the adapter each time.
     */
    private void showItems(ArrayList<YogaItem> data) {
        setupGrid(binding.yogaList, data);
    }

    private static void enableView(RecyclerView recyclerView) {
        recyclerView.setEnabled(true);
    }

    /**
     * Only a tap while the grid is enabled opens the item, and every tap disables the grid for
     * 2000 ms. A tap at 0 ms opens and disables. A tap at 1000 ms opens nothing but posts one more
     * re-enable for 3000 ms. The grid is enabled again at 2000 ms.
     */
    private void onItemClick(RecyclerView gridView, ArrayList<YogaItem> entries, View v, int pos) {
        if (gridView.isEnabled()) {
            // Play touch animation
            AppUtils.animateClick(v, 100, new ItemClickCallback(this, entries, pos));
        }

        // Disable to prevent repeated clicks
        gridView.setEnabled(false);
        new Handler().postDelayed(() -> enableView(gridView), 2000);
    }

    private void observeItems() {
        Observer<ArrayList<YogaItem>> observer = YogaListActivity.this::showItems;

        if (viewModel != null) {
            // The observer is tied to this activity's lifecycle, so emissions stop when the
            // activity is destroyed.
            viewModel.searchYoga(category).observe(this, observer);
        }
    }

    private void setupGrid(RecyclerView gridView, ArrayList<YogaItem> entries) {
        gridView.setLayoutManager(new GridLayoutManager(this, 1));
        gridView.setHasFixedSize(true);
        // The grid and the list are captured in the click lambda, so onItemClick can disable the
        // right view and pick the tapped entry by position.
        gridView.setAdapter(new ItemAdapter(this, entries, iconBackground, false, (v, pos) -> onItemClick(gridView, entries, v, pos)
        ));
    }

    private void loadContent() {
        setupHomeToolbar(subtitle, true, null, null);

        // Show ad
        if (!GlobalApplication.isAdFree(getPrefs(this))) {
			try {
				setupAdView();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        // Runs before observeItems because it sets iconBackground, which setupGrid and openDetail
        // read.
        applyCategoryStyle();
        observeItems();
    }

    private void readExtras() {
        AppSessionUtils.refreshState();

        Bundle arguments = getIntent().getExtras();
        // The category arrives under the title key; a missing key gives an empty string, which
        // matches no case in applyCategoryStyle.
        category = arguments.getString("title", "");
        subtitle = arguments.getString("subtitle", "");

        // Get the shared preference
        getPrefs(this);
    }

    private void applyCategoryStyle() {
        // Lowercased and trimmed so " Sunrise Yoga " matches "sunrise yoga".
        String cat = category.toLowerCase().trim();
        // Pick title, icon and background for the category
        int iconResource = 0;
        String title = "";
        iconBackground = 0;
        // An unmatched category keeps the defaults: an empty title, icon 0 and background 0.
        switch (cat) {
            case "sunrise yoga":
                title = getString(R.string.yoga_sunrise);
                iconResource = R.drawable.icn_yoga_sunrise_icon;
                iconBackground = R.drawable.icn_yoga_sunrise_bg;
                break;
            case "bedtime yoga":
                title = getString(R.string.yoga_bedtime);
                iconResource = R.drawable.icn_yoga_bedtime_icon;
                iconBackground = R.drawable.icn_yoga_bedtime_bg;
                break;
            case "butt":
                title = getString(R.string.yoga_butt);
                iconResource = R.drawable.icn_yoga_butt_icon;
                iconBackground = R.drawable.icn_yoga_butt_bg;
                break;
            case "leg":
                title = getString(R.string.yoga_leg);
                iconResource = R.drawable.icn_yoga_leg_icon;
                iconBackground = R.drawable.icn_yoga_leg_bg;
                break;
            case "arms":
                title = getString(R.string.yoga_arms);
                iconResource = R.drawable.icn_yoga_arms_icon;
                iconBackground = R.drawable.icn_yoga_arms_bg;
                break;
            case "belly":
                title = getString(R.string.yoga_belly);
                iconResource = R.drawable.icn_yoga_belly_icon;
                iconBackground = R.drawable.icn_yoga_belly_bg;
                break;
        }

        binding.headerTitle.setText(title);
        binding.headerIcon.setImageResource(iconResource);
        AppUtils.loadImage(this, binding.headerBackground, iconBackground);

        // header title color
        binding.headerTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras must come first because loadContent reads category and subtitle.
        readExtras();
        inflateLayout();
        createViewModel();
        loadContent();
    }
}
