package app.model;

/**
 * Holds only a name; the no-arg form leaves it null.
 */
public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public Tag(String name, String sType) {
        this.name = name;
    }

    public Tag() {
    }

    private int id;
    private String ingredients;
    private String aka;

    /**
     * A search hit: a recipe or ingredient tag with its id, the ingredient names it stands for
     * ('|'-separated) and its aliases.
     */
    public Tag(int id, String name, String ingredients, String aka) {
        this.id = id;
        this.name = name;
        this.ingredients = ingredients;
        this.aka = aka;
    }

    public Tag(int id, String name, String aka) {
        this(id, name, null, aka);
    }

    public int getId() {
        return id;
    }

    public String getIngredients() {
        return ingredients;
    }

    public String getAka() {
        return aka;
    }

}
