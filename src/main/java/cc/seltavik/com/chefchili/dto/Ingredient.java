/*
 * Holds one recipe ingredient as a plain mutable record. The constructor fills the parsed recipe
 * fields, and setters later add the base-ingredient fields, the availability and the actual id.
 * Until those setters run, a newly built instance has a null type, subtype and rich value, false
 * availability and an actual id of zero.
 */
package cc.seltavik.com.chefchili.dto;

/**
 * One ingredient of a recipe as RecipeDatabase parses it ("name|amount|ingredient name|name with
 * amount|units"), joined with its base ingredient (id, type, subtype, rich value) and the actual
 * ingredient id a lookup found.
 */
public class Ingredient {
    /**
     * Only the constructor sets id, ingredientId, nameWithAmount, quantity, unit and units, and
     * none of these has a setter, so they stay fixed after construction.
     */
    private int id;
    private String ingredientId;
    private String nameWithAmount;
    private String name;
    private String quantity;
    private String unit;
    private int baseId;
    /**
     * The numeric units are a float kept beside the text quantity and unit; nothing here derives
     * one from the other.
     */
    private float units;
    /**
     * This stays false until setAvailable is called, whichever constructor made the instance.
     */
    private boolean available;
    private String type;
    private String subType;
    private String richValue;
    private int actualId;

    /**
     * The no-argument constructor leaves every field at its Java default of zero, null or false.
     */
    public Ingredient() {
    }

    public Ingredient(int id, String ingredientId, String nameWithAmount, String name, String quantity, String unit, int baseId, float units) {
        this.id = id;
        this.ingredientId = ingredientId;
        this.nameWithAmount = nameWithAmount;
        this.name = name;
        this.quantity = quantity;
        this.unit = unit;
        this.baseId = baseId;
        this.units = units;
    }

    public int getId() {
        return id;
    }

    public String getIngredientId() {
        return ingredientId;
    }

    public String getNameWithAmount() {
        return nameWithAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public int getBaseId() {
        return baseId;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    public float getUnits() {
        return units;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getRichValue() {
        return richValue;
    }

    public void setRichValue(String richValue) {
        this.richValue = richValue;
    }

    public int getActualId() {
        return actualId;
    }

    public void setActualId(int actualId) {
        this.actualId = actualId;
    }
}
