/*
 * Fetches the promoted apps and the drawer features for one language in two parallel queries and
 * publishes both lists together to HomeViewModel. Both query tasks are awaited with
 * whenAllComplete, and the result is handled on the main thread. If either query fails, onFailed
 * is reported and nothing is published.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Arrays;

import app.callbacks.SyncCallback;
import app.model.ProfileData;
import app.model.UserInfo;
import app.recipes.HomeViewModel;

/**
 * Reads the cross-app promotion for the app language from Firestore and hands it to HomeViewModel:
 * the promoted apps (collection cross_apps: id, name, url, icon_url, flyer_image_url, flyer_id,
 * flyer_limit, featured, flyer) and the drawer's menu features (collection menu_features: title,
 * icon_url, query), each document carrying its language. The callback hears onStarted, then
 * onCompleted or onFailed, on the main thread; the intent carries nothing.
 */
public class SyncCrossAppFirebaseService {

    private SyncCrossAppFirebaseService() {
    }

    public static void startSync(Context context, Intent intent, String language, SyncCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // onStarted is called on the caller's thread before any query is issued.
        callback.onStarted();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Task<QuerySnapshot> apps = firestore.collection("cross_apps").whereEqualTo("language", language).get();
        Task<QuerySnapshot> features = firestore.collection("menu_features").whereEqualTo("language", language).get();
        // whenAllComplete completes even when a task fails, so each task's own success is checked
        // inside.
        Tasks.whenAllComplete(Arrays.asList(apps, features)).addOnCompleteListener(done -> main.post(() -> {
            if (!apps.isSuccessful() || !features.isSuccessful()) {
                callback.onFailed();
                return;
            }
            ArrayList<ProfileData> appList = new ArrayList<>();
            for (DocumentSnapshot document : apps.getResult().getDocuments()) {
                ProfileData app = new ProfileData();
                // Missing numeric fields become 0 through number, and missing or false flags
                // become false.
                app.setPromotion(number(document, "id"), document.getString("name"), document.getString("url"), document.getString("icon_url"),
                        document.getString("flyer_image_url"), number(document, "flyer_id"), number(document, "flyer_limit"),
                        Boolean.TRUE.equals(document.getBoolean("featured")), Boolean.TRUE.equals(document.getBoolean("flyer")));
                appList.add(app);
            }
            ArrayList<UserInfo> featureList = new ArrayList<>();
            for (DocumentSnapshot document : features.getResult().getDocuments()) {
                UserInfo feature = new UserInfo();
                feature.setFeature(document.getString("title"), document.getString("icon_url"), document.getString("query"));
                featureList.add(feature);
            }
            // The lists are published only after both are built, so the view model never receives
            // one without the other.
            HomeViewModel.publish(appList, featureList);
            callback.onCompleted();
        }));
    }

    private static int number(DocumentSnapshot document, String field) {
        // Firestore integers come back as Long. A missing field gives 0, and intValue keeps only
        // the low 32 bits of larger values.
        Long value = document.getLong(field);
        return value == null ? 0 : value.intValue();
    }
}
