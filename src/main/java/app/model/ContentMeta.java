/*
 * Mutable holder for a content item's title, summary, author, revision number, and icon and
 * thumbnail URLs. Plain getters and setters read and write it, with no checks and no constructor.
 */
package app.model;

public class ContentMeta {
    private String author;
    /**
     * Starts at 0, and every String field starts at null, until the matching setter is called.
     */
    private int revision;
    private String iconUrl;
    private String thumbnailUrl;
    private String summary;
    private String title;

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getTitle() {
        return this.title;
    }

    public int getRevision() {
        return this.revision;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setIconUrl(String iconUrl2) {
        this.iconUrl = iconUrl2;
    }

    public void setThumbnailUrl(String thumbnailUrl2) {
        this.thumbnailUrl = thumbnailUrl2;
    }

    public void setAuthor(String author2) {
        this.author = author2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setRevision(int revision2) {
        this.revision = revision2;
    }

    public void setSummary(String summary2) {
        this.summary = summary2;
    }

    // The value is not kept.
    public void setUrl(String url) {
    }
}
