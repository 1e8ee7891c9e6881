/*
 * A plain mutable bean with the default constructor, filled through its setters. id stays 0 and
 * the strings stay null until they are set.
 */
package model;

/**
 * One home_category row: a home tile. englishName is the fixed English key the home screen
 * switches on; name is the label in the app's language; tableName is the category table the tile
 * lists ("recipe" for all recipes).
 */
public class HomeCategory {
    private int id;
    private String name;
    private String tableName;
    /**
     * Compare tiles on this field, not on name, since name follows the app's language.
     */
    private String englishName;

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

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
