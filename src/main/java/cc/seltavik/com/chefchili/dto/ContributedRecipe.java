/*
 * A plain bean whose fields mirror the columns of the contributed_recipe table: id, name,
 * date_time, image_url, video_url, ingredients, steps, servings, cooking_time and language. Every
 * field is set and read through a matching getter and setter, with no checks or conversions.
 */
package cc.seltavik.com.chefchili.dto;

/**
 * A recipe the user contributed, kept in the app's own database until its upload completes.
 * ingredients is the text the user typed, one ingredient per line.
 */
public class ContributedRecipe {
    /**
     * Mirrors the table's key, a column declared AUTOINCREMENT.
     */
    private int id;
    private String name;
    /**
     * Kept as text, like the date_time column, not as a number.
     */
    private String dateTime;
    /**
     * imageUrl and videoUrl are plain strings; nothing here checks that they are set or well
     * formed.
     */
    private String imageUrl;
    private String videoUrl;
    /**
     * One string holds all the ingredients; this class neither splits nor checks the lines.
     */
    private String ingredients;
    private String steps;
    /**
     * servings and cookingTime are plain ints that stay 0 until set, matching the NOT NULL integer
     * columns that store them.
     */
    private int servings;
    private int cookingTime;
    private String language;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public int getServings() {
        return servings;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public int getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(int cookingTime) {
        this.cookingTime = cookingTime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
