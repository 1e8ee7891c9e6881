/*
 * Immutable category entry: the constructor sets rank, name, slug, icon name and label once, and
 * the class offers only getters.
 */
package app.model;

public class Category
{
    public String getLabel() {
        return label;
    }

    private String label;

    public int getRank() {
        return rank;
    }

    private int rank;

    public String getSlug() {
        return slug;
    }

    /**
     * Arguments are taken positionally as rank, name, slug, iconName, label, so callers must pass
     * the strings in that order.
     */
    public Category(int rank, String name, String slug, String iconName, String label) {
        this.rank = rank;
        this.name = name;
        this.slug = slug;
        this.iconName = iconName;
        this.label = label;
    }

    private String slug;

    public String getName() {
        return name;
    }

    private String name;

    public String getIconName() {
        return iconName;
    }

    private String iconName;

}
