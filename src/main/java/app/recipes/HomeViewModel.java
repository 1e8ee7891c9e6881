/*
 * Shares two static LiveData holders across every HomeViewModel, so all screens observe the same
 * promoted apps and features. publish posts to them from any thread, and the getters expose them
 * only as read-only LiveData.
 */
package app.recipes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import app.model.ProfileData;
import app.model.UserInfo;

/**
 * The cross-app promotion data for the drawer and the flyer: the promoted apps and the menu
 * features. SyncCrossAppFirebaseService posts them once it has read them.
 */
public class HomeViewModel extends ViewModel {
    /**
     * Static, so the values outlive any single view model, and a late observer gets the last
     * posted list at once.
     */
    static final MutableLiveData<ArrayList<ProfileData>> appList = new MutableLiveData<>();
    static final MutableLiveData<ArrayList<UserInfo>> featureList = new MutableLiveData<>();

    public LiveData<ArrayList<ProfileData>> getAppList() {
        return appList;
    }

    public LiveData<ArrayList<UserInfo>> getFeatureList() {
        return featureList;
    }

    /** Called by the sync (any thread) with what it read. */
    public static void publish(ArrayList<ProfileData> apps, ArrayList<UserInfo> features) {
        // postValue delivers on the main thread, and two quick calls before delivery keep only the
        // last value.
        appList.postValue(apps);
        featureList.postValue(features);
    }
}
