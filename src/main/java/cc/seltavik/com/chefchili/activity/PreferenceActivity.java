/*
 * Saves the food preference chosen on first start and applies it to the recipe database, then
 * closes with RESULT_OK. Each choice view carries its option string as its tag, which is both
 * stored and passed to the database.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

import com.seltavik.cc.vitaminK.R;

/**
 * First-start food preference (HomeActivity starts it for request 715). Each choice's tag is the
 * option RecipeDatabase.updateIngredientStatus takes (foodPrefVeg, foodPrefVegan, foodPrefNonVeg,
 * foodPrefAll); it is stored as User_Pref_Food, written into the database off the main thread,
 * and the screen returns RESULT_OK.
 */
public class PreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_preferences);
    }

    /**
     * Bound by android:onClick in activity_preferences.
     */
    public void onFoodPreferenceClick(View view) {
        // The tag of each clickable view must be a String, because it is cast directly.
        String option = (String) view.getTag();
        GlobalApplication.getPreferences(this).edit().putString("User_Pref_Food", option).apply();
        RecipeDatabase database = RecipeDatabase.getInstance(this);
        // The database update runs on AsyncTask's thread pool. The result is set and the screen
        // closes without waiting, so the write may still be in progress when the caller resumes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> database.updateIngredientStatus(option));
        setResult(RESULT_OK);
        finish();
    }
}
