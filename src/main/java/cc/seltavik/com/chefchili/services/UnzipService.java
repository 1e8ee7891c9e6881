/*
 * Runs as queued JobIntentService work on a worker thread. It lists every .zip under
 * image_packages, unpacks each one into GlobalApplication's image directory, then deletes it and
 * raises the count. When unpacking a package throws, that package stays on disk uncounted, the
 * loop moves on to the next one, and the kept zip is tried again on the next run.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cc.seltavik.com.chefchili.application.GlobalApplication;

/**
 * Unpacks the downloaded recipe image packages (zips in <filesDir>/image_packages) into the image
 * directory, counting each one in ImagePackagesUnzipCount.
 */
public class UnzipService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        SharedPreferences prefs = GlobalApplication.getPreferences(this);
        File[] packages = new File(getFilesDir(), "image_packages").listFiles((dir, name) -> name.endsWith(".zip"));
        // listFiles gives null when the directory is missing or unreadable; an empty directory
        // gives an empty array, and the loop then does nothing.
        if (packages == null) {
            return;
        }
        File target = new File(GlobalApplication.getImageDirectory(this));
        for (File zip : packages) {
            try {
                unzip(zip, target);
                // Deleted and counted only after a full unpack, since an IOException from unzip
                // jumps straight to the catch.
                zip.delete();
                prefs.edit().putInt("ImagePackagesUnzipCount", prefs.getInt("ImagePackagesUnzipCount", 0) + 1).apply();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void unzip(File zip, File target) throws IOException {
        // The trailing separator makes the prefix test below match whole directory names, so a
        // target of /data/img does not accept /data/img2/x.
        String targetPath = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Each entry's canonical path must start with the target prefix; an entry such as
                // ../x resolves above it and aborts the whole package with an IOException.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Entry outside the image directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are created for files whose directory entries come later in
                // the zip or are missing from it.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // read returns -1 at the end of the current entry, so each outer pass copies
                    // exactly one entry.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
