/*
 * Tests that the recipe-of-the-day notifier builds its text from the module database. The test
 * unpacks the bundled module into the database file and adds one recipe and one message template.
 * It then posts the notification and reads it back from the notification manager.
 */
package app.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeOfTheDayNotifierTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theNotificationNamesTheRecipeAndOneWordOfItsColumn() throws Exception {
        // Only the first zip entry is copied; it becomes the database file that the notifier
        // opens.
        try (InputStream module = context.getAssets().open("english.zip"); ZipInputStream zip = new ZipInputStream(module)) {
            zip.getNextEntry();
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "chefchili.db"))) {
                zip.transferTo(out);
            }
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "chefchili.db").getPath(), null, 0);
        // The ingredients value is pipe-separated; the expected text uses its third field, "Green
        // peas", in place of @ingredients.
        db.execSQL("insert into recipe (recipe_id, recipe_name, is_paid, ingredients) values (7, 'Pea soup', 1, 'a|1|Green peas|1 cup peas|cup')");
        db.execSQL("insert into word_of_day (message, column_name, separator, status) values ('Make @name with @ingredients today', 'ingredients', ',', 1)");
        // Closing before the notifier runs ensures the inserted rows are on disk when it opens the
        // file itself.
        db.close();

        new RecipeOfTheDayNotifier(context).postNotification();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(12685);
        assertEquals("Make Pea soup with Green peas today", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title is the recipe name with each word capitalised: "Pea soup" becomes "Pea Soup".
        assertEquals("Pea Soup", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
