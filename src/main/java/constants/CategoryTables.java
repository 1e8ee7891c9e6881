/*
 * One constant array of six table names; the private constructor keeps the class from being
 * instantiated.
 */
package constants;

/**
 * The category tables of chefchili.db that count recipes per item; each shares its name with the
 * recipe column listing the items of a recipe.
 */
public final class CategoryTables {

    public static final String[] tableNames = {"course", "taste_bud", "food_type", "action", "type_of_diet", "country"};

    private CategoryTables() {
    }
}
