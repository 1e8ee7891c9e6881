/*
 * Robolectric test that puts an ImagePreviewAdapter holding one drawable into a two-column
 * RecyclerView, lets layout run, and checks the size of the first laid-out row.
 */
package app.adapters;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.vitaminK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.listeners.FilterCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewAdapterTest {

    @Test
    public void aLaidOutItemTakesItsWidthAsItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        // The callback's two methods are left empty, because only the row's measured size matters
        // here.
        list.setAdapter(new ImagePreviewAdapter(activity, true, new int[]{R.drawable.default_image}, null, new FilterCallback() {
            public void onFirstItemShown(int position) {
            }

            public void onLastItemShown(int position) {
            }
        }));
        activity.setContentView(list);
        // Idling the main looper runs the pending layout pass; without it the list has no children
        // and getChildAt(0) returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View item = list.getChildAt(0);
        // The row's height must be exactly five less than its width.
        assertEquals(item.getWidth() - 5, item.getHeight());
    }
}
