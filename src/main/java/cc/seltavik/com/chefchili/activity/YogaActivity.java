/*
 * Shows yoga categories in two grid lists, using items from YogaViewModel split by status 1 and
 * status 2. Each list's heading is the message of its first item. A tap plays a click animation
 * and then opens YogaListActivity with that item's title and message. At most once every seven
 * days, the yoga list is fetched from Firestore for the selected language, and the categories are
 * observed again after a successful fetch.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.YogaCategoryAdapter;
import app.centralized.CentralizedActivity;
import app.databinding.HealthDataBinding;
import app.language.LanguageRegistry;
import callbacks.EmailLinkCallback;
import app.model.ItemInfo;
import app.model.YogaItem;
import app.recipes.YogaViewModel;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.Collections;

public class YogaActivity extends CentralizedActivity {
    private HealthDataBinding binding;
    private YogaViewModel viewModel;
    private SharedPreferences preferences;


    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.yoga_activity);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(YogaViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must load before setupToolbar, which reads the ad-free flag and the last
        // check time from them.
        loadPreferences();
        initBinding();
        initViewModel();
        setupToolbar();
    }


    /**
     * Compares in reverse, so a sort with it orders titles descending, e.g. a title starting with
     * Z comes before one starting with A.
     */
    private static int compareByTitle(YogaItem lhs, YogaItem rhs) {
        return rhs.getTitle().compareTo(lhs.getTitle());
    }

    /**
     * Items whose status is neither 1 nor 2 are dropped. Status 1 items are sorted by descending
     * title, while status 2 items keep their input order. A group that ends up empty leaves its
     * text and list untouched.
     */
    private void showYogaCategories(ArrayList<YogaItem> items) {
        ArrayList<YogaItem> type1 = new ArrayList<>();
        final ArrayList<YogaItem> type2 = new ArrayList<>();
        for (YogaItem entry : items) {
            if (1 == entry.getStatus()) {
                type1.add(entry);
                Collections.sort(type1, (o1, o2) -> compareByTitle(o1, o2));
            } else if (2 == entry.getStatus()) {
                type2.add(entry);
            }
        }
        if (type1.size() > 0) {
            binding.type1Text.setText(type1.get(0).getMessage());
            setupRecycler(binding.type1List, 1, type1);
        }
        if (type2.size() > 0) {
            binding.type2Text.setText(type2.get(0).getMessage());
            setupRecycler(binding.type2List, 2, type2);
        }

    }

    /**
     * Status 1 uses a two-column grid and status 2 takes its column count from resources. The
     * click lambda captures this list and its items, so each adapter opens entries from its own
     * data.
     */
    private void setupRecycler(RecyclerView list, int type, ArrayList<YogaItem> yogaList) {
         switch (type) {
            case 1:
                list.setLayoutManager(new GridLayoutManager(this, 2));
                list.setHasFixedSize(true);
                break;

            case 2:
                list.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.home_health_wellness_grid_items_row)));
                list.setHasFixedSize(true);
                break;
        }
        YogaCategoryAdapter adapter = new YogaCategoryAdapter(this, type, yogaList, (view, position) -> onItemClicked(list, yogaList, view, position));
        list.setAdapter(adapter);
    }

    private void onItemClicked(final RecyclerView list, final ArrayList<YogaItem> yogaList, View view, int position) {
        // The animation runs only while the list is enabled. The list is then disabled for 2000
        // ms, so further taps within 2 seconds start no new animation.
        if (list.isEnabled()) {
            AppUtils.animateClick(view, new YogaItemClickCallback(this, yogaList, position));
        }
        list.setEnabled(false);
        (new Handler()).postDelayed(() -> enableRecyclerView(list), 2000L);
    }

    private static void enableRecyclerView(RecyclerView list) {
        list.setEnabled(true);
    }

    /**
     * Called by YogaItemClickCallback once the click animation ends.
     */
    final void openYogaList(YogaItem notification) {
        Bundle data = new Bundle();
        data.putString("title", notification.getTitle());
        data.putString("subtitle", notification.getMessage());
        Intent intent = new Intent(this, YogaListActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Called during setup and again after a successful fetch.
     */
    private void observeYogaData() {
        Observer<ArrayList<YogaItem>> observer = this::showYogaCategories;
        if (viewModel != null) {
            viewModel.getYogaTypes().observe(this, observer);
        }
    }

    private void setupToolbar() {
        setupHomeToolbar(getString(R.string.yoga_title), true, null, binding.toolbar);
        binding.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.text_color_black_white), PorterDuff.Mode.SRC_ATOP);
        if (!GlobalApplication.isAdFree(preferences)) {
            try {
                setupAdView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppUtils.loadImage(this, binding.yogaTopBackground, R.drawable.icn_yoga_top_banner_bg);
        observeYogaData();
        checkForUpdates();
    }

    private void loadPreferences() {
        AppSessionUtils.refreshState();
        preferences = getPrefs(this);
    }

    private void checkForUpdates() {
        // A check is due when no time is stored (0) or the last check is more than 604800000 ms (7
        // days) old. For example, a check made 8 days ago gives 691200000 ms, which is more than
        // 604800000, so a fetch runs.
        final boolean isUpdateCheckRequired = ((preferences.getLong("sp_yoga_last_check_time_log", 0) == 0)) || (System.currentTimeMillis() - preferences.getLong("sp_yoga_last_check_time_log", 0) > 604800000L);
        if (isUpdateCheckRequired) {
            // The time is saved before the fetch, so after a failed fetch the next check still
            // waits 7 days.
            preferences.edit().putLong("sp_yoga_last_check_time_log", System.currentTimeMillis()).apply();
            // Defaults to english when no language is stored. A key that is missing from
            // LanguageRegistry skips the fetch.
            String selectedLanguagePart = preferences.getString("sp_selected_app_language_path_part", "english");
            final ItemInfo selectedLanguageInfo = LanguageRegistry.languages.get(selectedLanguagePart);
            if (selectedLanguageInfo != null) {
                FirestoreDataSync.fetchYogaList(YogaActivity.this, selectedLanguageInfo.getDescription(), new EmailLinkCallback() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                    @Override
                    public void onSuccess() {
                        observeYogaData();
                    }


                });
            }

        } else {
            System.out.println("Yoga Video is up to date with firebase");
        }
    }


}
