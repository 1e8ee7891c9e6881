/*
 * Tests the two cross-app syncs. The first merges the apps a user has used between the local
 * recipe store and the user's Firestore collection. The second loads the promoted apps for one
 * language into what HomeViewModel exposes. Each test starts a sync with an Events recorder and
 * waits until two callbacks, start and finish, have arrived.
 */
package app.background;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.SyncCallback;
import app.data.RecipeStore;
import app.model.CrossAppUsed;
import app.model.ProfileData;
import app.recipes.HomeViewModel;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.services.SyncCrossAppFirebaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossAppSyncTest {

    /** Records what a sync reported. */
    private static class Events implements SyncCallback {
        final List<String> seen = new ArrayList<>();

        public void onStarted() {
            seen.add("started");
        }

        public void onFailed() {
            seen.add("failed");
        }

        public void onCompleted() {
            seen.add("completed");
        }
    }

    /**
     * Builds a Firestore row with the id, name and a URL derived from the id, the fields shared by
     * both collections used here.
     */
    private static Map<String, Object> app(int id, String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("name", name);
        data.put("url", "https://example.com/" + id);
        return data;
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, idling the main looper so posted
     * callbacks are delivered. Unlike the other helpers, it stops as soon as two events are seen.
     */
    private static void await(Events events) throws InterruptedException {
        for (int i = 0; i < 200 && events.seen.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void usedAppsMeetInStoreAndFirestore() throws Exception {
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("cross@example.com", "secret1").getResult().getUser().getUid();
        CollectionReference remote = FirebaseFirestore.getInstance().collection("users").document(uid).collection("cross_app_used");
        // App 7 exists only remotely and app 9 only locally; after the sync both sides must hold
        // both.
        remote.document("7").set(app(7, "Spice"));
        RecipeStore store = GlobalApplication.getRecipeStore();
        CrossAppUsed local = new CrossAppUsed();
        local.setId(9);
        local.setName("Bake");
        store.addCrossAppUsed(local);

        Events events = new Events();
        new CrossAppSyncTask(events).execute();
        await(events);

        assertEquals(List.of("started", "completed"), events.seen);
        assertEquals(2, store.getCrossAppsUsed().size());
        // The remote document id is the local app's id as a string.
        assertEquals("Bake", remote.document("9").get().getResult().getString("name"));
    }

    @Test
    public void promotionOfTheLanguageReachesTheViewModel() throws Exception {
        Map<String, Object> promoted = app(3, "Yoga Daily");
        promoted.put("language", "english");
        promoted.put("featured", true);
        FirebaseFirestore.getInstance().collection("cross_apps").document("a3").set(promoted);
        // This app is for "hindi", so a sync for "english" must skip it and leave exactly one app.
        Map<String, Object> other = app(4, "Hindi only");
        other.put("language", "hindi");
        FirebaseFirestore.getInstance().collection("cross_apps").document("a4").set(other);

        Events events = new Events();
        SyncCrossAppFirebaseService.startSync(RuntimeEnvironment.getApplication(), new Intent(), "english", events);
        await(events);

        assertEquals(List.of("started", "completed"), events.seen);
        // A fresh HomeViewModel already sees the list, so the synced apps are not held per
        // view-model instance.
        ArrayList<ProfileData> apps = new HomeViewModel().getAppList().getValue();
        assertEquals(1, apps.size());
        assertEquals("Yoga Daily", apps.get(0).getName());
        assertTrue(apps.get(0).isFeatured());
    }
}
