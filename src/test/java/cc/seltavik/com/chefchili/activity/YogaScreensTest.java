/*
 * Tests the yoga screens against tables written straight into chefchili.db. It covers the category
 * screen's two grids and the list screen a tap opens, the pose list for one category, the detail
 * screen's text and view count, and two YogaViewModel searches run at the same time. @Before
 * creates the yoga and yoga_type tables before any screen opens. Cat Pose (id 1) is typed Bedtime
 * Yoga and Belly, and Tree Pose (id 2) is typed Sunrise Yoga. await pumps the main looper until
 * results loaded off the main thread have arrived.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.cc.vitaminK.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.model.YogaItem;
import app.recipes.YogaViewModel;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YogaScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void yogaRows() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "chefchili.db"), null);
        db.execSQL("CREATE TABLE yoga (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, description TEXT, youtube_url TEXT)");
        db.execSQL("CREATE TABLE yoga_type (id INTEGER PRIMARY KEY AUTOINCREMENT, yoga_id INTEGER, type_name TEXT, activity_id INTEGER, activity_name TEXT)");
        db.execSQL("insert into yoga (name, description, youtube_url) values ('Cat Pose', 'Kneel.', null), ('Tree Pose', 'Stand.', 'vid123')");
        // activity_id 1, "Routines", has two types and activity_id 2, "Body parts", has one, which
        // gives the 2 and 1 grid children awaited below.
        db.execSQL("insert into yoga_type (yoga_id, type_name, activity_id, activity_name) values"
                + " (1, 'Bedtime Yoga', 1, 'Routines'), (2, 'Sunrise Yoga', 1, 'Routines'), (1, 'Belly', 2, 'Body parts')");
        db.close();
        // Cleared after the file is written, so the next use of RecipeDatabase opens it with these
        // tables.
        RecipeDatabase.clearInstance();
    }

    @Test
    public void categoriesFillTheirGridsAndATapOpensTheCategory() {
        YogaActivity activity = Robolectric.buildActivity(YogaActivity.class).setup().get();
        RecyclerView routines = activity.findViewById(R.id.type1_list);
        RecyclerView bodyParts = activity.findViewById(R.id.type2_list);
        // The lists fill in the background; the child counts show both grids are bound.
        await(() -> routines.getChildCount() == 2 && bodyParts.getChildCount() == 1);

        assertEquals("Routines", text(activity, R.id.type1_text));
        // Sunrise Yoga is the first child even though Bedtime Yoga was inserted first.
        assertEquals("Sunrise Yoga", ((TextView) routines.getChildAt(0).findViewById(R.id.yoga_category_name)).getText().toString());
        assertEquals("Body parts", text(activity, R.id.type2_text));
        bodyParts.getChildAt(0).performClick();
        // Lets delayed click handling on the main looper run for up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("Belly", list.getStringExtra("title"));
        assertEquals("Body parts", list.getStringExtra("subtitle"));
    }

    @Test
    public void aKnownCategoryGetsItsHeaderAndListsItsPoses() {
        // The title is given in lower case; the header still reads "Belly" and the detail gets the
        // belly drawable.
        Intent intent = new Intent(context, YogaListActivity.class).putExtra("title", "belly").putExtra("subtitle", "Body parts");
        YogaListActivity activity = Robolectric.buildActivity(YogaListActivity.class, intent).setup().get();
        RecyclerView poses = activity.findViewById(R.id.yoga_list);
        // Only Cat Pose is typed Belly, so exactly one row is expected.
        await(() -> poses.getChildCount() == 1);

        assertEquals("Belly", text(activity, R.id.header_title));
        poses.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("Cat Pose", detail.getStringExtra("title"));
        assertEquals("Kneel.", detail.getStringExtra("description"));
        assertEquals(R.drawable.icn_yoga_belly_bg, detail.getIntExtra("childId", 0));
    }

    @Test
    public void detailShowsTheDescriptionWithBreaksAndCountsTheVideoView() {
        // The key is stored before setup, which is when the detail screen reads its settings.
        GlobalApplication.getPreferences(context).edit().putString("sp_youtube_api_key", "key").commit();
        // The Java literal "\\n" puts a backslash and an n into the extra; the screen is expected
        // to show them as a real newline and tab.
        Intent intent = new Intent(context, YogaDetailActivity.class).putExtra("entity", 2).putExtra("title", "Tree Pose")
                .putExtra("description", "Stand.\\nBreathe\\tslowly").putExtra("bk_media_url", "vid123");
        YogaDetailActivity activity = Robolectric.buildActivity(YogaDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tree Pose", text(activity, R.id.yoga_title));
        assertEquals("Stand.\nBreathe\tslowly", text(activity, R.id.yoga_description));
        // Opening the detail screen once counts one view in yoga_views, in the document named
        // after entity 2.
        assertEquals(Long.valueOf(1), FirebaseFirestore.getInstance().collection("yoga_views").document("yoga_2").get().getResult().getLong("view_count"));
    }

    @Test
    public void overlappingSearchesEachFillTheirOwnResults() {
        // Both searches start on one model before either finishes; each LiveData must receive its
        // own result, not the other's.
        YogaViewModel model = new YogaViewModel(RuntimeEnvironment.getApplication());
        LiveData<ArrayList<YogaItem>> belly = model.searchYoga("Belly");
        LiveData<ArrayList<YogaItem>> sunrise = model.searchYoga("Sunrise Yoga");
        await(() -> belly.getValue() != null && sunrise.getValue() != null);

        // For these results getLink holds the pose name: Belly finds Cat Pose and Sunrise Yoga
        // finds Tree Pose.
        assertEquals("Cat Pose", belly.getValue().get(0).getLink());
        assertEquals("Tree Pose", sunrise.getValue().get(0).getLink());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The yoga lists load on a pool thread and arrive through the main looper. */
    private static void await(BooleanSupplier done) {
        // At most 200 polls, 20 ms apart (about 4 s), returning quietly on timeout so the
        // assertions report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
