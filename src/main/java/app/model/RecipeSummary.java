/*
 * Read-only recipe card data: id, title, subtitle, image and video URLs, cooking time and an
 * enabled flag. The constructor sets them once, and there are getters only, no setters.
 */
package app.model;

public class RecipeSummary {
    private int cookingTime;
    private boolean enabled;
    private int entityId;
    private String imageUrl;
    private String subtitle;
    private String title;
    private String videoUrl;

    /**
     * Takes seven positional arguments with four Strings in a row (title, subtitle, imageUrl,
     * videoUrl). A call in the wrong order compiles and stores values in the wrong fields.
     */
    public RecipeSummary(int entityId2, String title2, String subtitle2, String imageUrl2, String videoUrl2, int cookingTime2, boolean enabled2) {
        this.entityId = entityId2;
        this.title = title2;
        this.subtitle = subtitle2;
        this.imageUrl = imageUrl2;
        this.videoUrl = videoUrl2;
        this.cookingTime = cookingTime2;
        this.enabled = enabled2;
    }

    public int getCookingTime() {
        return this.cookingTime;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getTitle() {
        return this.title;
    }
}
