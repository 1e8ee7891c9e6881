/*
 * Gathers the data for sharing one recipe, then exports it through toMap. The constructor seeds
 * most String fields with one shared default and sets language to "en". toMap always writes the
 * identifying fields (app id and name, entity id and name, date-time and language) and writes the
 * rest only when they are set. defaultValue is both the seed and the value compared against, so
 * changing the seed in the constructor also changes what counts as unset.
 */
package app.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeShare {
    private String appId;
    private String appName;
    private int cookingTime;
    private String dateTime;
    private String description;
    private String entityImageUrl;
    private String entityVideoUrl;
    private List<String> ingredients;
    private String language;
    private String preparationSteps;
    private int servings;
    private String userName;
    private String category;
    /**
     * The shared seed and comparison value for the optional String fields. toMap compares against
     * it ignoring case.
     */
    private String defaultValue;
    private int entityId;
    private String entityName;

    /**
     * description and ingredients are not seeded here, so both start null and stay out of toMap
     * until set. entityId, servings and cookingTime start at 0.
     */
    public RecipeShare() {
        String empty = "";
        this.defaultValue = empty;
        this.userName = empty;
        this.appId = empty;
        this.appName = empty;
        this.dateTime = empty;
        this.entityName = empty;
        this.entityImageUrl = empty;
        this.entityVideoUrl = empty;
        this.category = empty;
        this.language = "en";
        this.preparationSteps = empty;
        this.servings = 0;
        this.cookingTime = 0;
    }

    public void setDescription(String description2) {
        this.description = description2;
    }

    public void setUserName(String userName2) {
        this.userName = userName2;
    }

    public int getCookingTime() {
        return this.cookingTime;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public String getEntityImageUrl() {
        return this.entityImageUrl;
    }

    public String getEntityName() {
        return this.entityName;
    }

    public String getEntityVideoUrl() {
        return this.entityVideoUrl;
    }

    public List<String> getIngredients() {
        return this.ingredients;
    }

    public String getPreparationSteps() {
        return this.preparationSteps;
    }

    public int getServings() {
        return this.servings;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUserName() {
        return this.userName;
    }

    // Optional values that are null, empty or zero are left out.
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // These five keys, and _language below, are put even when their values are null, because
        // HashMap accepts null values. Only the later keys depend on a check.
        map.put("_app_id", this.appId);
        map.put("_app_name", this.appName);
        map.put("_entity_id", this.entityId);
        map.put("_date_time", this.dateTime);
        map.put("_entity_name", this.entityName);
        String userName = this.userName;
        // The null test must come first so that equalsIgnoreCase is never called on null. A setter
        // given a value equal to the seed is treated the same as never set.
        if (userName != null && !userName.equalsIgnoreCase(this.defaultValue)) {
            map.put("_user_name", this.userName);
        }
        map.put("_language", this.language);
        String imageUrl = this.entityImageUrl;
        // The same test written as a negated OR. It skips a null value and a value equal to the
        // default.
        if (!(imageUrl == null || imageUrl.equalsIgnoreCase(this.defaultValue))) {
            map.put("entity_image_url", this.entityImageUrl);
        }
        String videoUrl = this.entityVideoUrl;
        if (videoUrl != null && !videoUrl.equalsIgnoreCase(this.defaultValue)) {
            map.put("entity_video_url", this.entityVideoUrl);
        }
        String description = this.description;
        if (description != null && !description.equalsIgnoreCase(this.defaultValue)) {
            map.put("description", this.description);
        }
        String category = this.category;
        if (category != null && !category.equalsIgnoreCase(this.defaultValue)) {
            map.put("category", this.category);
        }
        List<String> list = this.ingredients;
        // Only null is checked, so an empty list is still written. The map holds this same list
        // object.
        if (list != null) {
            map.put("ingredients", list);
        }
        String steps = this.preparationSteps;
        if (steps != null && !steps.equalsIgnoreCase(this.defaultValue)) {
            map.put("preparation_steps", this.preparationSteps);
        }
        int servings = this.servings;
        // Zero counts as unset, so a real value of 0 servings is never exported, while a negative
        // value is written.
        if (servings != 0) {
            map.put("servings", servings);
        }
        int cookingTime = this.cookingTime;
        // Cooking time follows the same rule: 0 is dropped, and any other number, including a
        // negative one, is written.
        if (cookingTime != 0) {
            map.put("cooking_time", cookingTime);
        }
        return map;
    }

    public void setAppId(String appId2) {
        this.appId = appId2;
    }

    public void setAppName(String appName2) {
        this.appName = appName2;
    }

    public void setCategory(String category2) {
        this.category = category2;
    }

    public void setCookingTime(int cookingTime2) {
        this.cookingTime = cookingTime2;
    }

    public void setDateTime(String dateTime2) {
        this.dateTime = dateTime2;
    }

    public void setEntityId(int entityId2) {
        this.entityId = entityId2;
    }

    public void setEntityImageUrl(String entityImageUrl2) {
        this.entityImageUrl = entityImageUrl2;
    }

    public void setEntityName(String entityName2) {
        this.entityName = entityName2;
    }

    public void setEntityVideoUrl(String entityVideoUrl2) {
        this.entityVideoUrl = entityVideoUrl2;
    }

    public void setIngredients(List<String> ingredients2) {
        this.ingredients = ingredients2;
    }

    public void setLanguage(String language2) {
        this.language = language2;
    }

    public void setPreparationSteps(String preparationSteps2) {
        this.preparationSteps = preparationSteps2;
    }

    public void setServings(int servings2) {
        this.servings = servings2;
    }

    // The value is not kept.
    public void setId(int id) {
    }
}
