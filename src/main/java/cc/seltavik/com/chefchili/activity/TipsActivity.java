/*
 * Shows the tips of one sub-category at a time, chosen from a spinner. loadSubCategories refetches
 * the sub-categories for the current keyword and shows the first; showSubCategory resets the
 * accumulated Playlist and the offset. loadPage fetches the next page from offset, merges it into
 * shown and redraws every tip shown so far. The keyword box and the more button both go through
 * these methods, so a keyword search always restarts at the first sub-category's first page.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.centralized.CentralizedActivity;
import app.databinding.TipsLayoutBinding;
import app.model.Playlist;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

/**
 * Kitchen tips by sub-category (getTipSubCategories), optionally narrowed to a keyword that
 * getTips highlights in bold. Premium users page through a sub-category PAGE tips at a time with
 * the more button. For everyone else getTips reads 5 tips from the sub-category's saved start
 * (subcat_tips_current_start_position_<sub_cat>); each showing moves that start on past them, back
 * to 0 after the last tip, so the next visit shows the next 5.
 */
public class TipsActivity extends CentralizedActivity {
    private static final int PAGE = 10;
    private TipsLayoutBinding binding;
    private RecipeDatabase database;
    private SharedPreferences prefs;
    private ArrayList<String> subCategories = new ArrayList<>();
    /**
     * The sub-category on screen, or null while none is; the spinner listener compares the
     * selection against it.
     */
    private String subCategory;
    private Playlist shown;
    /**
     * How many tips of the current sub-category have been fetched; the next getTips call starts
     * here.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.tips_layout);
        setupHomeToolbar(getString(R.string.nav_tips_title), true, null, null);
        database = RecipeDatabase.getInstance(this);
        prefs = getPrefs(this);
        binding.tipsSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting a new adapter makes the spinner report position 0 again, which
                // loadSubCategories has already shown. This check keeps that callback from
                // resetting the list and, for non-premium users, from moving the saved start a
                // second time.
                if (!subCategories.get(position).equals(subCategory))
                    showSubCategory(subCategories.get(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.tipsKeyword.setOnEditorActionListener((view, actionId, event) -> {
            loadSubCategories();
            // Any editor action reloads, but only the search action is reported as handled.
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        binding.tipsMore.setOnClickListener(view -> loadPage());
        loadSubCategories();
    }

    private String keyword() {
        return binding.tipsKeyword.getText().toString().trim();
    }

    private void loadSubCategories() {
        subCategories = database.getTipSubCategories(null, keyword());
        binding.tipsSubCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subCategories));
        subCategory = null;
        // When the keyword matches no sub-category, subCategory stays null and the list, the
        // button and the message show the empty state.
        if (subCategories.isEmpty()) {
            binding.tipsList.setAdapter(null);
            binding.tipsMore.setVisibility(View.GONE);
            binding.tipsEmpty.setVisibility(View.VISIBLE);
        } else {
            showSubCategory(subCategories.get(0));
        }
    }

    private void showSubCategory(String name) {
        subCategory = name;
        shown = new Playlist();
        offset = 0;
        loadPage();
    }

    private void loadPage() {
        boolean premium = GlobalApplication.isPremium(prefs);
        Playlist page = database.getTips(subCategory, keyword(), null, offset, PAGE);
        shown.merge(page);
        // page.getPosition() serves as the number of tips the page returned.
        offset += page.getPosition();
        if (!premium) {
            String key = "subcat_tips_current_start_position_" + subCategory;
            // Example: a saved start of 10 and a page of 5 store 15; a later page of 3, short of
            // 5, stores 0, so the next visit starts over.
            prefs.edit().putInt(key, page.getPosition() < 5 ? 0 : prefs.getInt(key, 0) + page.getPosition()).apply();
        }
        ArrayList<CharSequence> rows = new ArrayList<>();
        // Tips are HTML, so the bold keyword highlight from getTips renders instead of showing its
        // tags.
        for (String tip : shown.getItems())
            rows.add(HtmlCompat.fromHtml(tip, HtmlCompat.FROM_HTML_MODE_LEGACY));
        binding.tipsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        binding.tipsEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // Only a full page of PAGE tips shows the button; if the sub-category ends exactly on a
        // page boundary, one more press adds nothing and hides the button.
        binding.tipsMore.setVisibility(premium && page.getPosition() == PAGE ? View.VISIBLE : View.GONE);
    }
}
