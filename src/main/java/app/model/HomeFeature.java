/*
 * Immutable description of one home tile: every field is fixed in the constructor, and only
 * getters follow. It carries an image URL alongside resource ids for the icon and background.
 */
package app.model;

/**
 * A tile of the home features row (Cook With, Tips): key picks the screen it opens, title is the
 * shown (localized) name and detail the line below it.
 */
public class HomeFeature {
    private final String key;
    private final String name;
    private final String title;
    private final String detail;
    private final String imageUrl;
    private final int iconRes;
    private final int backgroundRes;
    /**
     * enabled is only stored here; nothing in this class acts on it.
     */
    private final boolean enabled;

    /**
     * Takes eight positional arguments, with three Strings in a row after key, so swapping name,
     * title and detail still compiles without any error.
     */
    public HomeFeature(String key, String name, String title, String detail, String imageUrl, int iconRes, int backgroundRes, boolean enabled) {
        this.key = key;
        this.name = name;
        this.title = title;
        this.detail = detail;
        this.imageUrl = imageUrl;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
