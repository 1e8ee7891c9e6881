/*
 * Supplies the home category tiles by running the database read on a pool thread and handing the
 * result back through LiveData.
 */
package app.recipes;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import cc.seltavik.com.chefchili.database.RecipeDatabase;
import model.HomeCategory;

/**
 * The home category tiles (Courses, Taste Buds, …), read from the home_category table off the
 * main thread. Each call returns a fresh holder, so an earlier observer is not fed again.
 */
public class HomeCategoryViewModel extends BaseViewModel {

    public HomeCategoryViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<HomeCategory>> getCategories() {
        MutableLiveData<ArrayList<HomeCategory>> categories = new MutableLiveData<>();
        // postValue is needed because the read runs on a pool thread; observers get the list on
        // the main thread once it is ready.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> categories.postValue(
                RecipeDatabase.getInstance(getApplication()).getHomeCategories()));
        // The holder is returned empty and the value arrives later; each call starts another
        // database read.
        return categories;
    }
}
