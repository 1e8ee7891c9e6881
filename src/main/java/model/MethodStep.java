/*
 * Immutable pair of a step's text and its image reference, both fixed in the constructor and only
 * read afterwards.
 */
package model;

/**
 * One step of a recipe's method (a method_desc row), with an optional image.
 */
public class MethodStep {
    private final String description;
    private final String image;

    public MethodStep(String description, String image) {
        this.description = description;
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
