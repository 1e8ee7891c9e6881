/*
 * Resolves a picked URI to a file path with at most one ContentResolver query, and closes the
 * cursor on every way out.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * The file path behind a picked media URI.
 */
public class UriPathUtils {

    private UriPathUtils() {
    }

    /**
     * A file: URI gives its path, a content: URI the MediaStore DATA column of its row (null when
     * the provider keeps none); other schemes are not files.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            throw new URISyntaxException(uri.toString(), "Not a file or content URI");
        }
        // The query may return null or an empty cursor, and either gives null; try-with-resources
        // closes the cursor after the read.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
