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

}
