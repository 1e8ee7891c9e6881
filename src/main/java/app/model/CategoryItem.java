/*
 * Immutable value read from a category table; all four fields are set once in the constructor and
 * only read afterwards.
 */
package app.model;

/**
 * One item of a category table (a course, taste, food type, cooking type or diet) with its recipe
 * count and image.
 */
public class CategoryItem {
    private final int id;
    private final String name;
    /**
     * How many recipes fall under this item; it is stored as given, with no range check.
     */
    private final int count;
    private final String image;

    public CategoryItem(int id, String name, int count, String image) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }
}
