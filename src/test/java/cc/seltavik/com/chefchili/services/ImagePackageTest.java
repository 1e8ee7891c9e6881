/*
 * Round-trips the image package. A one-entry zip is put in Firebase Storage under the English
 * package path. AppUtils downloads it into the files directory and bumps a download counter.
 * UnzipService then extracts it into the image directory and bumps an unzip counter.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePackageTest {

    /** The language's image package is downloaded, counted, and unpacked into the image directory. */
    @Test
    public void downloadedPackageIsCountedAndUnpacked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "upload.zip");
        // A single 3-byte entry, so the unpacked file's length shows the bytes arrived whole.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("soup.jpg"));
            out.write(new byte[]{1, 2, 3});
        }
        FirebaseStorage.getInstance().getReference().child("image_packages/english_images.zip").putFile(Uri.fromFile(zip));
        shadowOf(Looper.getMainLooper()).idle();

        AppUtils.downloadImagePackage(context);
        SharedPreferences prefs = GlobalApplication.getPreferences(context);
        // The download completes asynchronously; this polls at most 200 × 20 ms = 4 s, idling the
        // main looper each pass so a completion posted there can run.
        for (int i = 0; i < 200 && prefs.getInt("ImagePackagesDownloadedCount", 0) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, prefs.getInt("ImagePackagesDownloadedCount", 0));
        assertTrue(new File(context.getFilesDir(), "image_packages/english_images.zip").isFile());

        // onHandleWork is called directly, so the unzip runs on the test thread and is done when
        // the call returns.
        Robolectric.setupService(UnzipService.class).onHandleWork(new Intent());
        assertEquals(3, new File(GlobalApplication.getImageDirectory(context) + "soup.jpg").length());
        assertEquals(1, prefs.getInt("ImagePackagesUnzipCount", 0));
    }
}
