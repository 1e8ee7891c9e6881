/*
 * Recipe card data: title, servings, a list of FilterTag ingredients, an image URL and a summary.
 * Only the ingredient list can be replaced after construction.
 */
package app.model;

import java.util.List;

public class Recipe {

    private String title;

    public int getServings() {
        return servings;
    }

    public String getTitle() {
        return title;
    }

    public List<FilterTag> getIngredients() {
        return ingredients;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    private int servings;
    private List<FilterTag> ingredients;
    private String imageUrl;
    private String summary;


    public void setIngredients(List<FilterTag> ingredients) {
        this.ingredients = ingredients;
    }

    public Recipe() {
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list, or to the one
     * getIngredients returns, show up here.
     */
    public Recipe(int servings, String title, List<FilterTag> ingredients, String imageUrl, String summary) {
        this.title = title;
        this.servings = servings;
        this.ingredients = ingredients;
        this.imageUrl = imageUrl;
        this.summary = summary;
    }

}
