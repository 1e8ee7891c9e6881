/*
 * Read-only description of a list item: title, subtitle, description, icon URL, a count, and
 * enabled and visible flags. There are no setters, so values come only from the constructors.
 */
package app.model;

public class ItemInfo {
    private String description;
    private int count;

    public String getDescription() {
        return description;
    }
    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    private String subtitle;
    private boolean enabled;
    private boolean visible;


    public String getTitle() {
        return title;
    }

    /**
     * Leaves every String null, count 0 and both flags false.
     */
    public ItemInfo() {
    }


    public String getIconUrl() {
        return iconUrl;
    }

    private String title;

    private String iconUrl;

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Sets count but leaves enabled and visible at their default, false.
     */
    public ItemInfo(String title, String subtitle, String description, String iconUrl, int count)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconUrl = iconUrl;
        this.count = count;
    }

    /**
     * Sets both flags and fixes count at 0.
     */
    public ItemInfo(String title, String subtitle, String description, String iconUrl, boolean enabled, boolean visible)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconUrl = iconUrl;
        this.count = 0;
        this.enabled = enabled;
        this.visible = visible;
    }

}
