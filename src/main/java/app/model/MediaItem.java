/*
 * Mutable description of one media attachment: source and thumbnail URLs, file name, type,
 * caption, alt text, size in bytes, duration, height, width and a position. It can be built empty
 * and filled by setters, or built by one of two long constructors that differ in how many fields
 * they set. Neither constructor takes width, so width stays 0 unless setWidth is called.
 */
package app.model;

public class MediaItem {
    private String altText;
    private String caption;
    private int duration;
    private String fileName;
    private int height;
    private String mediaType;
    private int position;
    /**
     * An int, so a size above Integer.MAX_VALUE bytes cannot be stored here.
     */
    private int sizeBytes;
    private String sourceUrl;
    private String thumbnailUrl;
    private int width;

    public MediaItem() {
    }

    public int getPosition() {
        return this.position;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getAltText() {
        return this.altText;
    }

    public int getWidth() {
        return this.width;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getCaption() {
        return this.caption;
    }

    public int getSizeBytes() {
        return this.sizeBytes;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setPosition(int position2) {
        this.position = position2;
    }

    public void setMediaType(String mediaType2) {
        this.mediaType = mediaType2;
    }

    public void setAltText(String altText2) {
        this.altText = altText2;
    }

    public void setWidth(int width2) {
        this.width = width2;
    }

    public void setDuration(int duration2) {
        this.duration = duration2;
    }

    public void setThumbnailUrl(String thumbnailUrl2) {
        this.thumbnailUrl = thumbnailUrl2;
    }

    public void setCaption(String caption2) {
        this.caption = caption2;
    }

    public void setSizeBytes(int sizeBytes2) {
        this.sizeBytes = sizeBytes2;
    }

    public void setSourceUrl(String sourceUrl2) {
        this.sourceUrl = sourceUrl2;
    }

    public void setHeight(int height2) {
        this.height = height2;
    }

    public void setFileName(String fileName2) {
        this.fileName = fileName2;
    }

    /**
     * Ten-argument form that sets every field except width. The arguments are positional and
     * several share a type (height, duration, sizeBytes and position are all int), so a call in
     * the wrong order compiles and fills the wrong fields.
     */
    public MediaItem(int height2, String fileName2, int duration2, String thumbnailUrl2, String sourceUrl2, int sizeBytes2, String caption2, int position2, String altText2, String mediaType2) {
        this.height = height2;
        this.fileName = fileName2;
        this.duration = duration2;
        this.thumbnailUrl = thumbnailUrl2;
        this.sourceUrl = sourceUrl2;
        this.sizeBytes = sizeBytes2;
        this.caption = caption2;
        this.position = position2;
        this.altText = altText2;
        this.mediaType = mediaType2;
    }

    /**
     * Seven-argument form with the same leading order as the ten-argument one. It leaves position
     * at 0, altText and mediaType at null, and width at 0.
     */
    public MediaItem(int height2, String fileName2, int duration2, String thumbnailUrl2, String sourceUrl2, int sizeBytes2, String caption2) {
        this.height = height2;
        this.duration = duration2;
        this.fileName = fileName2;
        this.thumbnailUrl = thumbnailUrl2;
        this.sourceUrl = sourceUrl2;
        this.sizeBytes = sizeBytes2;
        this.caption = caption2;
    }
}
