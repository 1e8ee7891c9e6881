/*
 * Immutable tutorial page holding a decoded Bitmap, so each instance keeps its pixels in memory
 * for as long as it is referenced.
 */
package app.model;

import android.graphics.Bitmap;

/**
 * One page of the know-how tutorial: its picture and optional title and text.
 */
public class KnowHowImage {
    /**
     * Nothing here checks title or description, so callers must handle null.
     */
    private final String title;
    private final String description;
    private final Bitmap image;

    public KnowHowImage(String title, String description, Bitmap image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getImage() {
        return image;
    }
}
