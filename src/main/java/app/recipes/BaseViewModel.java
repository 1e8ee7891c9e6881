/*
 * Shared base that only forwards to AndroidViewModel. Its onCleared just calls the parent, so
 * subclasses that override it should still call super.
 */
package app.recipes;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Common parent of the app's view models: an AndroidViewModel, so each can reach the database
 * through the application context.
 */
public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
