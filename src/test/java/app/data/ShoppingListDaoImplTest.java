/*
 * Runs the plan store, taken from the application object, under Robolectric: two items of group 7
 * are stored, read back field by field, then removed through two different delete calls.
 */
package app.data;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.MediaItem;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListDaoImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets the shared database after each test so the next one starts from an empty store.
     */
    @After
    public void closeStore() {
        AppDatabase.resetDatabase();
    }

    /** addRecord inserts, the rows read back per recipe and per type, removeRecord deletes by id. */
    @Test
    public void writesAndReadsBackShoppingRows() {
        PlanStore store = GlobalApplication.getPlanStore();
        store.addRecord(new MediaItem(7, "Pea soup", 11, "peas", "200", 0, "g", 3, "Vegetables", "Legumes"));
        store.addRecord(new MediaItem(7, "Pea soup", 12, "salt", "1", 0, "tsp", 4, "Spices", null));

        List<MediaItem> rows = store.findRecordsForGroup(7);
        assertEquals(2, rows.size());
        // The query does not fix its row order, so the item is picked by its getDuration value of
        // 11 instead of by index.
        MediaItem peas = rows.get(0).getDuration() == 11 ? rows.get(0) : rows.get(1);
        assertEquals("peas", peas.getThumbnailUrl());
        assertEquals("200", peas.getSourceUrl());
        assertEquals("g", peas.getCaption());
        assertEquals("Vegetables", peas.getAltText());
        // getValueById for group 7 is expected to give 1 while both rows are present.
        assertEquals(1, store.getValueById(7));

        store.removeRecord(peas);
        assertEquals(1, store.findRecordsForGroup(7).size());
        store.deleteRecordsByName("spices");
        assertEquals(0, store.getArchivedRecords().size());
    }
}
