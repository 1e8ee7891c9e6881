/*
 * Reads and updates a bundled recipe database of recipes, ingredients, category tables, yoga, tips
 * and nutrition values, with a separate user.db attached as user_db for favourites. Almost every
 * method builds its SQL as a string and runs it through the one static connection. Filter clauses
 * come from the stored food preference and keto phase, and whereOrAnd joins each condition with
 * the right keyword. Some methods only return SQL text for callers to run, while others read rows
 * into model objects or push results into the RecipeStore and PlanStore held by GlobalApplication.
 * getInstance must run first, since it opens the connection and loads the preferences every filter
 * reads, and refreshAll fixes the order of the refresh steps.
 */
package cc.seltavik.com.chefchili.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.Benefits;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.Soundex;

import com.seltavik.cc.vitaminK.R;

import constants.CategoryTables;
import app.language.LanguageRegistry;

import app.data.PlanStore;
import app.data.RecipeStore;

import app.model.Category;
import app.model.CategoryItem;
import app.model.ContactInfo;
import app.model.AccountInfo;
import app.model.ContentMeta;
import app.model.CountRecord;
import model.HomeCategory;
import app.model.ItemInfo;
import app.model.KetoCounts;
import app.model.NutritionUnit;
import app.model.MediaItem;
import model.MethodStep;
import app.model.YogaItem;
import app.model.Playlist;
import app.model.RecipeDetails;
import app.model.Recipe;
import app.model.SearchCriteria;
import app.model.Tag;
import app.model.FilterTag;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * One wrapper object is kept, but the connection, context and preferences are static fields, so
 * every instance method works on whatever the last new getInstance opened.
 */
public class RecipeDatabase {
    /**
     * Set by getInstance and cleared by clearInstance; a null value is what makes the next
     * getInstance reopen the database and reload prefs.
     */
    private static RecipeDatabase instance;
    /**
     * The main database connection with user.db attached as user_db; every helper and query in the
     * class runs on it.
     */
    private static SQLiteDatabase database;
    /**
     * Replaced on every getInstance call, even when the instance already exists, so keto checks,
     * resources and highlight colours use the most recent caller's context.
     */
    private static Context appContext;
    /**
     * Read for the food preference, the beef and pork exclusions, the keto phase, the premium
     * flag, the app language and the stored tip positions.
     */
    private static SharedPreferences prefs;

    // Returns the keyword that joins the next condition to the given query.
    private String whereOrAnd(String query) {
        // Any occurrence of " where " with spaces around it counts, ignoring case, anywhere in the
        // text. Example: "select * from recipe " gives " where "; once " where  is_veg = 1 " has
        // been appended, the next call gives " and ". A null query returns null, which string
        // concatenation would write as the text "null".
        return query == null ? null : query.toLowerCase().contains(" where ") ? " and " : " where ";
    }

    /**
     * Picks the per-diet recipe count column that searchCategoryItems, getTopCategoryItems,
     * getAppliances and getDietTypes use as a threshold and sort key. Only three preferences get
     * their own column; any other value, "foodPrefAll" included, falls to recipe_count. The
     * default label sits before the last case, but Java still matches "foodPrefNonVeg" exactly. A
     * null preference would make the String switch throw NullPointerException.
     */
    private String recipeCountColumn() {
        String foodPreference = GlobalApplication.getFoodPreference(prefs);
        switch (foodPreference) {
            case "foodPrefVeg":
                return "recipe_count_veg";
            case "foodPrefVegan":
                return "recipe_count_vegan";
            default:
                return "recipe_count";
            case "foodPrefNonVeg":
                return "recipe_count_non_veg";
        }
    }

    private static void openDatabase(Context context) throws SQLException {
        // OPEN_READWRITE is given without CREATE_IF_NECESSARY, so chefchili.db must already exist
        // in the files directory. A missing file throws, and getInstance only prints the error. The
        // connection of the instance before is closed first.
        if (database != null) {
            database.close();
        }
        database = SQLiteDatabase.openDatabase(context.getFilesDir() + "/chefchili.db", null, SQLiteDatabase.OPEN_READWRITE);
        // The attach has to follow the open because ATTACH runs on the new connection; queries
        // that name user_db, such as the favourites join in loadRecipesIntoStore, fail without it.
        attachUserDatabase(context);
    }

    /**
     * Only the wrapper is dropped. The static connection and prefs stay until the next getInstance
     * closes that connection and opens the database again into the static field.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * The where text is used as given with no bound arguments, so it must carry its values
     * literally, as deleteRecipe does with "recipe_id = " plus the id.
     */
    private long deleteWhere(String table, String where) {
        return deleteWithArgs(table, where, null);
    }

    private long deleteWithArgs(String table, String where, String[] args) {
        return database.delete(table, where, args);
    }

    /**
     * insertOrThrow throws SQLException on failure instead of returning -1, which is why insert
     * callers catch SQLiteConstraintException or Exception and turn it into 0.
     */
    private long insertRow(String table, ContentValues values) {
        return database.insertOrThrow(table, null, values);
    }

    /**
     * For statements with no result, such as the method_desc deletes; errors reach the caller as
     * SQLException.
     */
    private void execSql(String sql) {
        database.execSQL(sql);
    }

    /**
     * Returns the number of rows changed; the where text again carries its values literally.
     */
    private int updateRows(String table, ContentValues values, String where) {
        return database.update(table, values, where, null);
    }

    /**
     * Synchronized so two threads cannot both see a null instance and open the database twice.
     */
    public static synchronized RecipeDatabase getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new RecipeDatabase();
            // prefs and the database are set up only when a new instance is created, so a module
            // swap (clearInstance) reads them afresh. An open failure is printed and the instance
            // is still returned.
            prefs = GlobalApplication.getPreferences(context);
            try {
                openDatabase(context);
            } catch (SQLException sqlException) {
                sqlException.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Maps keto phase 1, 2 or 3 to the matching per-phase count column of a category table; any
     * other phase returns null, and callers then add no keto condition. updateKetoCounts fills
     * these columns through saveKetoCounts.
     */
    private String ketoPhaseColumn() {
        String column = null;
        switch (GlobalApplication.getKetoPhase(prefs)) {
            case 1:
                column = "keto_phase_1_count";
                break;
            case 2:
                column = "keto_phase_2_count";
                break;
            case 3:
                column = "keto_phase_3_count";
                break;
        }
        return column;
    }

    private static void attachUserDatabase(Context context) {
        String dbFile = context.getFilesDir() + "/user.db";
        File file = new File(dbFile);
        // user.db outlives module swaps; the first open creates it with its favourites table.
        if (!file.exists()) {
            SQLiteDatabase userDb = SQLiteDatabase.openOrCreateDatabase(file, null);
            userDb.execSQL("CREATE TABLE IF NOT EXISTS user_favourite_recipes (recipeid INTEGER)");
            userDb.close();
        }
        // Checked again rather than using else, so a file created just above is attached in the
        // same call. The path sits inside single quotes in the SQL text, and its tables become
        // reachable as user_db.
        if (file.exists()) {
            database.execSQL("ATTACH '" + dbFile + "' AS user_db");
        }
    }

    /**
     * Every read, and also the UPDATE statements in updateIngredientStatus, markPaidFavourites and
     * unlockRecipes, pass through here with no bound arguments. Android runs a rawQuery statement
     * only when the cursor is first moved or counted, which is why those update callers call
     * moveToFirst before closing.
     */
    private Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }

    /**
     * Unlike dietFlagClause, the clause has no leading keyword, so callers join it with
     * whereOrAnd. Example: "foodPrefNonVeg" with beef excluded gives " is_nonveg = 1  and
     * beef_flag = 0 "; "foodPrefAll" with only pork excluded gives " pork_flag = 0 ", and with
     * both excluded " beef_flag = 0  and  pork_flag = 0 ".
     */
    private String foodPrefFilter() {
        StringBuilder query = new StringBuilder();
        String foodPreference = GlobalApplication.getFoodPreference(prefs);
        switch (foodPreference) {
            case "foodPrefVegan":
                query.append(" is_vegan = 1 ");
                break;
            case "foodPrefNonVeg":
                query.append(" is_nonveg = 1 ");
                if (GlobalApplication.isBeefExcluded(prefs)) {
                    query.append(" and beef_flag = 0 ");
                }
                if (GlobalApplication.isPorkExcluded(prefs)) {
                    query.append(" and pork_flag = 0 ");
                }
                break;
            case "foodPrefAll":
                boolean condition = false;
                if (GlobalApplication.isBeefExcluded(prefs)) {
                    query.append(" beef_flag = 0 ");
                    condition = true;
                }
                if (GlobalApplication.isPorkExcluded(prefs)) {
                    query.append(condition ? " and " : "");
                    query.append(" pork_flag = 0 ");
                }
                break;
            case "foodPrefVeg":
                query.append(" is_veg = 1 ");
                break;
            default:
                break;
        }
        String filterQuery = query.toString();
        // toString never returns null, so only the trim test decides. An empty clause becomes null
        // so callers skip it rather than append a bare keyword; "foodPrefAll" with no exclusions
        // and any unknown preference end here.
        return filterQuery == null || filterQuery.trim().length() <= 0 ? null : filterQuery;
    }

    /**
     * Joins the food preference clause and the keto clause with " and "; either may be null, and
     * the result is null only when both are. Example: "foodPrefVeg" with keto phase 2 gives "
     * is_veg = 1  and  keto_phases like '_|1|_' ". Most recipe queries append this through
     * whereOrAnd.
     */
    private String buildRecipeFilter(boolean ketoPhase) {
        String filter = foodPrefFilter();
        String ketoFilter = ketoFilter();
        if (ketoFilter != null) {
            if (filter != null) {
                filter = filter + " and " + ketoFilter;
            } else {
                filter = ketoFilter;
            }
        }
        return filter;
    }

    private String ketoFilter() {
        String ketoFilter = null;
        // Keto being enabled is read through the context while the phase comes from prefs; with
        // keto off, or a phase outside 1 to 3, the method returns null.
        boolean isKetoEnabled = GlobalApplication.isKetoEnabled(appContext);
        if (isKetoEnabled) {
            int ketoPhase = GlobalApplication.getKetoPhase(prefs);
            // keto_phases holds one flag per phase, separated by '|'
            if (ketoPhase == 1) {
                // In LIKE each '_' matches exactly one character, so the pattern matches only
                // five-character values with 1 in the first flag position. Example: '1|0|1' passes
                // the phase 1 and phase 3 patterns but not the phase 2 one.
                ketoFilter = " keto_phases like '1|_|_' ";
            } else if (ketoPhase == 2) {
                ketoFilter = " keto_phases like '_|1|_' ";
            } else if (ketoPhase == 3) {
                ketoFilter = " keto_phases like '_|_|1' ";
            }
        }
        return ketoFilter != null && !ketoFilter.trim().equals("") ? ketoFilter : null;
    }

    /**
     * Returns "" when the id is not positive or no row matches; if several rows matched, the loop
     * would keep the last name.
     */
    public String getBaseIngredientName(int baseIngId) {
        String name = "";
        if (baseIngId > 0) {
            String sql = "select base_ingredient.[base_ing_name] from base_ingredient where base_ingredient.[id]='" + baseIngId + "'";
            Cursor cursor = query(sql);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            name = cursor.getString(cursor.getColumnIndex("base_ing_name"));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return name;
    }

    /**
     * Searches base ingredients by name or alias and returns one Category per distinct normalized
     * name, each with a meaning text looked up from ld_word.
     */
    public ArrayList<Category> searchBaseIngredients(String searchTerm, ArrayList<Category> removeIds) {
        ArrayList<Category> arrayList = new ArrayList<>();
        Cursor query_cursor = null;
        try {
            // Writing ' ' || column like '% term%' turns the match into a word-start test: the
            // added space lets the term match at the start of the value or after any space.
            // Example: "chi" matches "Green Chili" but not "Machine". The alias text is lowercased
            // and its ':hindi' and ':french' markers removed before matching. Quotes in the term
            // are doubled.
            String sql = "select base_ing_image, id, base_ing_name, also_known_as, language_id  from base_ingredient  where ( ' ' || base_ing_name like '% " + searchTerm.trim().replaceAll("'", "''") + "%' or ' ' || replace(replace(lower(also_known_as), ':hindi', ''), ':french', '') like '% " + searchTerm.trim().replaceAll("'", "''") + "%' ) and [item_status] = 1 ";
            // removeIds must not be null; a null list throws inside the try and an empty result is
            // returned. Each entry's getRank() value is excluded as a base_ingredient id.
            Iterator<Category> it = removeIds.iterator();
            while (it.hasNext()) {
                sql = sql + " and base_ingredient.id !=" + it.next().getRank();
            }
            query_cursor = query(sql + dietFlagClause() + " order by base_ing_name");
            if (query_cursor != null && query_cursor.moveToFirst()) {
                do {
                    String meaningValue = null;
                    // One extra query per matched row: the first ld_word row for the row's
                    // language_id supplies the meaning, and a null language_id leaves it null.
                    if (query_cursor.getString(query_cursor.getColumnIndex("language_id")) != null) {
                        Cursor meaningCursor = query("select meaning from ld_word where language_id = " + query_cursor.getString(query_cursor.getColumnIndex("language_id")));
                        if (meaningCursor != null) {
                            if (meaningCursor.moveToFirst()) {
                                meaningValue = meaningCursor.getString(0);
                            }
                            meaningCursor.close();
                        }
                    }
                    // The Java test is a plain case-insensitive substring check, looser than the
                    // SQL word-start test. A row whose name holds the term is added once with no
                    // alias text; containsIngredient compares normalized, trimmed names, so the
                    // alias pass below then skips that name.
                    if (query_cursor.getString(query_cursor.getColumnIndex("base_ing_name")).toLowerCase().contains(searchTerm.toLowerCase()) && !containsIngredient(arrayList, AppUtils.normalizeSpaces(query_cursor.getString(query_cursor.getColumnIndex("base_ing_name")), " ").trim())) {
                        arrayList.add(new Category(query_cursor.getInt(query_cursor.getColumnIndex("id")), AppUtils.normalizeSpaces(query_cursor.getString(query_cursor.getColumnIndex("base_ing_name")), " ").trim(), query_cursor.getString(query_cursor.getColumnIndex("base_ing_image")), meaningValue, null));
                    }
                    if (query_cursor.getString(query_cursor.getColumnIndex("also_known_as")) != null) {
                        // Aliases are split on commas. The first alias holding the term adds the
                        // row, carrying the whole alias list with commas turned into '/', and
                        // containsIngredient stops any later alias from adding it again.
                        StringTokenizer aliases = new StringTokenizer(query_cursor.getString(query_cursor.getColumnIndex("also_known_as")), ",");
                        while (aliases.hasMoreElements()) {
                            if (aliases.nextElement().toString().toLowerCase().contains(searchTerm.toLowerCase()) && !containsIngredient(arrayList, AppUtils.normalizeSpaces(query_cursor.getString(query_cursor.getColumnIndex("base_ing_name")), " ").trim())) {
                                arrayList.add(new Category(query_cursor.getInt(query_cursor.getColumnIndex("id")), AppUtils.normalizeSpaces(query_cursor.getString(query_cursor.getColumnIndex("base_ing_name")), " ").trim(), query_cursor.getString(query_cursor.getColumnIndex("base_ing_image")), meaningValue, AppUtils.normalizeSpaces(query_cursor.getString(query_cursor.getColumnIndex("also_known_as")).replaceAll(",", "/"), " ").trim()));
                            }
                        }
                    }
                } while (query_cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (query_cursor != null) {
                query_cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Case-insensitive exact name match; with several rows the last wins, with none the result is
     * null, and any exception is printed with null returned. saveYoga and insertYoga rely on this
     * to choose between insert and update and to find the row's id.
     */
    public YogaItem findYogaByName(String name) {
        YogaItem keyValue = null;
        String query = "select id, name, description, youtube_url from yoga  where name = '" + name.trim().replaceAll("'", "''") + "' collate nocase";
        try {
            Cursor cursor = query(query);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    keyValue = new YogaItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyValue;
    }

    /**
     * Returns "" or clauses that each start with " and ", so it can only follow a query that
     * already has a where. Only "foodPrefNonVeg" and "foodPrefAll" add anything. Example: both
     * meats excluded gives " and beef_flag = 0  and pork_flag = 0 ". The ingredient searches and
     * getFilterCategories use this rather than foodPrefFilter.
     */
    public String dietFlagClause() {
        String query = "";
        String foodPreference = GlobalApplication.getFoodPreference(prefs);
        if (foodPreference.equalsIgnoreCase("foodPrefNonVeg") || foodPreference.equalsIgnoreCase("foodPrefAll")) {
            if (GlobalApplication.isBeefExcluded(prefs)) {
                query = query + " and beef_flag = 0 ";
            }
            if (GlobalApplication.isPorkExcluded(prefs)) {
                query = query + " and pork_flag = 0 ";
            }
        }
        return query;
    }

    /**
     * Lists yoga entries with their type and activity, either for one type name or for a fixed
     * default set.
     */
    public ArrayList<YogaItem> getYogaList(String searchTerm) {
        ArrayList<YogaItem> arrayList = new ArrayList<>();
        String query = "select a.id,b.type_name,b.activity_id,b.activity_name, a.name,a.description,a.youtube_url from yoga a, yoga_type b where a.id= b.yoga_id ";
        String sql;
        if (searchTerm != null && searchTerm.trim().length() > 0) {
            // With a term, every row whose type name equals it, ignoring case, is listed, and the
            // trailing clause is cleared.
            sql = query + " and b.type_name='" + searchTerm.trim().replaceAll("'", "''") + "' collate nocase ";
            query = "";
        } else {
            // With no term, only yoga ids 7, 11 and 16 are read, grouped by name so each appears
            // once, and the trailing clause becomes " limit 3 ". The final text then ends "...
            // group by a.name  order by case when a.youtube_url is null then 2 else 1 end, a.name
            // limit 3 ".
            sql = (query + " and a.id in (7,11,16) ") + " group by a.name ";
            query = " limit 3 ";
        }
        // Rows with a video URL sort first (1 before 2), then by name; query now holds only the
        // optional limit.
        String query2 = sql + " order by case when a.youtube_url is null then 2 else 1 end, a.name " + query;
        try {
            Cursor cursor = query(query2);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    arrayList.add(new YogaItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * One Benefits object per benefits_tips row of the base ingredient; the text goes through
     * AppUtils.decodeBenefits, and a null column leaves that field unset.
     */
    public ArrayList<Benefits> getBenefits(int baseId) {
        ArrayList<Benefits> arrayList = new ArrayList<>();
        Cursor cursor = query("select benefits,image from benefits_tips where base_ing_id = " + baseId);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Benefits benefit = new Benefits();
                    if (cursor.getString(0) != null) {
                        benefit.setBenefits(AppUtils.decodeBenefits(cursor.getString(0)));
                    }
                    if (cursor.getString(1) != null) {
                        benefit.setImage(cursor.getString(1));
                    }
                    arrayList.add(benefit);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return arrayList;
    }

    public ArrayList<YogaItem> getYogaTypes() {
        ArrayList<YogaItem> arrayList = new ArrayList<>();
        try {
            // Grouping by activity_name and type_name gives one row per pair; id is a bare column,
            // so SQLite takes it from one row of each group.
            Cursor cursor = query("select id,type_name,activity_id, activity_name from  yoga_type group by activity_name, type_name;");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    arrayList.add(new YogaItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Builds the filter groups: an optional base ingredient group, then one group per active
     * category, each a Recipe holding its FilterTag list and source table name.
     */
    public List<Recipe> getFilterCategories(boolean includeBaseIngredients, String baseIngredientsDesc, ArrayList<String> excludeTypeOfDiets) {
        List<Recipe> categoryGroups = new ArrayList<>();
        if (includeBaseIngredients) {
            // The list is still empty here, so the base ingredient group always gets id 1.
            int baseId = categoryGroups.size() + 1;
            List<FilterTag> tags = new ArrayList<>();
            String query = "select id, base_ing_name from base_ingredient where item_status=1 ";
            query += dietFlagClause();

            // Grouping with collate nocase keeps one entry per name regardless of case, and
            // dietFlagClause hides beef or pork items for the matching preferences.
            Cursor categoryCursor = query(query + " group by base_ing_name collate nocase order by base_ing_name collate nocase ");
            if (categoryCursor != null) {
                try {
                    if (categoryCursor.moveToFirst()) {
                        do {
                            int id = categoryCursor.getInt(0);
                            String name = AppUtils.normalizeSpaces(categoryCursor.getString(1), " ");
                            tags.add(new FilterTag(id, name));
                        } while (categoryCursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    categoryCursor.close();
                }
            }
            categoryGroups.add(new Recipe(baseId, baseIngredientsDesc, tags, "", "base_ingredient"));
        }

        // add from category table
        Cursor categoryNamesCursor = query("select cat_id, category_name, table_name from category where status=1 order by [order]");
        if (categoryNamesCursor != null) {
            try {
                if (categoryNamesCursor.moveToFirst()) {
                    do {
                        int id = categoryNamesCursor.getInt(0);
                        String categoryName = categoryNamesCursor.getString(1);
                        String tableName = categoryNamesCursor.getString(2);
                        List<FilterTag> tags = new ArrayList<>();
                        // Each category row names a table whose columns follow the pattern
                        // table_id and table_name. Example: table "course" gives "select
                        // course_id,course_name  from course where status = 1 order by
                        // course_name".
                        String query = "select " + tableName + "_id," + tableName + "_name  from " + tableName + " where status = 1";
                        // Only the type_of_diet table honours excludeTypeOfDiets, leaving out each
                        // name containing an excluded string. Example: ["keto"] adds " and
                        // type_of_diet_name not like '%keto%' ".
                        if (tableName != null && tableName.equalsIgnoreCase("type_of_diet") && excludeTypeOfDiets != null && excludeTypeOfDiets.size() > 0) {
                            StringBuilder notQueryString = new StringBuilder("");
                            for (String notDiet : excludeTypeOfDiets) {
                                notQueryString.append(" and type_of_diet_name not like '%");
                                notQueryString.append(notDiet);
                                notQueryString.append("%' ");
                            }
                            query += notQueryString.toString();
                        }
                        Cursor categoryCursor = query(query + " order by " + tableName + "_name");
                        if (categoryCursor != null) {
                            if (categoryCursor.moveToFirst()) {
                                do {
                                    int categoryId = categoryCursor.getInt(0);
                                    String categoryNameString = categoryCursor.getString(1);
                                    tags.add(new FilterTag(categoryId, categoryNameString));
                                } while (categoryCursor.moveToNext());
                            }
                            categoryCursor.close();
                        }
                        categoryGroups.add(new Recipe(id, categoryName, tags, "", tableName));
                    } while (categoryNamesCursor.moveToNext());
                }
            } catch (Exception e) {
                // An exception in any category stops the loop; the groups already added are still
                // returned.
                e.printStackTrace();
            } finally {
                categoryNamesCursor.close();
            }
        }
        return categoryGroups;
    }

    /**
     * Returns SQL text only. Example: "foodPrefVeg" with keto off gives "select * from recipe
     * where  is_veg = 1 "; with no filter at all, "select * from recipe ".
     */
    public String buildAllRecipesQuery() {
        String recipeQuery;
        String where = buildRecipeFilter(true);
        String sql = "select * from recipe ";
        if (where != null) {
            recipeQuery = sql + whereOrAnd(sql) + where;
        } else {
            recipeQuery = sql;
        }
        return recipeQuery;
    }

    public ArrayList<HomeCategory> getHomeCategories() {
        ArrayList<HomeCategory> arrayList = new ArrayList<>();
        try {
            // Only rows active in both status and new_ui_status are listed, in the [order]
            // column's order.
            Cursor cursor = query("select * from home_category where status = 1 and new_ui_status = 1 order by [order]");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HomeCategory item = new HomeCategory();
                    item.setId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                    item.setName(cursor.getString(cursor.getColumnIndex("home_category_name")));
                    item.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
                    item.setEnglishName(cursor.getString(cursor.getColumnIndex("home_category_name_english")));
                    arrayList.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads every recipe into a SearchCriteria object, merges the favourite and selected flags,
     * and replaces the contents of the RecipeStore.
     */
    public void loadRecipesIntoStore() {
        ArrayList<SearchCriteria> arrayList = new ArrayList<>();
        // The left join to user_db keeps every recipe; a recipe with no favourite row has a null
        // isfav, which fails the > 0 test below.
        String columns = "SELECT recipe.recipe_id, recipe.is_paid, recipe.recipe_name, recipe.image, recipe.rating globalrate, beef_flag, pork_flag, type_of_diet, rank, actual_time, servings, course, food_type, taste_bud, base_ing, `action`, user_fav.recipeid isfav, recipe.Liqueur, recipe.is_vegan, recipe.is_veg, recipe.is_nonveg, recipe.calories_value ";
        // keto_phases is selected only when keto is enabled, so the column may be absent from the
        // cursor.
        String sql = (GlobalApplication.isKetoEnabled(appContext) ? columns + ", recipe.keto_phases " : columns)
                + " from recipe  left join  user_db.user_favourite_recipes as user_fav on user_fav.recipeid=recipe.recipe_id";
        Cursor cursor = query(sql);
        List<Integer> localFavIds = new ArrayList<>();
        // The language entry is found by the stored path part, defaulting to "english"; video
        // titles are looked up only when its description is english and
        // AppUtils.isPreparationVideoSupported() is true.
        ItemInfo languageHolder = LanguageRegistry.languages.get(prefs.getString("sp_selected_app_language_path_part", "english"));
        boolean englishNamesEnabled = languageHolder != null && languageHolder.getDescription().equalsIgnoreCase("english") && AppUtils.isPreparationVideoSupported();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SearchCriteria searchCriteria = new SearchCriteria();
                // Favourites from user_db are flagged here and also collected in localFavIds for
                // the merge with the RecipeStore lists below.
                if (cursor.getInt(cursor.getColumnIndex("isfav")) > 0) {
                    searchCriteria.setEnabled(true);
                    localFavIds.add(cursor.getInt(cursor.getColumnIndex("recipe_id")));
                }
                if (cursor.getInt(cursor.getColumnIndex("is_paid")) > 0) {
                    searchCriteria.setActive(true);
                }
                // The setters carry recipe columns under other names: image to setVideoUrl, rating
                // to setImageUrl, beef_flag to setDepth, pork_flag to setLimit, rank to setOffset,
                // type_of_diet to setDescription, servings to setTotal, actual_time to setQuery,
                // course to setSortOrder, taste_bud to setAuthor, base_ing to setSortField, action
                // to setStatus, the vegan, veg and non-veg flags to setRating, setScore and
                // setCount, and calories to setDistance. buildSimilarRecipesQuery reads course and
                // taste back through getSortOrder and getAuthor.
                searchCriteria.setEntityId(cursor.getInt(cursor.getColumnIndex("recipe_id")));
                searchCriteria.setName(cursor.getString(cursor.getColumnIndex("recipe_name")));
                searchCriteria.setVideoUrl(cursor.getString(cursor.getColumnIndex("image")));
                searchCriteria.setImageUrl(cursor.getString(cursor.getColumnIndex("globalrate")));//global rate
                if (cursor.getInt(cursor.getColumnIndex("Liqueur")) > 0)
                    searchCriteria.setVisible(true);
                searchCriteria.setDepth(cursor.getInt(cursor.getColumnIndex("beef_flag")));
                searchCriteria.setLimit(cursor.getInt(cursor.getColumnIndex("pork_flag")));
                searchCriteria.setOffset(cursor.getInt(cursor.getColumnIndex("rank")));
                searchCriteria.setDescription(cursor.getString(cursor.getColumnIndex("type_of_diet")));
                searchCriteria.setTotal(cursor.getInt(cursor.getColumnIndex("servings")));
                searchCriteria.setQuery(cursor.getString(cursor.getColumnIndex("actual_time")));
                searchCriteria.setSortOrder(cursor.getString(cursor.getColumnIndex("course")));
                searchCriteria.setCategory(cursor.getString(cursor.getColumnIndex("food_type")));
                searchCriteria.setAuthor(cursor.getString(cursor.getColumnIndex("taste_bud")));
                searchCriteria.setSortField(cursor.getString(cursor.getColumnIndex("base_ing")));
                searchCriteria.setStatus(cursor.getString(cursor.getColumnIndex("action")));
                searchCriteria.setRating(cursor.getInt(cursor.getColumnIndex("is_vegan")));
                searchCriteria.setScore(cursor.getInt(cursor.getColumnIndex("is_veg")));
                searchCriteria.setCount(cursor.getInt(cursor.getColumnIndex("is_nonveg")));
                searchCriteria.setDistance(cursor.getFloat(cursor.getColumnIndex("calories_value")));

                // getColumnIndex returns -1 for a missing column; keto_phases can never be at
                // index 0 because recipe_id comes first, so > 0 tests presence.
                if (cursor.getColumnIndex("keto_phases") > 0) {
                    searchCriteria.setLanguage(cursor.getString(cursor.getColumnIndex("keto_phases")));
                }

                if (englishNamesEnabled) {
                    // One extra query per recipe; getRecipeVideo puts the video URL in the
                    // AccountInfo email field, which becomes the title.
                    AccountInfo recipeVideo = getRecipeVideo(searchCriteria.getEntityId());
                    if (recipeVideo != null) {
                        searchCriteria.setTitle(recipeVideo.getEmail());
                    }
                }
                arrayList.add(searchCriteria);
                cursor.moveToNext();
            }
            cursor.close();
        }
        List<Integer> favIds = GlobalApplication.getRecipeStore().getFavoriteIds();
        // removeAll then addAll forms the union of the store's favourite ids and the local ones
        // without duplicating a local id. Each id flags only the first recipe with that entity id.
        favIds.removeAll(localFavIds);
        favIds.addAll(localFavIds);
        if (favIds.size() > 0) {
            for (int searchIndex = 0; searchIndex < favIds.size(); searchIndex++) {
                for (int criteriaIndex = 0; criteriaIndex < arrayList.size(); criteriaIndex++) {
                    if ((favIds.get(searchIndex)).intValue() == arrayList.get(criteriaIndex).getEntityId()) {
                        arrayList.get(criteriaIndex).setEnabled(true);
                        break;
                    }
                }
            }
        }
        List<Integer> selectedIds = GlobalApplication.getRecipeStore().getSelectedIds();
        // Selected ids are merged with the local favourite ids the same way, so every local
        // favourite is also marked selected.
        selectedIds.removeAll(localFavIds);
        selectedIds.addAll(localFavIds);
        if (selectedIds.size() > 0) {
            for (int searchCount = 0; searchCount < selectedIds.size(); searchCount++) {
                for (int j = 0; j < arrayList.size(); j++) {
                    if ((selectedIds.get(searchCount)).intValue() == arrayList.get(j).getEntityId()) {
                        arrayList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }
        try {
            // The store is reset even when no rows were read but refilled only for a non-empty
            // list, so an empty recipe table leaves it reset.
            GlobalApplication.getRecipeStore().reset();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (arrayList.size() > 0) {
            try {
                GlobalApplication.getRecipeStore().replaceRecipes(arrayList);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns SQL text with no diet or keto filter. Example: ids [3, 8] and name "dal" give
     * "select * from recipe  where  recipe_id in (3, 8) and  ' ' || recipe_name like '% dal%' ".
     * The name is trimmed only for the emptiness test, so its own outer spaces reach the pattern.
     */
    public String buildRecipeSearchQuery(RecipeFrom recipeFrom, String recipeName) {
        String sql = "select * from recipe ";
        if (recipeFrom.getIds() != null && recipeFrom.getIds().size() > 0) {
            sql = sql + whereOrAnd(sql) + " recipe_id in (";
            for (int i = 0; i < recipeFrom.getIds().size(); i++) {
                if (i > 0) {
                    sql = sql + ", ";
                }
                sql = sql + String.valueOf(recipeFrom.getIds().get(i));
            }
            sql = sql + ")";
        }
        if (!(recipeName == null || recipeName.trim().equalsIgnoreCase(""))) {
            sql = sql + whereOrAnd(sql) + " ' ' || recipe_name like '% " + recipeName.replaceAll("'", "''") + "%' ";
        }
        return sql;
    }

    /**
     * Returns the new row id, or 0 when the insert throws for any reason.
     */
    public long insertMethodDescription(String description) {
        long rowId;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("description", description);
            rowId = insertRow("method_desc", contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
            rowId = 0;
        }
        return rowId;
    }

    public long insertRecipeVideo(AccountInfo contentMeta) {
        ContentValues contents = new ContentValues();
        // level carries the recipe id and email the video URL, matching how getRecipeVideo builds
        // AccountInfo.
        contents.put("[recipe_id]", contentMeta.getLevel());
        contents.put("[youtube_url]", contentMeta.getEmail());
        // Only a constraint failure is caught and turned into 0; other SQL exceptions reach the
        // caller, and syncRecipeVideo catches them.
        try {
            return insertRow("recipe_preparation_video", contents);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public ArrayList<String> getCountryNames() {
        ArrayList<String> list = new ArrayList<>();
        String sql = "select country_name from country where country_name is not null order by country_name collate nocase";
        Cursor cursor = query(sql);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the yoga_type row id when that insert succeeds, otherwise the yoga row id, or 0 when
     * the yoga insert also failed on a constraint.
     */
    public long insertYoga(YogaItem keyValue) {
        ContentValues initialValues = new ContentValues();
        // title is the name, imageUrl the description and sender the video URL. link, status and
        // message fill the type and activity columns.
        initialValues.put("[name]", keyValue.getTitle());
        initialValues.put("[description]", keyValue.getImageUrl());
        initialValues.put("[youtube_url]", keyValue.getSender());
        long rowId;
        try {
            rowId = insertRow("yoga", initialValues);
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            sqLiteConstraintException.printStackTrace();
            rowId = 0;
        }
        // Looked up by name rather than by the returned row id, so a yoga row that already existed
        // still gets its type row linked after the insert above failed.
        YogaItem savedYoga = findYogaByName(keyValue.getTitle());
        if (savedYoga != null) {
            initialValues = new ContentValues();
            initialValues.put("yoga_id", savedYoga.getEntityId());
            initialValues.put("type_name", keyValue.getLink());
            initialValues.put("activity_id", keyValue.getStatus());
            initialValues.put("activity_name", keyValue.getMessage());
            try {
                rowId = insertRow("yoga_type", initialValues);
            } catch (SQLiteConstraintException sqLiteConstraintException) {
                sqLiteConstraintException.printStackTrace();
            }
        }
        return rowId;
    }

    /**
     * Builds either a count or a row query of recipes with favorite = 1, adding the food and keto
     * filter, an optional word-start name match and ordering by name.
     */
    public String buildFavouriteQuery(String recipeName, boolean countRecipe) {
        String sql;
        if (countRecipe) {
            sql = "select count(*) from recipe where favorite = 1 ";
        } else {
            sql = "select * from recipe where favorite = 1 ";
        }
        String where = buildRecipeFilter(true);
        if (where != null) {
            // The base text already has a where, so whereOrAnd gives " and " here, and the name
            // condition below can join with a fixed " and ".
            sql = sql + whereOrAnd(sql) + where;
        }
        if (!(recipeName == null || recipeName.equalsIgnoreCase(""))) {
            sql = sql + " and ' '||recipe_name like '% " + recipeName.replaceAll("'", "''") + "%' ";
        }
        return sql + " order by recipe_name";
    }

    /**
     * True as soon as any active home_category row has that table name, compared ignoring case; an
     * exception gives false.
     */
    public boolean isCategoryActive(String tableName) {
        String sql = "select status from home_category  where status = 1 and table_name = '" + tableName + "' collate nocase ";
        try {
            Cursor cursor = query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first column of each row matched by buildRecipeQuery plus the diet and base
     * ingredient lists; all four lists must be non-null. Conditions within and across lists are
     * joined with " and ".
     */
    public ArrayList<Integer> searchRecipeIds(ArrayList<String> baseIngredients, ArrayList<String> excludeBaseIngredients, ArrayList<String> typeOfDiets, ArrayList<String> excludeTypeOfDiets, RecipeFrom recipeFrom) {
        String sql = buildRecipeQuery(recipeFrom, null, null);
        if (typeOfDiets.size() > 0) {
            sql = sql + whereOrAnd(sql);
            for (int i = 0; i < typeOfDiets.size(); i++) {
                if (i > 0) {
                    sql = sql + " and ";
                }
                // type_of_diet holds comma-wrapped values, so each value is trimmed, lowercased
                // and wrapped in commas. Example: "Vegan " gives " [type_of_diet] like '%,vegan,%'
                // ".
                sql = sql + " [type_of_diet] like '%," + typeOfDiets.get(i).trim().toLowerCase().replaceAll("'", "''") + ",%' ";
            }
        }
        if (excludeTypeOfDiets.size() > 0) {
            sql = sql + whereOrAnd(sql);
            for (int i = 0; i < excludeTypeOfDiets.size(); i++) {
                if (i > 0) {
                    sql = sql + " and ";
                }
                sql = sql + " [type_of_diet] not like '%," + excludeTypeOfDiets.get(i).trim().toLowerCase().replaceAll("'", "''") + ",%' ";
            }
        }
        if (baseIngredients.size() > 0) {
            sql = sql + whereOrAnd(sql);
            for (int i = 0; i < baseIngredients.size(); i++) {
                if (i > 0) {
                    sql = sql + " and ";
                }
                // base_ing holds '|'-wrapped names, so each trimmed name is wrapped in '|' without
                // lowercasing. Example: "Rice" gives " [base_ing] like '%|Rice|%' ".
                sql = sql + " [base_ing] like '%|" + baseIngredients.get(i).trim().replaceAll("'", "''") + "|%' ";
            }
        }
        if (excludeBaseIngredients.size() > 0) {
            sql = sql + whereOrAnd(sql);
            for (int i = 0; i < excludeBaseIngredients.size(); i++) {
                if (i > 0) {
                    sql = sql + " and ";
                }
                sql = sql + " [base_ing] not like '%|" + excludeBaseIngredients.get(i).trim().replaceAll("'", "''") + "|%' ";
            }
        }
        Cursor cursor = query(sql);
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                arrayList.add(cursor.getInt(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Sets each PlanStore record's label to the ingredient name for its id, or passes the id to
     * removeRecordAt when no ingredient row has it.
     */
    public void localizeShoppingIngredients() {
        PlanStore planStore = GlobalApplication.getPlanStore();
        ArrayList<Integer> baseIngIds = (ArrayList<Integer>) planStore.getRecordIds();
        if (baseIngIds != null && baseIngIds.size() > 0) {
            for (int baseIngId : baseIngIds) {
                // Id 0 only prints a message and the record is left unchanged.
                if (baseIngId == 0) {
                    System.out.println("localizeShoppingIngredinetsName ingredientId 0");
                } else {
                    try {
                        String ingredientName = getIngredientName(baseIngId);
                        if (ingredientName != null) {
                            planStore.setLabelById(baseIngId, ingredientName);
                        } else {
                            planStore.removeRecordAt(baseIngId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns, as text, the gram_equivalent of the first unit containing the given text with a
     * non-zero value. With no match, getString on the empty cursor throws, which is printed, and
     * the default "0" is returned.
     */
    public String getGramEquivalent(String strUnits) {
        String gramEqu = "0";

        Cursor cursor = null;
        try {
            String sql = "SELECT gram_equivalent from `tbl_units`  where units LIKE '%" + strUnits + "%' and gram_equivalent != 0 limit 1";
            cursor = query(sql);
            if (cursor != null) {
                cursor.moveToFirst();
                gramEqu = cursor.getString(0);
            }
        } catch (Exception ex) {
            System.out.println("Output getGramEquivalent" + strUnits);
            ex.printStackTrace();
        }
        return gramEqu;
    }

    /**
     * For every PlanStore index, the title is set to the RecipeStore name for the same id; a
     * failure for one id is printed and the loop goes on.
     */
    public void refreshShoppingNames() {
        PlanStore planStore = GlobalApplication.getPlanStore();
        ArrayList<Integer> indexes = (ArrayList<Integer>) planStore.getAllIndexes();
        if (indexes != null && indexes.size() > 0) {
            RecipeStore recipeStore = GlobalApplication.getRecipeStore();
            for (int id : indexes) {
                try {
                    planStore.setTitleById(id, recipeStore.getNameById(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns up to five items of a category table that have at least limit recipes for the
     * current diet, optionally keto-filtered, with name exclusions and count-based boosting.
     */
    public ArrayList<CategoryItem> searchCategoryItems(String category, ArrayList<CountRecord> counts, ArrayList<String> excludeIds, int limit) {
        ArrayList<CategoryItem> allItems = new ArrayList<>();
        Cursor cursor = null;

        try {
            String countforCategory = this.recipeCountColumn();
            // category is a table name whose columns follow the table_id and table_name pattern.
            // limit is a minimum recipe count, not a row limit; the row limit is the fixed 5 added
            // at the end.
            String sql = "select [" + category + "_id], " + category + "_name, " + countforCategory + ", image from " + category + " where status = 1 ";
            sql += " and " + countforCategory + " >= " + limit;

            if (GlobalApplication.isKetoEnabled(appContext)) {
                String ketoColumn = ketoPhaseColumn();
                if (ketoColumn != null) {
                    // The per-phase count column from ketoPhaseColumn must be positive, so items
                    // with no recipes in the current phase are hidden.
                    sql += " and " + ketoColumn + " > 0 ";
                }
            }

            if (excludeIds != null && excludeIds.size() > 0) {
                StringBuilder concatNotNames = new StringBuilder("");
                for (String string : excludeIds) {
                    // Excluded values match as substrings of the item name. Example: ["Soup"]
                    // hides both "Soup" and "Tomato Soup".
                    concatNotNames.append(" and " + category + "_name not like '%").append(string).append("%' ");
                }
                sql += concatNotNames.toString();
            }

            String strNotIn = "";
            String strSort = "";
            if (counts != null && counts.size() > 0) {
                StringBuilder concatSort = new StringBuilder("");
                StringBuilder concatNotIn = new StringBuilder("");
                // Records with a count of 0 or less are left out of the result, and positive
                // counts move their items up, highest count first. Example for category "course":
                // counts (4, 3) and (9, 0) gives " and course_id not in (9) " plus " case  when
                // [course_id] = 4 then 3 else 0 end desc, " ahead of the count column.
                for (CountRecord countRecord : counts) {
                    if (countRecord.getCount() <= 0) {
                        if (concatNotIn.toString().length() > 0) {
                            concatNotIn.append(", ");
                        }
                        concatNotIn.append(countRecord.getEntityId());
                    } else {
                        concatSort.append(" when [" + category + "_id] = ").append(countRecord.getEntityId()).append(" then ").append(countRecord.getCount());
                    }
                }

                if (concatNotIn.toString().length() > 0) {
                    strNotIn = " and " + category + "_id not in (" + concatNotIn.toString() + ") ";
                }
                if (concatSort.toString().length() > 0) {
                    strSort = " case " + concatSort.toString() + " else 0 end desc" + ", ";
                }
            }

            // Example for "course" with a non-veg preference, limit 3 and no counts: "select
            // [course_id], course_name, recipe_count_non_veg, image from course where status = 1
            // and recipe_count_non_veg >= 3 order by recipe_count_non_veg desc, course_name limit
            // 5".
            sql += strNotIn + " order by " + strSort + countforCategory + " desc, " + category + "_name limit 5";
            cursor = query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    allItems.add(new CategoryItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return allItems;
    }

    /**
     * Reads zip_size from the first row of the size table; an empty table or any error leaves 0.
     */
    public int getZipSize() {
        int zipSize = 0;
        try {
            String sql = "select zip_size from size ";
            Cursor cursor = query(sql);
            if (cursor != null) {
                cursor.moveToFirst();
                zipSize = cursor.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return zipSize;
    }

    /**
     * Builds a recipe row query from a RecipeFrom source. Include filters, exclude filters and ids
     * apply only when the source is set and is not "AllRecipes"; the name, the extra clause and
     * the diet and keto filter always apply.
     */
    public String buildRecipeQuery(RecipeFrom recipeFrom, String recipeName, String where2) {
        String sql = "select * from recipe ";
        if (recipeFrom.getSource() != null && !recipeFrom.getSource().equalsIgnoreCase("AllRecipes")) {
            if (recipeFrom.getFilters() != null && recipeFrom.getFilters().size() > 0) {
                // The text has no where yet, so it is added directly. Each filter key is a column
                // and each value a substring. Example: {course: "Soup"} gives " course like
                // '%Soup%'"; entries join with " and " in the map's iteration order.
                sql += " where ";
                Iterator<Map.Entry<String, String>> iterator = recipeFrom.getFilters().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapEntry = iterator.next();
                    if (iterator.hasNext())
                        sql += " " + mapEntry.getKey() + " like '%" + mapEntry.getValue().toString().replaceAll("'", "''") + "%' and ";
                    else
                        sql += " " + mapEntry.getKey() + " like '%" + mapEntry.getValue().toString().replaceAll("'", "''") + "%'";
                }
            }

            // Same shape with not like; whereOrAnd joins it after the include filters or starts
            // the where.
            if (recipeFrom.getExcludeFilters() != null && recipeFrom.getExcludeFilters().size() > 0) {
                String separator = whereOrAnd(sql);
                sql += separator;
                Iterator<Map.Entry<String, String>> iterator = recipeFrom.getExcludeFilters().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapEntry = iterator.next();
                    if (iterator.hasNext())
                        sql += " " + mapEntry.getKey() + " not like '%" + mapEntry.getValue().toString().replaceAll("'", "''") + "%' and ";
                    else
                        sql += " " + mapEntry.getKey() + " not like '%" + mapEntry.getValue().toString().replaceAll("'", "''") + "%'";
                }
            }
            if (recipeFrom.getIds() != null && recipeFrom.getIds().size() > 0) {
                String separator = whereOrAnd(sql);
                sql += separator + " recipe_id in (";
                for (int i = 0; i < recipeFrom.getIds().size(); i++) {
                    if (i > 0) {
                        sql += ", ";
                    }
                    sql += String.valueOf(recipeFrom.getIds().get(i));
                }
                sql += ")";
            }
        }
        // Example: source "AllRecipes", name "tom", keto off and "foodPrefVeg" give "select * from
        // recipe  where  ' ' || recipe_name like '% tom%'  and  is_veg = 1 ".
        if (!(recipeName == null || recipeName.trim().equalsIgnoreCase(""))) {
            String separator = whereOrAnd(sql);
            sql += separator + " ' ' || recipe_name like '% " + recipeName.replaceAll("'", "''") + "%' ";
        }
        if (!(where2 == null || where2.trim().equalsIgnoreCase(""))) {
            String separator = whereOrAnd(sql);
            // where2 is appended as raw SQL, so the caller must supply a complete condition.
            sql += separator + where2;
        }
        String where = buildRecipeFilter(true);
        if (where != null) {
            String separator = whereOrAnd(sql);
            sql += separator + where;
        }
        return sql;
    }

    /**
     * Returns an image of a recipe whose strColumn holds the comma-wrapped name, chosen from the
     * top limit rows by rank after the diet and keto filter.
     */
    public String getRecipeImageForTag(String baseIngredientName, ArrayList<String> existingImageUrls, String strColumn, int limit) {
        String sql = "select image from recipe where " + strColumn.trim() + " like '%," + baseIngredientName.replaceAll("'", "''").trim() + ",%' ";
        String where = buildRecipeFilter(true);
        if (where != null) {
            sql += whereOrAnd(sql) + where;
        }
        sql += " order by rank desc limit " + limit;
        Cursor cursor = query(sql);
        String imageUrl = null;
        if (cursor != null) {
            // With at least two rows and a non-empty list of images already in use, the first
            // image by rank not in that list is chosen; otherwise, or when all are in use, the top
            // row's image is used. Example: rows A then B with A in use gives B. No row gives
            // null.
            if (cursor.getCount() >= 2 && existingImageUrls != null && existingImageUrls.size() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (!existingImageUrls.contains(cursor.getString(0))) {
                        imageUrl = cursor.getString(0);
                        break;
                    }
                    cursor.moveToNext();
                }
            }
            if (imageUrl == null && cursor.moveToFirst()) {
                imageUrl = cursor.getString(0);
            }
            cursor.close();
        }
        return imageUrl;
    }

    /**
     * Returns every Exceptions value in table order.
     */
    public ArrayList<String> getIngredientNameExceptions() {
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = query("select Exceptions from ingredient_name_exceptions ");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            names.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return names;
    }

    /**
     * LIKE with no wildcard is a case-insensitive equality for ASCII names, but a '%' or '_'
     * inside the name still acts as a wildcard. Several matches keep the last id; none, or a null
     * name whose exception is caught, give 0.
     */
    public int getIngredientId(String ingredientName) {
        int ingredientId = 0;
        try {
            String sql = "select ingredient_id from ingredient where trim(ingredient_name) like '" + ingredientName.trim().replace("'", "''") + "' and status=1";
            Cursor cursor = query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ingredientId = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ingredientId;
    }

    /**
     * Builds a query for up to ten recipes similar to the given ones, using the course and taste
     * values that loadRecipesIntoStore stored in getSortOrder and getAuthor. A null or empty list
     * returns "".
     */
    public String buildSimilarRecipesQuery(ArrayList<SearchCriteria> recipes) {
        String sql = "";
        if (recipes != null) {
            try {
                if (recipes.size() > 0) {
                    sql = "select * from recipe where ";
                    StringBuilder recipeIdsSb = new StringBuilder();
                    StringBuilder tasteCoursesSb = new StringBuilder();
                    StringBuilder courseTasteBudSb = new StringBuilder();
                    StringBuilder coursesSb = new StringBuilder();
                    StringBuilder tastesSb = new StringBuilder();
                    // Each builder collects one form of the match: the ids to leave out, the
                    // any-course-or-taste filter, the every-course-and-taste tier, and the
                    // separate any-taste and any-course tiers.
                    for (int i = 0; i < recipes.size(); i++) {
                        if (i > 0) {
                            recipeIdsSb.append(",");
                            tasteCoursesSb.append(" or ");
                            courseTasteBudSb.append(" and ");
                            coursesSb.append(" or ");
                            tastesSb.append(" or ");
                        }
                        recipeIdsSb.append(recipes.get(i).getEntityId());
                        tasteCoursesSb.append(" course like '%");
                        tasteCoursesSb.append(recipes.get(i).getSortOrder().replaceAll("'", "''"));
                        tasteCoursesSb.append("%' ");
                        tasteCoursesSb.append(" or ");
                        tasteCoursesSb.append(" taste_bud like '%");
                        tasteCoursesSb.append(recipes.get(i).getAuthor().replaceAll("'", "''"));
                        tasteCoursesSb.append("%' ");

                        courseTasteBudSb.append(" course like '%");
                        courseTasteBudSb.append(recipes.get(i).getSortOrder().replaceAll("'", "''"));
                        courseTasteBudSb.append("%' ");
                        courseTasteBudSb.append(" and ");
                        courseTasteBudSb.append(" taste_bud like '%");
                        courseTasteBudSb.append(recipes.get(i).getAuthor().replaceAll("'", "''"));
                        courseTasteBudSb.append("%' ");

                        coursesSb.append(" course like '%");
                        coursesSb.append(recipes.get(i).getSortOrder().replaceAll("'", "''"));
                        coursesSb.append("%' ");

                        tastesSb.append(" taste_bud like '%");
                        tastesSb.append(recipes.get(i).getAuthor().replaceAll("'", "''"));
                        tastesSb.append("%' ");
                    }

                    // The given recipes are excluded, and at least one of their courses or tastes
                    // must match as a substring.
                    sql = "select * from recipe where  recipe_id not in (" + recipeIdsSb + ") and (" + tasteCoursesSb + ")";

                    // foodPrefFilter and ketoFilter are added separately here; the text already
                    // has a where, so each joins with " and ".
                    String defaultFilter = foodPrefFilter();
                    if (defaultFilter != null) {
                        String separator = whereOrAnd(sql);
                        sql += separator + defaultFilter;
                    }
                    String ketoFilter = ketoFilter();
                    if (ketoFilter != null) {
                        String separator = whereOrAnd(sql);
                        sql += separator + ketoFilter;
                    }
                    // Matches rank 10 when every input's course and taste match together, 20 on
                    // any taste, 30 on any course and 99 otherwise, then by rank. Example for one
                    // input with course "Soup" and taste "Spicy": a spicy soup ranks 10, a spicy
                    // curry 20 and a mild soup 30.
                    return sql + " order by case " +
                            " when " + courseTasteBudSb +
                            " then 10" +
                            " when " + tastesSb +
                            " then 20" +
                            " when " + coursesSb +
                            " then 30" +
                            " else 99 end" +
                            ", rank desc limit 10";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sql;
    }

    /**
     * Null when no row matches or the cursor is null; several rows keep the last name.
     */
    public String getIngredientName(int ingredientId) {
        String ingredientName = null;
        String sql = "select ingredient_name from ingredient where ingredient_id = '" + ingredientId + "'";
        Cursor cursor = query(sql);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ingredientName = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return ingredientName;
    }

    /**
     * ingredients is a comma-separated list whose entries hold up to five '|' fields:
     * name|amount|ingredient name|name with amount|units. Example: "Salt|1 tsp|Salt|1 tsp salt|5"
     * gives name "Salt", amount "1 tsp" and units value 5.0.
     */
    public ArrayList<Ingredient> parseIngredients(int id, String ingredients) {
        ArrayList<Ingredient> ingredientDTOs = new ArrayList<>();
        StringTokenizer ingredientsSt = new StringTokenizer(ingredients, ",");
        // The PlanStore value for the recipe id gates the stock check; when it is not positive, &&
        // stops before getIngredientId is called.
        boolean isShoppingAPIEnabled = GlobalApplication.getPlanStore().getValueById(id) > 0;
        while (ingredientsSt.hasMoreElements()) {
            StringTokenizer ingSt = new StringTokenizer(ingredientsSt.nextElement().toString(), "|");
            String name = null, amount = null, ingredientId = null, nameWithAmount = null, strUnits = null;

            // Up to five fields are taken per pass; an entry with more than five starts another
            // pass at the sixth, overwriting the fields taken before.
            while (ingSt.hasMoreElements()) {
                name = ingSt.nextElement().toString();
                if (ingSt.hasMoreElements())
                    amount = ingSt.nextElement().toString();
                if (ingSt.hasMoreElements())
                    ingredientId = ingSt.nextElement().toString().trim();
                if (ingSt.hasMoreElements())
                    nameWithAmount = ingSt.nextElement().toString().trim().toLowerCase();
                if (ingSt.hasMoreElements())
                    strUnits = ingSt.nextElement().toString().trim();
            }
            // The stock check looks up the id of the third field by name and passes it to
            // compareIds with the recipe id; a positive result marks the ingredient available.
            boolean inStock = isShoppingAPIEnabled && GlobalApplication.getPlanStore().compareIds(id, getIngredientId(ingredientId)) > 0;
            name = name.replaceAll("\n", "").replaceAll("\r", "").trim();
            // Entries without a fifth field are dropped. The literal text "null" gives 0.0, and
            // other non-numeric text makes Float.parseFloat throw NumberFormatException to the
            // caller, which getRecipeDetail catches.
            if (strUnits != null) {
                Ingredient ingredient = new Ingredient(0, ingredientId, nameWithAmount, name, amount, null, 0, strUnits.equalsIgnoreCase("null") ? 0.0F : Float.parseFloat(strUnits));
                ingredient.setAvailable(inStock);
                ingredientDTOs.add(ingredient);
            }
        }
        return ingredientDTOs;
    }

    /**
     * Names are trimmed and kept in ingredient_name order.
     */
    public List<String> getIngredientNames() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select ingredient_name from ingredient where status = 1 order by ingredient_name ";
            cursor = query(sql);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor.getColumnIndex("ingredient_name")).trim());
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns tags whose name starts a word with the term or with another alias of it, or whose
     * aka list has an alias starting with it, each with its ingredient names joined by '|' and its
     * aka text.
     */
    public ArrayList<Tag> searchIngredientTags(String term, ArrayList<String> nameExceptions) {
        ArrayList<Tag> arrayList = new ArrayList<>();
        String aka = null;
        if (nameExceptions != null && nameExceptions.size() > 0) {
            // The entries are '|'-wrapped alias lists. The first one that contains the term as
            // a whole entry supplies its other aliases as extra word-start searches. Example: the
            // term "capsicum" with "|capsicum|bell pepper|" also searches "bell pepper".
            for (String customAka : nameExceptions) {
                customAka = customAka.trim().toLowerCase();
                if (customAka.contains("|" + term.trim().toLowerCase() + "|")) {
                    aka = customAka;
                    break;
                }
            }
        }
        StringBuilder sb = new StringBuilder("");
        sb.append("select tag_name, group_concat(ingredient_name,'|') as ingredients, aka");
        sb.append(" from ingredient");
        sb.append(" where status = 1");
        sb.append(" and tag_name is not null");
        // The opening parenthesis groups all the alternatives, so the status, tag and diet
        // conditions apply to every one of them.
        sb.append(" and ( ' '||tag_name like  '% " + term.replace("'", "''") + "%' ");
        if (aka != null && aka != "") {
            String[] split = aka.split("\\|");
            for (String string : split) {
                // The term itself is skipped, ignoring case, since the first condition already
                // matches it.
                if (string != null && string.trim().length() > 0 && !string.trim().equalsIgnoreCase(term)) {
                    sb.append(" or ' '||tag_name like '% ");
                    sb.append(string.replace("'", "''"));
                    sb.append("%' ");
                }
            }
        }
        // Putting '|' in front of aka makes every alias in the '|'-separated list start with '|',
        // so the term must match the start of an alias. Example: aka "chili|pepper" matches "pep".
        sb.append(" or '|'||aka like '%|" + term.trim().replaceAll("'", "''") + "%' ");
        sb.append(") ");

        sb.append(dietFlagClause());
        sb.append(" group by tag_name");
        // Tags starting with the term sort first ('000' prefix), tags with a later word starting
        // with it next ('001'), the rest by name. Example for "on": "Onion" comes before "Green
        // Onion".
        sb.append(" order by case when tag_name like '" + term.trim().replaceAll("'", "''") + "%' then '000'||tag_name when tag_name like '% " + term.trim().replaceAll("'", "''") + "%' then '001'||tag_name else tag_name end ");
        String query = sb.toString();
        System.out.println("Ing search Query: " + query);
        try {
            Cursor cursor = query(query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (cursor.getString(0) != null)
                    arrayList.add(new Tag(0, cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Suggests tags by sound rather than spelling: the soundx column must start with the code
     * Soundex.encode returns for the term. Only ingredients with a base ingredient link count, and
     * tags with more linked rows come first.
     */
    public ArrayList<Tag> suggestIngredientTags(String term) {
        ArrayList<Tag> arrayList = new ArrayList<>();
        String query = "select a.tag_name, group_concat(a.ingredient_name,'|') as ingredients " +
                " from ingredient a, actual_xref_base_ingredient b " +
                " where a.ingredient_id = b.[actual_ing_id] " +
                " and a.[soundx] like '" + Soundex.encode(term).replace("'", "''").trim() + "%'" +
                " and a.status = 1" +
                " and a.tag_name is not null" +
                dietFlagClause() +
                " group by tag_name order by count(*) desc ";
        System.out.println("Ing search suggest Query: " + query);
        Cursor cursor = null;
        try {
            cursor = query(query);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    arrayList.add(new Tag(0, cursor.getString(0), cursor.getString(1), ""));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Inserts when the recipe has no video row and updates when the new URL differs, ignoring
     * case; a null new URL leaves an existing row as is.
     */
    public void syncRecipeVideo(AccountInfo recipeVideoContentMeta) {
        try {
            AccountInfo check = getRecipeVideo(recipeVideoContentMeta.getLevel());
            if (check == null) {
                insertRecipeVideo(recipeVideoContentMeta);
            } else if (recipeVideoContentMeta.getEmail() != null && !recipeVideoContentMeta.getEmail().equalsIgnoreCase(check.getEmail())) {
                updateVideoUrl(recipeVideoContentMeta);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upsert keyed on the case-insensitive name; updateYoga leaves the type rows untouched.
     */
    public void saveYoga(YogaItem keyValue) {
        if (findYogaByName(keyValue.getTitle()) == null) {
            insertYoga(keyValue);
        } else {
            updateYoga(keyValue);
        }
    }

    /**
     * Sums the three phase flags over the recipes and counts them, optionally narrowed by a column
     * substring and by the food preference, though not by the keto filter.
     */
    public KetoCounts countKetoPhases(boolean isFilterOptionNeeded, String columnName, String keywords) {
        KetoCounts ketoCount = null;
        // keto_phases holds flags at positions 1, 3 and 5 with '|' between them. Example: rows
        // "1|0|1" and "1|1|0" give sums 2, 1 and 1 and a count of 2. Results are read by position,
        // not by alias.
        String sql = "select sum(cast(substr(keto_phases,1,1) as integer)) p1, " +
                "sum(cast(substr(keto_phases,3,1) as integer)) p1, " +
                "sum(cast(substr(keto_phases,5,1) as integer)) p3, " +
                "count(*) from recipe ";
        if (columnName != null && !columnName.trim().equalsIgnoreCase("") && keywords != null && !keywords.trim().equalsIgnoreCase("")) {
            sql = sql + whereOrAnd(sql) + columnName +
                    " like '%" + keywords.trim().replaceAll("'", "''") + "%' ";
        }
        if (isFilterOptionNeeded) {
            String filter = foodPrefFilter();
            if (filter != null) {
                sql += whereOrAnd(sql) + filter;
            }
        }

        try {
            Cursor cursor = query(sql);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ketoCount = new KetoCounts(cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(3));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            // An aggregate always yields one row, so success returns a value; any exception, such
            // as a missing keto_phases column, prints a message and returns null.
            System.out.println("keto_phases column not exists in recipe table");
        }
        return ketoCount;
    }

    /**
     * Recomputes the per-phase count columns of every table in CategoryTables.tableNames: each
     * active item's name is counted as a substring of the same-named recipe column with the food
     * preference applied, so one count query and one update run per item.
     */
    public void updateKetoCounts() {
        for (String tableName : CategoryTables.tableNames) {
            for (CategoryItem cat : getAllCategoryItems(tableName)) {
                KetoCounts ketoCounts = countKetoPhases(true, tableName, cat.getName());
                saveKetoCounts(tableName, cat.getName(), ketoCounts);
            }
        }
    }

    /**
     * The caller owns the cursor and must close it; it is already moved to the first row.
     */
    public Cursor getMethodCursor() {
        Cursor cursor = null;
        try {
            cursor = query("select _id, description from method_desc");
            if (cursor != null)
                cursor.moveToFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    public void saveKetoCounts(String tableName, String name, KetoCounts ketoCounts) {
        if (ketoCounts == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("keto_phase_1_count", ketoCounts.getPhase1Count());
            values.put("keto_phase_2_count", ketoCounts.getPhase2Count());
            values.put("keto_phase_3_count", ketoCounts.getPhase3Count());
            // The name is matched with LIKE, so every row whose name equals it ignoring case is
            // updated, and '%' or '_' in a name act as wildcards. Only SQLException is caught.
            updateRows(tableName, values, tableName + "_name like '" + name.replaceAll("'", "''") + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a zero-based position in method_desc's row order to that row's first column; a position
     * past the end gives 0.
     */
    public int getMethodId(int cursorPosition) {
        int result = 0;
        Cursor cursor = query("select * from method_desc");
        if (cursor != null) {
            try {
                int i = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (i == cursorPosition) {
                        result = cursor.getInt(0);
                        break;
                    } else {
                        ++i;
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the number of rows updated for the recipe id carried in getLevel.
     */
    public long updateVideoUrl(AccountInfo recipeVideoContentMeta) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("[youtube_url]", recipeVideoContentMeta.getEmail());
        long returnable = 0;
        try {
            returnable = updateRows("recipe_preparation_video", initialValues, "recipe_id=" + recipeVideoContentMeta.getLevel());
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            sqLiteConstraintException.printStackTrace();
        }
        return returnable;
    }

    /**
     * Enables ingredients and base ingredients for a diet option, using the ingredient_type of
     * each base ingredient's nutrition row.
     */
    public void updateIngredientStatus(String option) {
        String ingredientSql = "";
        String baseIngredientSql = "UPDATE base_ingredient SET item_status='1'";
        // For veg and vegan everything is first disabled, so only the subset enabled below stays
        // active. Each rawQuery UPDATE runs only once moveToFirst steps its cursor.
        if (option.equalsIgnoreCase("foodPrefVeg") || option.equalsIgnoreCase("foodPrefVegan")) {
            Cursor cursor = query("UPDATE ingredient SET status='0'");
            try {
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            cursor = query("UPDATE base_ingredient SET item_status='0'");
            try {
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        switch (option) {
            case "foodPrefVeg":
                // NOT LIKE without wildcards is a case-insensitive inequality, so any type other
                // than Meat, Poultry and Seafood is enabled, and vegan adds Dairy to those left
                // out. Ingredients are reached through their link in actual_xref_base_ingredient.
                ingredientSql = "UPDATE ingredient SET status='1' WHERE ingredient_id IN (SELECT c.ingredient_id FROM base_ingredient_nutritional_value a, actual_xref_base_ingredient b, ingredient c WHERE a.base_ing_id=b.base_ing_id AND b.actual_ing_id=c.ingredient_id AND (a.ingredient_type NOT LIKE 'Meat' AND a.ingredient_type NOT LIKE 'Poultry' AND a.ingredient_type NOT LIKE 'Seafood'))";
                baseIngredientSql = "UPDATE base_ingredient SET item_status='1' WHERE id IN (SELECT a.base_ing_id from base_ingredient_nutritional_value as a WHERE (a.ingredient_type NOT LIKE 'Meat' AND a.ingredient_type NOT LIKE 'Poultry' AND a.ingredient_type NOT LIKE 'Seafood'))";
                break;
            case "foodPrefNonVeg":
                // Non-veg and all enable every ingredient. baseIngredientSql keeps its initial value,
                // so every base ingredient is enabled as well.
                ingredientSql = "UPDATE ingredient SET status='1' ";
                break;
            case "foodPrefAll":
                ingredientSql = "UPDATE ingredient SET status='1'";
                break;
            case "foodPrefVegan":
                ingredientSql = "UPDATE ingredient SET status='1' WHERE ingredient_id IN (SELECT c.ingredient_id FROM base_ingredient_nutritional_value a, actual_xref_base_ingredient b, ingredient c WHERE a.base_ing_id=b.base_ing_id AND b.actual_ing_id=c.ingredient_id AND (a.ingredient_type NOT LIKE 'Meat' AND a.ingredient_type NOT LIKE 'Poultry' AND a.ingredient_type NOT LIKE 'Seafood' AND a.ingredient_type NOT LIKE 'Dairy'))";
                baseIngredientSql = "UPDATE base_ingredient SET item_status='1' WHERE id IN (SELECT a.base_ing_id from base_ingredient_nutritional_value as a WHERE (a.ingredient_type NOT LIKE 'Meat' AND a.ingredient_type NOT LIKE 'Poultry' AND a.ingredient_type NOT LIKE 'Seafood' AND a.ingredient_type NOT LIKE 'Dairy'))";
                break;
            default:
                // Any other option leaves both statements as empty strings.
                baseIngredientSql = "";
                break;
        }

        Cursor cursor = query(ingredientSql);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = query(baseIngredientSql);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same position walk as getMethodId, returning the second column's text, or "" when the
     * position is past the end.
     */
    public String getMethodText(int cursorPosition) {
        String result = "";
        Cursor cursor = query("select * from method_desc");
        if (cursor != null) {
            try {
                int i = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (i == cursorPosition) {
                        result = cursor.getString(1);
                        break;
                    }
                    ++i;
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes the reviews of the user's recipes that are missing from the recipe table, then
     * writes back, for each remaining reviewed recipe, the name the RecipeStore returns for it.
     */
    public void syncFavourites(String userId) {
        try {
            List<Integer> favoriteRecipeIds = GlobalApplication.getRecipeStore().findReviewedRecipeIds(userId);
            if ((favoriteRecipeIds != null) && (favoriteRecipeIds.size() > 0)) {
                List<Integer> localRecipeIds = new ArrayList<>();
                try {
                    Cursor cursor = query("SELECT recipe_id from recipe ");
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            localRecipeIds.add(cursor.getInt(0));
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only ids absent from the local recipe table are left, and each is passed to
                // deleteReviews.
                favoriteRecipeIds.removeAll(localRecipeIds);
                if (favoriteRecipeIds.size() > 0) {
                    for (int i = 0; i < favoriteRecipeIds.size(); i++) {
                        GlobalApplication.getRecipeStore().deleteReviews(favoriteRecipeIds.get(i));
                    }
                }
            }
            // Read again after the deletes so only surviving ids are renamed.
            favoriteRecipeIds = GlobalApplication.getRecipeStore().findReviewedRecipeIds(userId);
            if ((favoriteRecipeIds != null) && (favoriteRecipeIds.size() > 0)) {
                for (int i = 0; i < favoriteRecipeIds.size(); i++) {
                    GlobalApplication.getRecipeStore().setNameById(favoriteRecipeIds.get(i), GlobalApplication.getRecipeStore().getNameById(favoriteRecipeIds.get(i)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markPaidFavourites() {
        // The unqualified user_favourite_recipes is resolved by SQLite across the main schema and
        // then the attached user_db, so favourites get is_paid = 1.
        String sql = "UPDATE recipe SET is_paid='1' WHERE recipe_id IN (select recipeid from user_favourite_recipes)";

        Cursor cursor = query(sql);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Joins each unit with its daily value by nutrition_name. The setters carry other columns: id
     * to setServings, nutrition_name to setCode (matched against nutrition column names later),
     * ui_name to setUnitName, unit to setNotes, and daily_values to setLabel, with "-" when blank.
     */
    public ArrayList<NutritionUnit> getNutritionUnits() {
        ArrayList<NutritionUnit> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select a.id, a.nutrition_name, a.ui_name, a.unit, b.daily_values from nutrition_unit a, nutrition b where a.nutrition_name = b.nutrition_name";
            cursor = query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NutritionUnit unit = new NutritionUnit();
                    unit.setServings(cursor.getInt(0));
                    unit.setCode(cursor.getString(1));
                    unit.setUnitName(cursor.getString(2));
                    unit.setNotes(cursor.getString(3));
                    unit.setLabel(cursor.getString(4) != null && !cursor.getString(4).trim().equalsIgnoreCase("") ? cursor.getString(4) : "-");
                    list.add(unit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Order matters: unlockRecipes and markPaidFavourites set is_paid before loadRecipesIntoStore
     * reads it, favourites are cleaned after the store is refilled, the remote favourite sync runs
     * only with the login flag set, and the shopping list is pruned, renamed and localized before
     * updateShoppingList fills in types with strOption.
     */
    public void refreshAll(boolean includeTags, String strOption) {

        unlockRecipes();

        markPaidFavourites();
        loadRecipesIntoStore();
        cleanupFavourites();

        if (prefs.getBoolean("is_firebase_login", false)) {
            syncFavourites(FirestoreDataSync.currentUserId());
        }

        cleanupShoppingList();
        refreshShoppingNames();
        localizeShoppingIngredients();

        updateShoppingList(strOption);
    }

    /**
     * Sets is_paid = 1 on a share of recipes given by the recipe_unpaid_percentage resource; rows
     * already set stay set, since nothing here clears the flag.
     */
    public void unlockRecipes() {
        Cursor cursor = null;
        String sql;
        int unpaidPercent = appContext.getResources().getInteger(R.integer.recipe_unpaid_percentage);
        if (unpaidPercent == 100) {
            sql = "UPDATE recipe SET is_paid='1' ";
        } else {
            float recipeCount = 0;
            try {
                sql = "select count(*) from recipe";
                cursor = query(sql);
                if (cursor != null) {
                    cursor.moveToFirst();
                }

                // If the count query fails, recipeCount stays 0 and no recipe is updated.
                recipeCount = cursor.getFloat(0);
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The share is truncated toward zero and taken from the highest rank down. Example:
            // 250 recipes at 40 gives 100; 7 recipes at 50 gives 3.5, so 3.
            int freeCount = (int) (recipeCount * (unpaidPercent / 100f));

            sql = "UPDATE recipe SET is_paid='1' WHERE recipe_id IN ( select recipe_id from recipe order by rank desc "
                    + "limit 0 ," + freeCount + " )";

            System.out.println("Updating DB with " + unpaidPercent + "%, count(" + freeCount + ") unlocked recipes");
        }
        cursor = null;
        try {
            cursor = query(sql);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the non-zero nutrition values of a base ingredient, each attached to the
     * NutritionUnit whose code equals the column name, ignoring case.
     */
    public List<NutritionUnit> getNutritionValues(int actualIngredientId) {
        List<NutritionUnit> ingredientList = new ArrayList<>();
        Cursor nameCursor = getNutritionColumns(actualIngredientId);
        if (nameCursor != null) {
            nameCursor.moveToFirst();

            ArrayList<NutritionUnit> unitArr = getNutritionUnits();

            // The getCount() check ends the loop at once when no row matched.
            for (int i = 0; i < nameCursor.getColumnCount() && nameCursor.getCount() > 0; i++) {
                String cursorColName = nameCursor.getColumnName(i);
                NutritionUnit ingredient = null;
                for (NutritionUnit unit : unitArr) {
                    if (unit.getCode().equalsIgnoreCase(cursorColName)) {
                        ingredient = unit;
                        break;
                    }
                }
                // Columns without a unit, or whose unit has no UI name, are skipped.
                if (ingredient != null && ingredient.getUnitName() != null) {
                    String strAmount;
                    try {
                        // Values are formatted to two decimals with English digits, and blank or
                        // non-numeric text becomes "0.00". Example: "7.5" gives "7.50". Entries
                        // that end as "0.00" are left out.
                        if (nameCursor.getString(i) != null && !nameCursor.getString(i).equalsIgnoreCase(""))
                            strAmount = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(nameCursor.getString(i)));
                        else
                            strAmount = "0.00";
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        strAmount = "0.00";
                    }
                    ingredient.setAmount(strAmount);

                    if (strAmount != null && !strAmount.equalsIgnoreCase("0.00")) {
                        ingredientList.add(ingredient);
                    }
                }
            }
            nameCursor.close();
        }
        return ingredientList;
    }

    /**
     * Turns the list position into an id with getMethodId; a position past the end yields id 0.
     */
    public void updateMethodDescription(int cursorPosition, String description) {
        int methodId = getMethodId(cursorPosition);
        try {
            ContentValues values = new ContentValues();
            values.put("description", description);
            updateRows("method_desc", values, "_id = " + methodId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one recipe has a non-blank keto_phases; any exception, such as a missing
     * column, gives false.
     */
    public boolean hasKetoPhases() {
        boolean hasKetoField = false;
        try {
            String query = "select count(*) from recipe where keto_phases is not null and trim(keto_phases) !='' ";
            Cursor cursor = query(query);
            int count = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            hasKetoField = count > 0;
        } catch (Exception e) {
        }
        return hasKetoField;
    }

    /**
     * Scales nutrition values to one serving of the given amount as value × amount ÷ (servings ×
     * 100). Example: 52 per 100, amount 150 and 2 servings give 52 × 150 ÷ 200 = "39.00".
     */
    public List<NutritionUnit> getScaledNutrition(int actualIngredientId, float amount, int servings, boolean nutritionFromVideos) {
        List<NutritionUnit> ingredientList = new ArrayList<>();
        Cursor nameCursor;

        // The videos path reads only the calories column, so only the calories unit can match.
        if (nutritionFromVideos) {
            nameCursor = getCalories(actualIngredientId);
        } else {
            nameCursor = getNutritionColumns(actualIngredientId);
        }

        if (nameCursor != null) {
            nameCursor.moveToFirst();
            String recipeNutritionvalue;
            ArrayList<NutritionUnit> unitArr = getNutritionUnits();
            for (int i = 0; i < nameCursor.getColumnCount() && nameCursor.getCount() > 0; i++) {
                String cursorColName = nameCursor.getColumnName(i);
                NutritionUnit ingredient = null;
                for (NutritionUnit unit : unitArr) {
                    if (unit.getCode().equalsIgnoreCase(cursorColName)) {
                        ingredient = unit;
                        break;
                    }
                }
                if (ingredient != null && ingredient.getUnitName() != null) {
                    recipeNutritionvalue = "0.0";

                    // Null, blank and "0" values stay "0.0"; unlike getNutritionValues, zero
                    // entries are still added to the list.
                    if (nameCursor.getString(i) != null && !nameCursor.getString(i).trim().equalsIgnoreCase("") && !nameCursor.getString(i).trim().equalsIgnoreCase("0")) {
                        try {
                            recipeNutritionvalue = String.format(Locale.ENGLISH, "%.2f", ((Float.parseFloat(nameCursor.getString(i)) * amount) / (servings * 100)));
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ingredient.setAmount(recipeNutritionvalue);
                    ingredientList.add(ingredient);
                }
            }
            nameCursor.close();
        }
        return ingredientList;
    }

    /**
     * Updates the description and video URL of yoga rows whose name equals the title, ignoring
     * case, and returns the rows changed.
     */
    public long updateYoga(YogaItem keyValue) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("[description]", keyValue.getImageUrl());
        initialValues.put("[youtube_url]", keyValue.getSender());
        long returnable = 0;
        try {
            returnable = updateRows("yoga", initialValues, " name= '" + keyValue.getTitle().trim().replaceAll("'", "''") + "' collate nocase ");
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            sqLiteConstraintException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return returnable;
    }

    /**
     * Fills ingredient ids and types for the PlanStore's archived records, then calls linkNames
     * with strOption as both arguments. strOption is the fallback type text for ingredients
     * without one.
     */
    public void updateShoppingList(String strOption) {
        PlanStore planStore = GlobalApplication.getPlanStore();

        try {
            ArrayList<MediaItem> archivedRecords = (ArrayList<MediaItem>) planStore.getArchivedRecords();
            if (archivedRecords != null && archivedRecords.size() > 0) {
                for (MediaItem item : archivedRecords) {
                    // A positive getDuration value is used as the actual ingredient id; details
                    // are stored only when a base ingredient was found.
                    if (item.getDuration() > 0) {
                        try {
                            Ingredient ingredientDetails = getIngredientDetails(item.getDuration(), strOption);
                            if ((ingredientDetails != null) && (ingredientDetails.getBaseId() != 0))
                                planStore.setDetails(item.getDuration(), ingredientDetails.getBaseId(), ingredientDetails.getType(), ingredientDetails.getSubType());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (item.getThumbnailUrl() != null && !item.getThumbnailUrl().trim().equalsIgnoreCase("")) {
                        System.out.println("checkUpdateShoppingListIngType: ingID is zero for ing: " + item.getThumbnailUrl());
                        try {
                            // Without an id, the thumbnail text is used as the ingredient name,
                            // and a name without a base link is skipped.
                            Ingredient ingredient = getIngredientByName(item.getThumbnailUrl(), strOption);
                            if ((ingredient == null) || (ingredient.getBaseId() == 0))
                                continue;
                            planStore.insertRecord(item.getThumbnailUrl(), ingredient.getActualId(), ingredient.getBaseId(), ingredient.getType(), ingredient.getSubType());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("baseIng null type on splash: error:" + ex);
        }
        try {
            planStore.linkNames(strOption, strOption);
        } catch (Exception ex) {
            System.out.println("baseIng null default type on splash: error:" + ex);
        }
    }

    /**
     * Matched against base_ing_id; the caller must close the cursor, which is null if the query
     * throws.
     */
    public Cursor getCalories(int actualIngID) {
        Cursor cursor = null;
        try {
            String sql = "select [calories] from base_ingredient_nutritional_value  where base_ing_id='" + actualIngID + "'";
            cursor = query(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Case-insensitive on getEmail, which getAppliances fills with the appliance name.
     */
    public boolean containsAppliance(ArrayList<ContactInfo> arrayList, String email) {
        for (ContactInfo contactInfo : arrayList) {
            if ((contactInfo != null) && (contactInfo.getEmail().equalsIgnoreCase(email)))
                return true;
        }
        return false;
    }

    /**
     * Each selected column name must equal a nutrition_name code from getNutritionUnits for its
     * value to be reported by getNutritionValues or getScaledNutrition. The caller closes the
     * cursor.
     */
    public Cursor getNutritionColumns(int actualIngredientId) {
        Cursor cursor = null;
        try {
            String sql = "select  [calories], [carbohydrate_g], [fiber_g], [sugars_g], [starch_g], [saturated_fat_g], [fat_g], [monounsaturated_fat], [polyunsaturated_fat], [protein_g], [vitamin_A_mcg], [vitamin_C_mg], [vitamin_D_iu], [vitamin_E_mg], [vitamin_K_mcg], [alanine_g], [vitamin_B1], [riboflavin_mg], [niacin_mg], [vitamin_B6_mg], [folate_mcg], [vitamin_B12_mcg], [vitamin_D2_D3_mcg], [pantothenic_acid_mg], [choline_mg], [betaine_mg], [calcium_mg], [iron_mg], [magnesium_mg], [phosphorus_mg], [potassium_mg], [sodium_mg], [zinc_mg], [copper_mg], [manganese_mg], [selenium_mcg], [fluoride_mcg], [carotene_alpha_mcg], [carotene_beta_mcg], [cryptoxanthin_beta_mcg], [folic_acid_mcg], [lutein_zeaxanthin_mcg], [lycopene_mcg], [retinol_mcg], [tocopherol_beta_mg], [tocopherol_delta_mg], [tocopherol_gamma_mg], [arginine_g], [aspartic_acid_g], [cystine_g], [glutamic_acid_g], [glycine_g], [histidine_g], [isoleucine_g], [leucine_g], [lysine_g], [methionine_g], [phenylalanine_g], [proline_g], [serine_g], [threonine_g], [tryptophan_g], [tyrosine_g], [valine_g], [fructose_g], [galactose_g], [glucose_dextrose_g], [lactose_g], [maltose_g], [sucrose_g], [saturated_fatty_acids_g], [butanoic_acid_g], [decanoic_acid_g], [docosanoic_acid_g], [pentadecanoic_acid_g], [dodecanoic_acid_g], [eicosanoic_acid_g], [heptadecanoic_acid_g], [hexadecanoic_acid_g], [hexanoic_acid_g], [octadecanoic_acid_g], [octanoic_acid_g], [tetracosanoic_acid_g], [tetradecanoic_acid_g], [docosenoic_acid_g], [eicosenoic_acid_g], [heptadecenoic_acid_g], [hexadecenoic_acid_g], [octadecenoic_acid_g], [pentadecenoic_acid_g], [tetradecenoic_acid_g], [cisciseicosadienoicn6_acid_g], [docosahexaenoicn_acid_g], [docosapentaenoicn_acid_g], [eicosadienoic_acid_g], [eicosapentaenoicn_acid_g], [eicosatetraenoic_acid_g], [octadecadienoic_acid_g], [octadecatetraenoic_acid_g], [octadecatrienoic_acid_g], [cholesterol_mg], [caffeine_mg], [water_g], [phytosterols_mg], [alcoholethyl_g], [ash_g], [dihydrophylloquinone_mcg], [theobromine_mg] from base_ingredient_nutritional_value where base_ing_id = "
                    + actualIngredientId;
            cursor = query(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Exact, case-sensitive name comparison.
     */
    public boolean containsIngredient(ArrayList<Category> arrayList, String name) {
        for (Category category : arrayList) {
            if ((category != null) && (category.getName().equals(name)))
                return true;
        }
        return false;
    }

    /**
     * Builds AccountInfo with the recipe id and the video URL, which insertRecipeVideo and
     * updateVideoUrl read back through getLevel and getEmail. The last row wins; none gives null.
     */
    public AccountInfo getRecipeVideo(int id) {
        AccountInfo recipeVideoModel = null;
        String sql = "select recipe_id, youtube_url from recipe_preparation_video where recipe_id = " + id;
        try {
            Cursor cursor = query(sql);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    recipeVideoModel = new AccountInfo(cursor.getInt(0), cursor.getString(1), "");
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recipeVideoModel;
    }

    /**
     * Case-insensitive on the tag name; any exception gives false.
     */
    public boolean containsResult(ArrayList<Tag> searchResults, String searchTerm) {
        try {
            for (Tag searchResult : searchResults) {
                if ((searchResult != null) && (searchResult.getName().equalsIgnoreCase(searchTerm)))
                    return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void clearMethodDescriptions() {
        try {
            execSql("delete from method_desc");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a recipe's parsed ingredients, method text and tag groups: one group per active
     * category whose table name is also a recipe column, plus a final also-known-as group.
     */
    public RecipeDetails getRecipeDetail(int recipeId, String appName) {
        RecipeDetails recipeDetails = new RecipeDetails();
        ArrayList<TagsKeyVal> names = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();
        Cursor cursor = null;

        // populate fields key names
        try {
            // Each table_name must be one of the columns selected below; otherwise getColumnIndex
            // returns -1 and reading that column throws.
            cursor = query("select category_name,table_name from category where status = 1 order by `order`");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    keys.add(cursor.getString(0));//category names
                    values.add(cursor.getString(1));//table names
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // populate fields category values
        cursor = query("select ingredients, method, food_type, taste_bud, country, continent, ethnicity, eating_time, course, occasion, flavor, theme, festival, season, base_ing, action, type_of_diet, also_known_as  from recipe where recipe_id = "
                + recipeId);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        recipeDetails.setId(recipeId);
                        // parseIngredients may throw NumberFormatException on a bad units field;
                        // only that exception is caught below.
                        if (cursor.getString(cursor.getColumnIndex("ingredients")) != null)
                            recipeDetails.setIngredients(parseIngredients(recipeId, cursor.getString(cursor.getColumnIndex("ingredients"))));
                        // The three spellings of the bundled name in the method text are replaced
                        // with appName.
                        if (cursor.getString(cursor.getColumnIndex("method")) != null)
                            recipeDetails.setInstructions(cursor.getString(cursor.getColumnIndex("method")).replace("ChefChili", appName).replace("Chefchili", appName).replace("chefchili", appName));

                        // populate ingredient name, id, type, subtype
                        String ingredientString = cursor.getString(cursor.getColumnIndex("base_ing"));
                        if (ingredientString != null) {
                            ingredientString = ingredientString.replaceAll("\n", "").replaceAll("\r", "");
                            StringTokenizer ingredientSt = new StringTokenizer(ingredientString, "|");
                            int i = 0;
                            // The i-th '|' token goes to the i-th parsed ingredient, so base_ing
                            // must not hold more tokens than the ingredients list has entries. A
                            // valid token copies the base id, type, subtype and trimmed rich value
                            // from getBaseIngredientByName; an invalid one clears the name and
                            // rich value.
                            while (ingredientSt.hasMoreElements()) {
                                String token = ingredientSt.nextElement().toString();
                                if (AppUtils.isValidToken(token)) {
                                    ((Ingredient) recipeDetails.getIngredients().get(i)).setName(token);
                                    Ingredient ingredient = getBaseIngredientByName(token.toLowerCase().trim());
                                    ((Ingredient) recipeDetails.getIngredients().get(i)).setBaseId(ingredient.getBaseId());
                                    ((Ingredient) recipeDetails.getIngredients().get(i)).setType(ingredient.getType());
                                    ((Ingredient) recipeDetails.getIngredients().get(i)).setSubType(ingredient.getSubType());
                                    if (ingredient.getRichValue() != null) {
                                        ((Ingredient) recipeDetails.getIngredients().get(i)).setRichValue(ingredient.getRichValue().trim());
                                    }
                                } else {
                                    ((Ingredient) recipeDetails.getIngredients().get(i)).setName(null);
                                    ((Ingredient) recipeDetails.getIngredients().get(i)).setRichValue("");
                                }
                                ++i;
                            }
                        }

                        // populate fields category values
                        for (int j = 0; j < keys.size(); ++j) {
                            List<String> valueList = new ArrayList<>();
                            if (cursor.getString(cursor.getColumnIndex(values.get(j))) != null) {
                                // Category columns are comma-separated, and an empty column adds
                                // no group. Example: a value "Soup, Starter" gives a group of
                                // "Soup" and "Starter", keyed by the table name and labelled with
                                // the category name.
                                StringTokenizer st = new StringTokenizer(cursor.getString(cursor.getColumnIndex(values.get(j))), ",");
                                while (st.hasMoreElements()) {
                                    valueList.add(st.nextElement().toString().trim());
                                }
                                if (valueList.size() != 0) {
                                    names.add(new TagsKeyVal(valueList, values.get(j), keys.get(j)));
                                }
                            }
                        }

                        if (cursor.getString(cursor.getColumnIndex("also_known_as")) != null) {
                            StringTokenizer akaSt = new StringTokenizer(cursor.getString(cursor.getColumnIndex("also_known_as")), "|");
                            while (akaSt.hasMoreElements()) {
                                String token = akaSt.nextElement().toString();
                                if (AppUtils.isValidToken(token))
                                    tags.add(AppUtils.normalizeSpaces(token, " "));
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // The also-known-as group is always added last, empty when the recipe has no aliases.
        TagsKeyVal tagsKeyVal = new TagsKeyVal();
        tagsKeyVal.setKey("also_known_as");
        tagsKeyVal.setValues(tags);
        tagsKeyVal.setLabel("Also Known As");
        names.add(tagsKeyVal);

        recipeDetails.setTags(names);
        return recipeDetails;
    }

    /**
     * Passes each RecipeStore recipe id no longer in the recipe table to selectById; when the
     * recipe table yields no ids, the store is left alone.
     */
    public void cleanupFavourites() {
        ArrayList<Integer> ids = getAllRecipeIds();
        if (ids != null) {
            try {
                if (ids.size() > 0) {
                    RecipeStore recipeStore = GlobalApplication.getRecipeStore();
                    List<Integer> savedIds = recipeStore.getAllRecipeIds();
                    if (savedIds != null) {
                        savedIds.removeAll(ids);
                        if (savedIds.size() > 0) {
                            for (int i = 0; i < savedIds.size(); i++) {
                                recipeStore.selectById(savedIds.get(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every recipe id; an exception is printed and the ids read so far are returned.
     */
    public ArrayList<Integer> getAllRecipeIds() {
        ArrayList<Integer> recipeIds = new ArrayList<>();
        try {
            Cursor cursor = query("SELECT recipe_id from recipe ");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    recipeIds.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return recipeIds;
    }

    /**
     * Same position-to-id mapping as updateMethodDescription; the delete text is printed before it
     * runs.
     */
    public void deleteMethodDescription(int cursorPosition) {
        int methodId = getMethodId(cursorPosition);
        try {
            String deleteQuery = "delete from method_desc where _id = " + methodId;
            System.out.println("Method delete deleteQuery:" + deleteQuery);
            execSql(deleteQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns recipes holding at least one of the selected ingredients, those holding all of them
     * first, then by name. The list must not be empty, since an empty one leaves an empty
     * condition and the query throws.
     */
    public ArrayList<Integer> findRecipesWithIngredients(ArrayList<Category> selectedIngredients) {
        ArrayList<Integer> recipesWithIngredients = new ArrayList<>();
        StringBuilder sb = new StringBuilder("");
        StringBuilder sbCase = new StringBuilder("");

        sb.append(" ( ");
        sbCase.append(" case when ");
        for (int i = 0; i < selectedIngredients.size(); i++) {
            if (i > 0) {
                sb.append(" or ");
                sbCase.append(" and ");
            }
            // Example for Rice and Egg: the filter is " (  base_ing like '%|rice|%' or  base_ing
            // like '%|egg|%') " and the order is " case when  base_ing like '%|rice|%' and
            // base_ing like '%|egg|%' then 10 else 100 end , recipe_name".
            String cond = " base_ing like '%|" + selectedIngredients.get(i).getName().trim().toLowerCase().replaceAll("'", "''") + "|%'";
            sb.append(cond);
            sbCase.append(cond);
        }
        sb.append(") ");

        sbCase.append(" then 10 else 100 end ");

        String sql = "SELECT recipe_id from recipe where " + sb.toString();
        String where2 = buildRecipeFilter(true);
        if (where2 != null) {
            String separator = whereOrAnd(sql);
            sql += separator + where2;
        }
        String sql2 = sql + " order by " + sbCase.toString() + ", recipe_name";
        System.out.println("Cook with query: " + sql2);
        Cursor cursor = query(sql2);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                recipesWithIngredients.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        return recipesWithIngredients;
    }

    /**
     * Passes each PlanStore index that no longer matches a recipe id to clearById; an empty recipe
     * table leaves the store alone.
     */
    public void cleanupShoppingList() {
        ArrayList<Integer> ids = getAllRecipeIds();
        if (ids != null) {
            try {
                if (ids.size() > 0) {
                    PlanStore planStore = GlobalApplication.getPlanStore();
                    List<Integer> savedIds = planStore.getAllIndexes();
                    if (savedIds != null) {
                        savedIds.removeAll(ids);
                        if (savedIds.size() > 0) {
                            for (int i = 0; i < savedIds.size(); i++) {
                                planStore.clearById(savedIds.get(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds recipe ids by a word-start match on the recipe name, or by any of the tag's aliases,
     * with the diet and keto filter.
     */
    public ArrayList<Integer> findRecipesMatching(boolean byName, Tag tag) {
        ArrayList<Integer> results = new ArrayList<>();

        String sql;
        if (byName) {
            sql = "SELECT recipe_id FROM recipe  where ' '|| recipe_name like '% " + tag.getName().trim().replace("'", "''") + "%'";
        } else if (tag.getAka() != null) {
            // Each '|'-separated alias must appear '|'-wrapped in ingredients. Example: aka
            // "capsicum|bell pepper" gives "( ingredients like '%|capsicum|%' or  ingredients like
            // '%|bell pepper|%')".
            String[] akas = tag.getAka().split("\\|");
            StringBuilder orSb = new StringBuilder();
            for (int i = 0; i < akas.length; i++) {
                if (i > 0)
                    orSb.append(" or ");
                orSb.append(" ingredients like '%|" + akas[i].trim().replace("'", "''") + "|%'");
            }
            sql = "SELECT recipe_id FROM recipe  where (" + orSb.toString() + ") ";
        } else {
            // A tag with no aliases matches only recipes whose ingredients text is empty.
            sql = "SELECT recipe_id FROM recipe " + " where ingredients ='' ";
        }

        String where = buildRecipeFilter(true);
        if (where != null) {
            String separator = whereOrAnd(sql);
            sql += separator + where;
        }
        System.out.println("Recipe search by ingredient query:" + sql);

        Cursor cursor = query(sql);

        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                results.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        }

        return results;
    }

    /**
     * Only the recipe table is accepted; any other name deletes nothing. entityId is written into
     * the SQL as given.
     */
    public void deleteRecipe(String tableName, String entityId) {
        if (tableName != null && tableName.equalsIgnoreCase("recipe"))
            deleteWhere(tableName, "recipe_id = " + entityId);
    }

    /**
     * columns and values are parallel lists, and columns needs at least as many entries as values.
     * "base_ingredient" maps to the '|'-wrapped base_ing column, while other columns hold
     * comma-wrapped values. Example: ("course", "Soup") gives " recipe.course like '%,Soup,%' ".
     */
    public ArrayList<Integer> findRecipeIdsByFilters(ArrayList<String> columns, ArrayList<String> values) {
        ArrayList<Integer> ids = new ArrayList<>();

        String sql = "SELECT recipe_id FROM recipe ";
        for (int i = 0; i < values.size(); i++) {
            if (i == 0)
                sql += " where ";
            else
                sql += " and ";

            if (columns.get(i).equalsIgnoreCase("base_ingredient")) {
                sql += " recipe.[base_ing] like '%|" + values.get(i).trim().replaceAll("'", "''") + "|%'";
            } else
                sql += " recipe." + columns.get(i) + " like '%," + values.get(i).trim().replaceAll("'", "''") + ",%' ";
        }

        String where = buildRecipeFilter(true);
        if (where != null) {
            String separator = whereOrAnd(sql);
            sql += separator + where;
        }
        Cursor cursor = query(sql);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ids.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        }
        return ids;
    }

    /**
     * Only the recipe table yields an image, taken from the first row; anything else gives null.
     */
    public String getRecipeImage(String tableName, String entityId) {
        String recipeImage = null;
        try {
            String sql = "";
            if (tableName != null && tableName.equalsIgnoreCase("recipe")) {
                sql = "select image from " + tableName + " where recipe_id = " + entityId;
            }
            Cursor cursor = query(sql);
            if (cursor != null && cursor.moveToFirst())
                recipeImage = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recipeImage;
    }

    /**
     * No diet or keto filter is added, and a null or empty list gives the whole table.
     */
    public String buildRecipesByIdsQuery(ArrayList<Integer> ids) {
        String sql = "select * from recipe ";
        if (ids != null && ids.size() > 0) {
            String separator = whereOrAnd(sql);
            sql += separator + " recipe_id in (";
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    sql += ", ";
                }
                sql += String.valueOf(ids.get(i));
            }
            sql += ")";
        }
        return sql;
    }

    /**
     * The value is stored as text, and only the recipe table is updated.
     */
    public void updateRecipeField(String tableName, String recipeId, String field, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(field, value);
            if (tableName != null && tableName.equalsIgnoreCase("recipe"))
                updateRows(tableName, values, "recipe_id = " + recipeId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "" when no row matches; several rows keep the last name.
     */
    public String getRecipeName(int recipeId) {
        String sqlQuery = "SELECT recipe_name from recipe where recipe_id=" + recipeId;
        String recipeName = "";
        Cursor cursor = query(sqlQuery);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                recipeName = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return recipeName;
    }

    public ArrayList<String> getActionNames() {
        ArrayList<String> actionNames = new ArrayList<>();
        // action is an SQL keyword, so the table name is bracketed.
        Cursor cursor = query("select action_name from [action] ");
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    actionNames.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return actionNames;
    }

    /**
     * Picks one random active word_of_day row naming a recipe column, then one random recipe with
     * a non-blank value in that column, filtered by premium state, diet and keto.
     */
    public ContentMeta getRandomRecipeOfDay() {
        String sql;
        String columnName = "";
        String separator = "";
        String wordOfDay = "";
        try {
            Cursor cursor = query("select message,column_name,separator from word_of_day where status =1 order by random() limit 1");
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    wordOfDay = cursor.getString(0);
                    columnName = cursor.getString(1);
                    separator = cursor.getString(2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If no word_of_day row was read, columnName stays "" and this query fails, so null is
        // returned.
        sql = "SELECT recipe_id, recipe_name, image, " +
                columnName +
                " from recipe " +
                " where " + columnName + " is not null " +
                "and trim(" + columnName + ") !='' ";
        // Non-premium users only get recipes with is_paid = 1, as set by unlockRecipes and
        // markPaidFavourites.
        if (!GlobalApplication.isPremium(prefs))
            sql += " and is_paid = 1 ";
        String where2 = buildRecipeFilter(true);
        if (where2 != null) {
            sql += whereOrAnd(sql) + where2;
        }
        sql += " ORDER BY RANDOM() LIMIT 1 ";

        ContentMeta recipeOfDay = null;
        try {
            Cursor cursor = query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                // The fields carry the recipe id in revision, the name in title, the image in url,
                // the column value in iconUrl, the column name in thumbnailUrl, the message in
                // author and the separator in summary.
                recipeOfDay = new ContentMeta();
                recipeOfDay.setRevision(cursor.getInt(0));
                recipeOfDay.setTitle(cursor.getString(1));
                recipeOfDay.setUrl(cursor.getString(2));
                recipeOfDay.setIconUrl(cursor.getString(3));
                recipeOfDay.setThumbnailUrl(columnName);
                recipeOfDay.setAuthor(wordOfDay);
                recipeOfDay.setSummary(separator);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return recipeOfDay;
    }

    /**
     * Lists every active item of a category table with at least limit recipes for the current diet
     * and a positive phase count when keto is on, most recipes first. The count returned is the
     * plain recipe_count column, while the threshold and order use the diet column.
     */
    public ArrayList<CategoryItem> getTopCategoryItems(String category, int limit) {
        ArrayList<CategoryItem> allItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            String countforCategory = recipeCountColumn();
            String sql = "select [" + category + "_id], " + category + "_name, recipe_count, image"
                    + " from " + category
                    + " where status = 1 ";
            sql += " and " + countforCategory + " >= " + limit;
            if (GlobalApplication.isKetoEnabled(appContext)) {
                String ketoColumn = ketoPhaseColumn();
                if (ketoColumn != null) {
                    sql += " and " + ketoColumn + " > 0 ";
                }
            }
            sql += " order by " + countforCategory + " desc";
            cursor = query(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        allItems.add(new CategoryItem((cursor.getInt(0)),
                                cursor.getString(1),
                                cursor.getInt(2),
                                cursor.getString(3)));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return allItems;
    }

    /**
     * Every active item with no threshold; updateKetoCounts walks this list for each table.
     */
    public ArrayList<CategoryItem> getAllCategoryItems(String category) {
        ArrayList<CategoryItem> allItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select [" + category + "_id], " + category + "_name, recipe_count, image"
                    + " from " + category
                    + " where status = 1 ";
            cursor = query(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        allItems.add(new CategoryItem((cursor.getInt(0)),
                                cursor.getString(1),
                                cursor.getInt(2),
                                cursor.getString(3)));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return allItems;
    }

    /**
     * One MethodStep per method_desc row, with text from the second column, in table order.
     */
    public List<MethodStep> getMethodDescriptions() {
        List<MethodStep> steps = new ArrayList<>();
        Cursor cursor = query("select * from method_desc");
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    steps.add(new MethodStep(cursor.getString(1), null));
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return steps;
    }

    /**
     * Searches recipes by word start on the name or on the aliases, ranks the matches and keeps
     * one result per name.
     */
    public ArrayList<Tag> searchRecipes(String entityName) {
        String sql;
        ArrayList<Tag> searchResults = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Replacing '|' with spaces lets the word-start test reach every alias. Example:
            // aliases "tom yum|hot soup" match "hot".
            sql = "select recipe_id, recipe_name , also_known_as from recipe "
                    + " where ( ' '||recipe_name like '% " + entityName.trim().replaceAll("'", "''") + "%' "
                    + " or ' '||replace(also_known_as, '|', ' ') like '% " + entityName.trim().replaceAll("'", "''") + "%' )";
            String where2 = buildRecipeFilter(true);
            if (where2 != null) {
                String separator = whereOrAnd(sql);
                sql += separator + where2;
            }
            // Ranks: the name starts with the term ('001'), a later name word starts with it
            // ('002'), the alias text starts with it ('003'), an alias word starts with it
            // ('004'), then plain names. The digit prefixes sort the ranked groups ahead of names
            // starting with letters.
            sql += " order by case "
                    + "when recipe_name like '" + entityName.trim().replaceAll("'", "''") + "%' then '001'||recipe_name "
                    + "when recipe_name like '% " + entityName.trim().replaceAll("'", "''") + "%' then '002'||recipe_name "
                    + "when also_known_as like '" + entityName.trim().replaceAll("'", "''") + "%' then '003'||recipe_name "
                    + "when replace(also_known_as, '|', ' ') like '% " + entityName.trim().replaceAll("'", "''") + "%' then '004'||recipe_name "
                    + "else recipe_name end";
            try {
                cursor = query(sql);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int recipeId = cursor.getInt(cursor.getColumnIndex("recipe_id"));
                            String aka = cursor.getString(cursor.getColumnIndex("also_known_as"));
                            if (aka != null)
                                aka = aka.replaceAll("\\|", "/");
                            else
                                aka = "";
                            String recipeName = cursor.getString(cursor.getColumnIndex("recipe_name"));
                            // Names are deduplicated ignoring case, keeping the first in rank
                            // order; aliases are shown joined with '/'.
                            if (!containsResult(searchResults, recipeName))
                                searchResults.add(new Tag(recipeId, recipeName, aka));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return searchResults;
    }

    /**
     * Returns tips of a sub category, optionally tied to a base ingredient and filtered by
     * keyword, with the keyword highlighted in HTML.
     */
    public Playlist getTips(String subCategory, String keyword, String entityId, Integer offset, Integer limit) {
        Playlist playlist = new Playlist();
        Cursor cursor = null;
        try {
            String sql = "select tips_msg from tips where status=1 " +
                    " and sub_cat = '" + subCategory.trim().replaceAll("'", "''") + "' collate nocase ";

            // Tips hold base ingredient ids comma-wrapped. Without an entity, non-premium users
            // get five tips from the position stored for this sub category, replacing the passed
            // offset and limit.
            if (entityId != null && !entityId.trim().equalsIgnoreCase("")) {
                sql += " and base_ingredient like '%," + entityId + ",%' ";
            } else if (!GlobalApplication.isPremium(prefs)) {
                offset = prefs.getInt("subcat_tips_current_start_position_" + subCategory, 0);
                limit = 5;
            }
            // The keyword filters tips at a word start and is highlighted below.
            if (keyword != null && keyword.trim().length() > 0)
                sql += " and ' '||tips_msg like '% " + keyword.replaceAll("'", "''") + "%' ";

            // SQLite's "limit offset,count" form puts the offset first. Example: offset 10 and
            // limit 5 give rows 11 to 15.
            sql += " limit " + offset + "," + limit;
            cursor = query(sql);
            playlist.setName(subCategory);
            boolean hasKeyword = keyword != null && !keyword.equalsIgnoreCase("");
            List<String> items = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String string = cursor.getString(0);
                    String convertedString = "";
                    // convertedString is the keyword with its first letter upper-cased, for
                    // matching it at a sentence start.
                    if (hasKeyword)
                        convertedString = keyword.toUpperCase().charAt(0) + keyword.substring(1);
                    // A tip starting with the keyword and a space gets its first keyword-length
                    // characters wrapped in bold font tags; the colour is the resource colour int
                    // written in decimal.
                    if (hasKeyword && string.toLowerCase().startsWith(keyword.toLowerCase() + " "))
                        string = string.replaceFirst("" + string.substring(0, keyword.length()), "<b><font color=" + ContextCompat.getColor(appContext, R.color.search_result_highlight_color) + ">" + string.substring(0, keyword.length()) + " </font></b>");

                    // Then every keyword after a space, and every capitalized keyword followed by
                    // a space, is wrapped the same way. Example for "salt" with colour C: "add
                    // salt now" becomes "add<b><font color=C> salt</font></b> now".
                    if (hasKeyword)
                        string = string.replace(" " + keyword, "<b><font color=" + ContextCompat.getColor(appContext, R.color.search_result_highlight_color) + "> " + keyword + "</font></b>")
                                .replace(convertedString + " ", "<b><font color=" + ContextCompat.getColor(appContext, R.color.search_result_highlight_color) + ">" + convertedString + " </font></b>");
                    items.add(string);
                    cursor.moveToNext();
                }
                playlist.setItems(items);
            }
            // position records how many tips were returned.
            playlist.setPosition(playlist.getItems().size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return playlist;
    }

    /**
     * Suggests recipes whose soundx value starts with the code Soundex.encode returns for the
     * keyword, with the diet and keto filter, ordered by name.
     */
    public ArrayList<Tag> suggestRecipes(String keyword) {
        ArrayList<Tag> arrayList = new ArrayList<>();
        String sql = "select recipe_id, recipe_name from recipe  " +
                "where soundx like '" + Soundex.encode(keyword.trim().replaceAll("'", "''")) + "%'";
        String where2 = buildRecipeFilter(true);
        if (where2 != null) {
            String separator = whereOrAnd(sql);
            sql += separator + where2;
        }
        sql += " order by recipe_name ";
        try {
            Cursor cursor = query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(new Tag((cursor.getInt(cursor.getColumnIndex("recipe_id"))), (cursor.getString(cursor.getColumnIndex("recipe_name"))), ""));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Lists the distinct sub categories of active tips, optionally narrowed by a word-start
     * keyword in the tip text and by a comma-wrapped base ingredient id.
     */
    public ArrayList<String> getTipSubCategories(String entityId, String keywords) {
        ArrayList<String> subCategories = new ArrayList<>();
        String sql = null;
        try {
            sql = "select sub_cat from tips  where status=1 ";
            if (keywords != null && keywords.trim().length() > 0)
                sql = "select sub_cat from tips  where status=1 " +
                        " and ' '||tips_msg like '% " + keywords.replaceAll("'", "''") + "%' ";
            if (entityId != null && entityId.trim().length() > 0)
                sql += " and base_ingredient like'%," + entityId + ",%' ";
            sql += " group by sub_cat ";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Cursor cursor = null;
        try {
            cursor = query(sql);
            if (cursor != null) {
                // A new cursor sits before the first row, so moveToNext alone visits every row.
                while (cursor.moveToNext()) {
                    subCategories.add(cursor.getString(cursor.getColumnIndex("sub_cat")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return subCategories;
    }

    /**
     * Lists appliances linked through actions to active items of a category table that meet the
     * diet count threshold, and the phase count when keto is on.
     */
    public ArrayList<ContactInfo> getAppliances(String category, int limit) {
        ArrayList<ContactInfo> list = new ArrayList<>();
        String countforCategory = recipeCountColumn();
        // Appliance and action names are compared ignoring case, and group_concat joins the linked
        // action names with commas.
        String sql = "select a.appliance_name,a.appliance_image, group_concat(b.[action_name]) as action_name " +
                " from tbl_base_appliances a, tbl_base_appliances_xref_action b, " +
                category + " c" +
                " where LOWER(b.[appliances_name])= LOWER(a.[appliance_name]) " +
                " and lower(b.[action_name]) = lower(c.action_name) " +
                " and c.status = 1 ";

        if (GlobalApplication.isKetoEnabled(appContext)) {
            String ketoCountcolumn = ketoPhaseColumn();
            if (ketoCountcolumn != null) {
                sql += " and c." + ketoCountcolumn + " > 0 ";
            }
        }

        sql += " and c." + countforCategory + " >= " + limit;
        sql += " group by lower(a.appliance_name) ORDER BY UPPER(a.appliance_name)";
        Cursor cursor = null;
        try {
            cursor = query(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Grouping by the lowercased name already yields one row per appliance, and
                    // containsAppliance checks again ignoring case. The name goes to email, the
                    // image to nickname and the action list to displayName.
                    if (!containsAppliance(list, cursor.getString(0))) {
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setEmail(cursor.getString(0));
                        contactInfo.setNickname(cursor.getString(1));
                        contactInfo.setDisplayName(cursor.getString(2));
                        list.add(contactInfo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns the id at a zero-based position in rank order among filtered recipes. Example:
     * position 0 gives "limit 0, 1", the top-ranked recipe. A position past the end gives 0.
     */
    public int getRecipeIdAtRank(int cursorPosition) {
        String sqlQuery = "select recipe_id from recipe ";
        String where2 = buildRecipeFilter(true);
        if (where2 != null) {
            String separator = whereOrAnd(sqlQuery);
            sqlQuery += separator + where2;
        }
        sqlQuery += " order by rank desc limit " + cursorPosition + ", 1";

        int recipeId = 0;
        try {

            Cursor cursor = query(sqlQuery);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    recipeId = cursor.getInt(0);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recipeId;

    }

    /**
     * Resolves an actual ingredient id to its base ingredient id, type and subtype; a blank, null
     * or "null" type falls back to typeNotAvailable. Id 0 returns a new Ingredient with no lookup,
     * and updateShoppingList skips results whose base id is 0.
     */
    public Ingredient getIngredientDetails(int actualId, String typeNotAvailable) {
        Ingredient ingredientDTO = new Ingredient();
        if (actualId != 0) {
            String sql = "select b.[id], b.ing_type, b.ing_sub_type, a.[actual_ing_id] " +
                    " from actual_xref_base_ingredient a, base_ingredient b" +
                    " where a.[base_ing_id]=b.[id]" +
                    " and a.[actual_ing_id] = " + actualId;
            Cursor cursor = null;
            try {
                cursor = query(sql);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ingredientDTO.setBaseId(cursor.getInt(cursor.getColumnIndex("id")));
                        String type = cursor.getString(cursor.getColumnIndex("ing_type"));
                        if (type == null || type.trim().equalsIgnoreCase("") || type.trim().equalsIgnoreCase("null"))
                            type = typeNotAvailable;
                        ingredientDTO.setType(type);

                        String subType = cursor.getString(cursor.getColumnIndex("ing_sub_type"));
                        if (subType == null || subType.trim().equalsIgnoreCase("") || subType.trim().equalsIgnoreCase("null"))
                            subType = typeNotAvailable;
                        ingredientDTO.setSubType(subType);

                        ingredientDTO.setActualId(cursor.getInt(cursor.getColumnIndex("actual_ing_id")));
                        cursor.moveToNext();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return ingredientDTO;
    }

    /**
     * Counts recipes after the diet and keto filter.
     */
    public int countRecipes() {
        String sql = "select count(*) from recipe ";
        String where = buildRecipeFilter(true);
        if (where != null) {
            String separator = whereOrAnd(sql);
            sql += separator + where;
        }
        Cursor cursor = query(sql);
        int recipeCount = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                recipeCount = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return recipeCount;
    }

    /**
     * Case-insensitive exact name match; no match returns a new Ingredient with no fields set from
     * the database. rich_value is copied as stored.
     */
    public Ingredient getBaseIngredientByName(String strBaseIng) {
        Ingredient ingredientDTO = new Ingredient();
        if (strBaseIng != null) {
            String sql = "select id, ing_type, ing_sub_type, rich_value" +
                    " from base_ingredient" +
                    " where base_ing_name = '" + strBaseIng.replaceAll("'", "''") + "' collate nocase";
            Cursor cursor = query(sql);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ingredientDTO.setBaseId(cursor.getInt(cursor.getColumnIndex("id")));
                        ingredientDTO.setType(cursor.getString(cursor.getColumnIndex("ing_type")));
                        ingredientDTO.setSubType(cursor.getString(cursor.getColumnIndex("ing_sub_type")));
                        ingredientDTO.setRichValue(cursor.getString(cursor.getColumnIndex("rich_value")));
                        cursor.moveToNext();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return ingredientDTO;
    }

    /**
     * Returns active diet types with a positive recipe count for the current diet, leaving out
     * names containing any exception string, in [order] order or by count.
     */
    public ArrayList<CountRecord> getDietTypes(ArrayList<String> exceptions, boolean orderRequired) {
        ArrayList<CountRecord> allTypes = new ArrayList<>();
        String countforCategory = this.recipeCountColumn();

        Cursor cursor = null;
        try {
            StringBuilder notQueryString = new StringBuilder("");
            if (exceptions != null && exceptions.size() > 0) {
                for (String notDiet : exceptions) {
                    notQueryString.append(" and type_of_diet_name not like '%");
                    notQueryString.append(notDiet);
                    notQueryString.append("%' ");
                }
            }
            String sql = "select type_of_diet_id, type_of_diet_name from type_of_diet a where status = 1 " + notQueryString.toString();
            sql += " and " + countforCategory + " > 0 ";

            if (orderRequired) {
                sql += " order by [order] ";
            } else {
                sql += " order by " + countforCategory + " desc ";
            }

            cursor = query(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // CountRecord takes the name, then the id.
                        allTypes.add(new CountRecord(cursor.getString(cursor.getColumnIndex("type_of_diet_name")),
                                cursor.getInt(cursor.getColumnIndex("type_of_diet_id"))));

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ignored) {
            // any other failure still returns the types read so far
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return allTypes;
    }

    /**
     * Same as getIngredientDetails but keyed on the ingredient name, trimmed and ignoring case,
     * with the actual id taken from the ingredient table.
     */
    public Ingredient getIngredientByName(String strIngredient, String typeNotAvailable) {
        Ingredient ingredientDTO = new Ingredient();
        if ((strIngredient != null) && (!strIngredient.equalsIgnoreCase(""))) {
            String sql = "select b.[id],b.ing_type, b.ing_sub_type, c.ingredient_id " +
                    " from actual_xref_base_ingredient a, base_ingredient b, ingredient c " +
                    " where a.[base_ing_id]=b.[id] " +
                    " and a.[actual_ing_id]= c.ingredient_id " +
                    " and c.[ingredient_name] = '" + strIngredient.trim().replaceAll("'", "''") + "' collate nocase ";
            Cursor cursor = null;
            try {
                cursor = query(sql);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ingredientDTO.setBaseId((cursor.getInt(cursor.getColumnIndex("id"))));
                        String type = cursor.getString(cursor.getColumnIndex("ing_type"));
                        if (type == null || type.trim().equalsIgnoreCase("") || type.trim().equalsIgnoreCase("null"))
                            type = typeNotAvailable;
                        ingredientDTO.setType(type);

                        String subType = cursor.getString(cursor.getColumnIndex("ing_sub_type"));
                        if (subType == null || subType.trim().equalsIgnoreCase("") || subType.trim().equalsIgnoreCase("null"))
                            subType = typeNotAvailable;
                        ingredientDTO.setSubType(subType);
                        ingredientDTO.setActualId((cursor.getInt(cursor.getColumnIndex("ingredient_id"))));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return ingredientDTO;
    }

    public List<String> getUnits() {
        Cursor cursor = null;
        List<String> arrayList = new ArrayList<>();
        try {
            // The nocase collation makes DISTINCT treat units differing only in case as one.
            String sql = "select distinct(units) collate nocase from tbl_units";
            cursor = query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns SQL text only; it deletes the recent_recipes row with the smallest id.
     */
    public String recentRecipesCleanupSql() {
        return "delete from recent_recipes where recent_recipes.[id] in (select id from recent_recipes order by id limit 1)";
    }

}
