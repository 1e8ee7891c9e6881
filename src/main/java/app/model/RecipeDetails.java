/*
 * Holds a recipe's ingredient list, tag list and instruction text through getters and setters.
 */
package app.model;

import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;

import java.util.ArrayList;

public class RecipeDetails {
    private ArrayList<Ingredient> ingredients;
    private String instructions;
    private ArrayList<TagsKeyVal> tags;

    /**
     * Returns the stored list itself, so a caller's edits change this object. The value is null
     * until setIngredients is called.
     */
    public ArrayList<Ingredient> getIngredients() {
        return this.ingredients;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public ArrayList<TagsKeyVal> getTags() {
        return this.tags;
    }

    public void setIngredients(ArrayList<Ingredient> ingredients2) {
        this.ingredients = ingredients2;
    }

    public void setInstructions(String instructions2) {
        this.instructions = instructions2;
    }

    public void setTags(ArrayList<TagsKeyVal> tags2) {
        this.tags = tags2;
    }

    // The value is not kept.
    public void setId(int id) {
    }
}
