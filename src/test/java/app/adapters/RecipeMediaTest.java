/*
 * Robolectric tests of RecipePhotoVideoActivity and VideoPlayer against the Firebase Auth,
 * Firestore and Storage instances. Each test signs in a fresh user, seeds
 * recipes/recipe_<id>/user_list documents with share or storage files with store, and opens the
 * screen through open. It then checks the adapter's items, the Firestore documents and the local
 * RecipeStore. Asynchronous work is driven by await, which pumps the main looper until a condition
 * holds. Each test uses its own recipe id, from 901 to 907, so documents written by one test never
 * land in another's list.
 */
package app.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.seltavik.cc.vitaminK.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.centralized.CentralizedActivity;
import app.data.RecipeStore;
import app.model.BlockedUser;
import app.model.UserLikeReport;
import app.model.UserStatus;
import app.model.VoteRecord;
import cc.seltavik.com.chefchili.activity.RecipePhotoVideoActivity;
import cc.seltavik.com.chefchili.activity.VideoPlayer;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeMediaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Uid of the user created in signIn; each test's own photos are written under it.
     */
    private String me;

    @Before
    public void signIn() throws Exception {
        // Sets three static fields of CentralizedActivity to null by reflection, so a session left
        // by an earlier test is not reused.
        for (String name : new String[]{"prefs", "prefsEditor", "firebaseLogin"}) {
            Field field = CentralizedActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        CentralizedActivity.itemMaps = new ArrayList<>();
        AppSessionUtils.state = 1;
        FirebaseAuth.getInstance().signOut();
        // A nanoTime-based address gives a new account and uid on every run. The current user is
        // read right afterwards, without waiting on the returned task.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook" + System.nanoTime() + "@example.com", "secret1");
        me = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @After
    public void closeStores() {
        // Runs after every test, whether it passed or failed, so the next test begins after
        // AppDatabase is reset.
        AppDatabase.resetDatabase();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 s in all. The
        // final idle and assert make a wait that never succeeds fail the test instead of letting
        // it go on.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** One user's document for the recipe with one photo entry. */
    private void share(int recipeId, String userId, long time, int approveStatus) {
        // The entry's url is <user>_<recipe>_<time>.jpg, such as ann_901_200.jpg, the same key
        // form the storage paths use; approveStatus and time come from the caller.
        Map<String, Object> photo = new HashMap<>(VoteRecord.toMap(new VoteRecord(1, userId + "_" + recipeId + "_" + time + ".jpg", 0, 0, approveStatus, time), true));
        Map<String, Object> doc = new HashMap<>();
        doc.put("user_id", userId);
        doc.put("user_name", userId);
        doc.put("app_id", "787");
        doc.put("app_name", "ChefChili");
        doc.put("user_photo", new ArrayList<>(Arrays.asList(photo)));
        // One document per user under the recipe, keyed by the user id; the write is not awaited
        // here.
        db.collection("recipes").document("recipe_" + recipeId).collection("user_list").document(userId).set(doc);
    }

    private RecipePhotoVideoActivity open(int recipeId) throws InterruptedException {
        Intent intent = new Intent(context, RecipePhotoVideoActivity.class).putExtra("term_id", recipeId).putExtra("term_name", "Pea soup");
        RecipePhotoVideoActivity activity = Robolectric.buildActivity(RecipePhotoVideoActivity.class, intent).setup().get();
        // Either outcome ends the wait: an adapter set on the list, or the list set to GONE.
        await(() -> photos(activity).getAdapter() != null || photos(activity).getVisibility() == android.view.View.GONE);
        return activity;
    }

    private static RecyclerView photos(Activity activity) {
        return activity.findViewById(R.id.photo_recycler);
    }

    private static MediaAdapter adapter(Activity activity) {
        return (MediaAdapter) photos(activity).getAdapter();
    }

    private static List<Long> times(Activity activity) {
        List<Long> times = new ArrayList<>();
        // Timestamps in the adapter's order; find gives -1 for a timestamp that is not listed.
        for (app.model.Review item : adapter(activity).items) {
            times.add(item.getMediaTimestamp());
        }
        return times;
    }

    private static int find(Activity activity, long time) {
        return times(activity).indexOf(time);
    }

    private static MediaAdapter.MediaViewHolder bound(Activity activity, int position) {
        // A fresh holder bound outside the RecyclerView, so clicks and votes can be driven
        // whatever rows the list has laid out; viewType 0 is used.
        MediaAdapter.MediaViewHolder holder = adapter(activity).onCreateViewHolder(photos(activity), 0);
        adapter(activity).onBindViewHolder(holder, position);
        return holder;
    }

    private Map<String, Object> voteDoc(int recipeId, String owner, long time) {
        // Vote counts live in media_votes under recipe_<id>_<owner>_<time>, for example
        // recipe_902_ann_200; the task's result is read directly, with no wait.
        return db.collection("media_votes").document("recipe_" + recipeId + "_" + owner + "_" + time).get().getResult().getData();
    }

    @Test
    public void listShowsOwnAndApprovedMediaOfUsersNotBlockedOrReported() throws Exception {
        // The local store that holds blocks, user statuses and the user's own reports.
        RecipeStore store = GlobalApplication.getRecipeStore();
        // Six sharers on recipe 901: the user's own photo with status 0, and others' photos with
        // status 1 or 0.
        share(901, me, 100, 0);
        share(901, "ann", 200, 1);
        share(901, "bob", 300, 0);
        share(901, "blocked", 400, 1);
        share(901, "reported", 500, 1);
        share(901, "carl", 600, 1);
        // A block, a status entry and the user's own report on carl's photo at 600 each keep one
        // sharer out of the list.
        store.addBlockedUser(new BlockedUser("blocked", "Blocked"));
        store.addUserStatus(new UserStatus("reported", 1, 1L));
        UserLikeReport mine = new UserLikeReport();
        mine.setUserId("carl");
        mine.setEntityId(901);
        mine.setTimeStamp(600);
        mine.setReportStatus(1);
        store.saveLikeReport(mine);
        Map<String, Object> vote = new HashMap<>();
        vote.put("entity_id", 901);
        vote.put("user_id", "ann");
        vote.put("time_stamp", 200L);
        // The up count is stored as the text "3", and the down count is absent.
        vote.put("user_media_vote_up", "3");
        db.collection("media_votes").document("votes_ann").set(vote);

        RecipePhotoVideoActivity activity = open(901);

        // Only ann's photo (200) and the user's own (100) remain, in that order; bob's photo with
        // status 0 is left out, while the user's own with the same status is shown.
        assertEquals(Arrays.asList(200L, 100L), times(activity));
        // parseMap gives the counts as Integer, hence 3 and 0.
        Map<String, Object> ann = VoteRecord.parseMap(adapter(activity).items.get(0).getUserPhoto());
        assertEquals(3, ann.get("upVote"));
        assertEquals(0, ann.get("downVote"));
        // The document comes back with numbers in both fields; Firestore returns whole numbers as
        // Long, hence 3L and 0L.
        Map<String, Object> repaired = db.collection("media_votes").document("votes_ann").get().getResult().getData();
        assertEquals(3L, repaired.get("user_media_vote_up"));
        assertEquals(0L, repaired.get("user_media_vote_down"));
    }

    @Test
    public void voteTogglesAndReportHidesMedia() throws Exception {
        share(902, "ann", 200, 1);
        RecipePhotoVideoActivity activity = open(902);
        MediaAdapter.MediaViewHolder holder = bound(activity, 0);
        // Trace from status 0: up gives counts 1/0 and status 1; down moves the vote to 0/1 and
        // status -1; down again withdraws it to 0/0 and status 0; up gives 1/0 and status 1 again.
        int[][] table = {{1, 1, 0, 1}, {0, 0, 1, -1}, {0, 0, 0, 0}, {1, 1, 0, 1}};
        for (int[] row : table) {
            // Tap (1 = up, 0 = down) on the current status, then the stored counts and the new status.
            int before = adapter(activity).items.get(0).getRelationValue();
            adapter(activity).updateVote(row[0] == 1, 0, holder, before);
            // Every row changes the status, so each wait ends once that tap has been applied.
            await(() -> adapter(activity).items.get(0).getRelationValue() != before);
            // Counts are read from the media's vote document after each tap.
            assertEquals((long) row[1], voteDoc(902, "ann", 200).get("user_media_vote_up"));
            assertEquals((long) row[2], voteDoc(902, "ann", 200).get("user_media_vote_down"));
            assertEquals(row[3], adapter(activity).items.get(0).getRelationValue());
            // The holder's up badge must show the stored up count.
            assertEquals(String.valueOf(row[1]), ((android.widget.TextView) holder.itemView.findViewById(R.id.vote_up_badge).findViewById(R.id.badge_counter)).getText().toString());
        }
        // The status given is found again after reopening (local like entry under the media's keys).
        await(() -> GlobalApplication.getRecipeStore().findLikeReport("ann", 902, 200) != null
                && GlobalApplication.getRecipeStore().findLikeReport("ann", 902, 200).getLikeStatus() == 1);
        RecipePhotoVideoActivity again = open(902);
        assertEquals(1, adapter(again).items.get(0).getRelationValue());

        // Opens the row's options menu, then calls the listener of the shown PopupMenu directly
        // with the report item.
        bound(again, 0).itemView.findViewById(R.id.rl_option_item).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.option_report_item));
        await(() -> photos(again).getVisibility() != android.view.View.VISIBLE || adapter(again).getItemCount() == 0);
        // Exactly one reported_media document for recipe 902, an id no other test uses.
        assertEquals(1, db.collection("reported_media").whereEqualTo("entity_id", 902).get().getResult().size());
        await(() -> GlobalApplication.getRecipeStore().findLikeReport("ann", 902, 200).getReportStatus() == 1);
        // Reopening finds nothing to show, so the list never gets an adapter.
        assertNull(adapter(open(902)));
    }

    @Test
    public void deletingOwnPhotoRemovesItsEntryAndFile() throws Exception {
        share(903, me, 100, 0);
        Map<String, Object> second = VoteRecord.toMap(new VoteRecord(2, me + "_903_200.jpg", 0, 0, 0, 200), true);
        // Replaces the single entry with two, at timestamps 100 and 200, so one entry remains
        // after the delete.
        db.collection("recipes").document("recipe_903").collection("user_list").document(me)
                .update("user_photo", new ArrayList<>(Arrays.asList(
                        VoteRecord.toMap(new VoteRecord(1, me + "_903_100.jpg", 0, 0, 0, 100), true), second)));
        File local = File.createTempFile("photo", ".jpg");
        // Only the photo at 200 has a stored file, and the test later checks that this file is
        // gone.
        FirebaseStorage.getInstance().getReference().child("recipe_media/photos/" + me + "_903_200.jpg").putFile(Uri.fromFile(local));
        shadowOf(Looper.getMainLooper()).idle();
        RecipePhotoVideoActivity activity = open(903);

        // The delete control asks for confirmation, and the dialog's positive button is pressed
        // next.
        bound(activity, find(activity, 200)).itemView.findViewById(R.id.delete_item).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> adapter(activity).getItemCount() == 1);

        assertEquals(Arrays.asList(100L), times(activity));
        List<?> stored = (List<?>) db.collection("recipes").document("recipe_903").collection("user_list").document(me).get().getResult().get("user_photo");
        assertEquals(1, stored.size());
        // A failing download URL request shows that the storage file was deleted.
        await(() -> !FirebaseStorage.getInstance().getReference().child("recipe_media/photos/" + me + "_903_200.jpg").getDownloadUrl().isSuccessful());
    }

    @Test
    public void aRecycledRowShowsAndOpensOnlyThePhotoNowBoundToIt() throws Exception {
        share(905, "ann", 200, 1);
        share(905, "bob", 100, 1);
        store("bob_905_100.jpg");
        RecipePhotoVideoActivity activity = open(905);
        // Ann's photo is not stored yet, so her row shows the placeholder and takes no tap.
        MediaAdapter.MediaViewHolder row = (MediaAdapter.MediaViewHolder) photos(activity).findViewHolderForAdapterPosition(find(activity, 200));
        ImageView image = row.itemView.findViewById(R.id.image);
        // The wait also makes sure bob's address has arrived, so rebinding to bob below can show
        // it at once.
        await(() -> activity.getPhotoUri("bob_905_100.jpg") != null && !image.isEnabled());

        // Once it is stored its address is asked for again, but the row shows Bob's before it comes.
        store("ann_905_200.jpg");
        // Binding to ann starts a new request for her address; binding to bob right after, before
        // that request answers, is what a recycled row goes through.
        adapter(activity).onBindViewHolder(row, find(activity, 200));
        adapter(activity).onBindViewHolder(row, find(activity, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Ann's late answer must not touch the row: it stays enabled with bob's photo, and the tap
        // opens bob's URI.
        assertTrue(image.isEnabled());
        image.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getPhotoUri("bob_905_100.jpg").toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("bk_image_name"));
    }

    private static void store(String key) throws Exception {
        // Uploads an empty temp file under recipe_media/photos/<key>; idling the looper lets the
        // upload's callbacks run.
        FirebaseStorage.getInstance().getReference().child("recipe_media/photos/" + key).putFile(Uri.fromFile(File.createTempFile("photo", ".jpg")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryPhotoIsUploadedAndShownAfterReopening() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 900x600 JPEG, so the app has an image to shrink before sending.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Kept to show that the picked file is never written to.
        byte[] original = Files.readAllBytes(picked.toPath());
        RecipePhotoVideoActivity activity = open(904);
        // Upload stays disabled until something is picked.
        assertFalse(activity.findViewById(R.id.upload_photo).isEnabled());

        pick(activity, R.id.add_photo_text, picked);
        assertTrue(activity.findViewById(R.id.upload_photo).isEnabled());
        activity.findViewById(R.id.upload_photo).performClick();
        // Waits until the list appears with the single uploaded item.
        await(() -> adapter(activity) != null && adapter(activity).getItemCount() == 1);
        // the shrunk copy is sent; the user's own file stays as it was
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));

        Map<String, Object> entry = VoteRecord.parseMap(adapter(activity).items.get(0).getUserPhoto());
        // A new upload starts with approveStatus 0.
        assertEquals(0, entry.get("approveStatus"));
        // The entry's url is the storage key under recipe_media/photos.
        assertTrue(FirebaseStorage.getInstance().getReference().child("recipe_media/photos/" + entry.get("url")).getDownloadUrl().isSuccessful());
        await(() -> db.collection("recipes").document("recipe_904").collection("user_list").document(me).get().getResult().exists());
        // After reopening, the list holds just this upload, identified by its timestamp.
        assertEquals(Arrays.asList(entry.get("mediaTimestamp")), times(open(904)));
    }

    /** Picks a file through the add control's second choice, the gallery. */
    private static void pick(Activity activity, int addControl, File file) {
        activity.findViewById(addControl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The chooser's item 1 starts the gallery request; receiveResult answers that started
        // intent with RESULT_OK and the file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void anUploadWaitsForTheUsersEarlierPhotosAndKeepsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user already has a photo at 100, which must survive the new upload.
        share(907, me, 100, 0);
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the list's load is held back until the executor runs it
        PausedExecutorService loads = new PausedExecutorService();
        // AsyncTasks go to loads instead of running, so the screen stays without its list; open is
        // not used because it waits for the list.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        Intent intent = new Intent(context, RecipePhotoVideoActivity.class).putExtra("term_id", 907).putExtra("term_name", "Pea soup");
        RecipePhotoVideoActivity activity = Robolectric.buildActivity(RecipePhotoVideoActivity.class, intent).setup().get();

        pick(activity, R.id.add_photo_text, picked);
        activity.findViewById(R.id.upload_photo).performClick();
        // Uploading before the earlier photos have loaded is refused with download_error_msg.
        assertEquals(activity.getString(R.string.download_error_msg), ShadowToast.getTextOfLatestToast());
        // Each poll runs every queued task. The wait ends when a poll finds none left and the
        // adapter is set; for example, the first poll runs the load and returns 1, and the next
        // returns 0.
        await(() -> loads.runAll() == 0 && adapter(activity) != null);
        activity.findViewById(R.id.upload_photo).performClick();
        // The second upload is accepted, and the list shows both photos.
        await(() -> adapter(activity).getItemCount() == 2);
        List<?> stored = (List<?>) db.collection("recipes").document("recipe_907").collection("user_list").document(me).get().getResult().get("user_photo");
        // Both the earlier photo and the new one are stored in the user's document.
        assertEquals(2, stored.size());
    }

    @Test
    public void aVideoThatCannotBeCompressedCanBeReplaced() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecipePhotoVideoActivity activity = open(906);
        // Tapping the title shows a dialog, and the wait lasts until it is no longer showing.
        activity.findViewById(R.id.video_title).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The picked clip is an empty file.
        pick(activity, R.id.add_video_layout, File.createTempFile("clip", ".mp4"));
        activity.findViewById(R.id.upload_video).performClick();
        // The add control is enabled again after the failure, so another clip can be picked.
        await(() -> activity.findViewById(R.id.add_video_layout).isEnabled());
        assertEquals(activity.getString(R.string.video_upload_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayedVideoPreparedAgainKeepsOneControllerAndStaysPaused() {
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(context, VideoPlayer.class).putExtra("bk_media_url", "file:///clip.mp4")).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        android.widget.FrameLayout frame = player.findViewById(R.id.video_view_fm);
        // Calls the registered prepared listener by hand, with no MediaPlayer, and records the
        // frame's child count after the first preparation.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        int children = frame.getChildCount();
        video.pause();

        // the surface comes back after the app was left, and the video is prepared again
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // A second preparation must not add another controller to the frame, and must not restart
        // the paused video.
        assertEquals(children, frame.getChildCount());
        assertFalse(video.isPlaying());
    }
}
