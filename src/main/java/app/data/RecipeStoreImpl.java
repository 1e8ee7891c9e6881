/*
 * Each public method is one SQL statement, or a short run of them, built on a few private helpers.
 * query opens a cursor, execute wraps one write in its own transaction, and ints, intValue and
 * text read the first column of a result. Row readers such as recipes and reviews look columns up
 * by name, so a query that selects fewer columns still maps. The insert binder and the recipes
 * reader must keep the same column-to-property mapping, or recipes would come back with fields
 * swapped.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.model.BlockedUser;
import app.model.CountRecord;
import app.model.CrossAppUsed;
import app.model.FrequentActivity;
import app.model.ProfileData;
import app.model.RecentRecipe;
import app.model.Review;
import app.model.ReviewRelation;
import app.model.SearchCriteria;
import app.model.UserInfo;
import app.model.UserLikeReport;
import app.model.UserStatus;
import cc.seltavik.com.chefchili.dto.ContributedRecipe;
import db.statement.BatchWriter;

/**
 * Implements RecipeStore against the app's Room database in the manner of ShoppingListDaoImpl:
 * reads go through DBUtil.query, writes run in a transaction.
 * <p>
 * The recipe table is the copy RecipeDatabase.loadRecipesIntoStore makes of chefchili.db's
 * recipes, under the recipe column names so RecipeDatabase's query builders run on it; its rows
 * are SearchCriteria with the mapping of loadRecipesIntoStore (image = videoUrl, rating =
 * imageUrl, beef_flag = depth, pork_flag = limit, rank = offset, type_of_diet = description,
 * servings = total, actual_time = query, course = sortOrder, food_type = category, taste_bud =
 * author, base_ing = sortField, action = status, is_vegan = rating, is_veg = score, is_nonveg =
 * count, calories = distance, liqueur = visible, is_paid = active, favorite = enabled, selected =
 * selected (sent to the server), youtube_url = title, keto_phases = language, favourite_count =
 * level). The other tables hold the signed-in user's reviews, votes, reports and blocks, the
 * history, the diet-preference counts, contributions and settings.
 */
public final class RecipeStoreImpl implements RecipeStore {
    /**
     * Every call first runs assertNotSuspendingTransaction, Room's check that a blocking call is
     * not made inside a coroutine transaction.
     */
    private final RoomDatabase __db;

    /**
     * Holds the recipe insert statement; replaceRecipes and addRecipe both write through it.
     */
    private final BatchWriter<SearchCriteria> __insertionAdapterOfRecipe;

    public RecipeStoreImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecipe = new BatchWriter<SearchCriteria>(__db) {
            @Override
            public String getSql() {
                // There is one placeholder per column, and bind below must pass the values in this
                // same column order; adding a column means changing the list, the placeholders,
                // bind and the recipes reader together.
                return "INSERT OR REPLACE INTO `recipe` (`recipe_id`,`recipe_name`,`image`,`rating`,`beef_flag`,`pork_flag`,`rank`,`type_of_diet`,`servings`,`actual_time`,`course`,`food_type`,`taste_bud`,`base_ing`,`action`,`is_vegan`,`is_veg`,`is_nonveg`,`calories`,`liqueur`,`is_paid`,`favorite`,`selected`,`youtube_url`,`keto_phases`,`favourite_count`,`page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final SearchCriteria recipe) {
                // SimpleSQLiteQuery.bind stores Booleans such as getVisible as 1 and 0, which
                // matches the > 0 checks in recipes.
                SimpleSQLiteQuery.bind(statement, new Object[]{recipe.getEntityId(), recipe.getName(), recipe.getVideoUrl(),
                        recipe.getImageUrl(), recipe.getDepth(), recipe.getLimit(), recipe.getOffset(), recipe.getDescription(),
                        recipe.getTotal(), recipe.getQuery(), recipe.getSortOrder(), recipe.getCategory(), recipe.getAuthor(),
                        recipe.getSortField(), recipe.getStatus(), recipe.getRating(), recipe.getScore(), recipe.getCount(),
                        recipe.getDistance(), recipe.getVisible(), recipe.getActive(), recipe.getEnabled(), recipe.getSelected(),
                        recipe.getTitle(), recipe.getLanguage(), recipe.getLevel(), recipe.getPage()});
            }
        };
    }

    /**
     * Every read goes through here, and the cursor is returned open, so each caller closes it in a
     * finally block.
     */
    private Cursor query(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        return DBUtil.query(__db, new SimpleSQLiteQuery(sql, args), false, null);
    }

    /** Runs one write in its own transaction and returns the rows it changed. */
    private int execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        // Each call is its own transaction, so a method that makes several execute calls, such as
        // clearReviewData, is not atomic as a whole.
        __db.beginTransaction();
        try {
            SupportSQLiteStatement _stmt = __db.compileStatement(sql);
            SimpleSQLiteQuery.bind(_stmt, args);
            int changed = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return changed;
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran; an exception from
            // compiling or binding rolls the write back and still propagates.
            __db.endTransaction();
        }
    }

    private List<Integer> ints(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            // Returns an empty list, never null, when no row matches.
            final List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getInt(0));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    private int intValue(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            // No row yields 0, so a missing row cannot be told from a stored 0; getFlagsById on an
            // unknown id returns 0, the same as for a recipe that is not a favourite.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    private String text(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            // No row yields null, and a NULL value in the first row also gives null.
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
        }
    }

    private static String string(Cursor c, String column) {
        int index = CursorUtil.getColumnIndex(c, column);
        // A column the query did not select gives index -1 and therefore null, and SQL NULL gives
        // null too.
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static int integer(Cursor c, String column) {
        int index = CursorUtil.getColumnIndex(c, column);
        // A missing column gives 0; unlike string, SQL NULL is not checked here, and getInt also
        // reads it as 0.
        return index < 0 ? 0 : c.getInt(index);
    }

    /** Reads the recipe columns a query returned; columns it did not select keep their defaults. */
    private List<SearchCriteria> recipes(final Cursor _cursor) {
        try {
            final List<SearchCriteria> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchCriteria _item = new SearchCriteria();
                _item.setEntityId(integer(_cursor, "recipe_id"));
                _item.setName(string(_cursor, "recipe_name"));
                _item.setVideoUrl(string(_cursor, "image"));
                _item.setImageUrl(string(_cursor, "rating"));
                _item.setDepth(integer(_cursor, "beef_flag"));
                _item.setLimit(integer(_cursor, "pork_flag"));
                _item.setOffset(integer(_cursor, "rank"));
                _item.setDescription(string(_cursor, "type_of_diet"));
                _item.setTotal(integer(_cursor, "servings"));
                _item.setQuery(string(_cursor, "actual_time"));
                _item.setSortOrder(string(_cursor, "course"));
                _item.setCategory(string(_cursor, "food_type"));
                _item.setAuthor(string(_cursor, "taste_bud"));
                _item.setSortField(string(_cursor, "base_ing"));
                _item.setStatus(string(_cursor, "action"));
                _item.setRating(integer(_cursor, "is_vegan"));
                _item.setScore(integer(_cursor, "is_veg"));
                _item.setCount(integer(_cursor, "is_nonveg"));
                // calories is read as a float into distance, and a missing column gives 0.
                int calories = CursorUtil.getColumnIndex(_cursor, "calories");
                _item.setDistance(calories < 0 ? 0 : _cursor.getFloat(calories));
                // Flags are stored as integers and read as true for any value above 0, so 1 gives
                // true while 0 or a negative value gives false.
                _item.setVisible(integer(_cursor, "liqueur") > 0);
                _item.setActive(integer(_cursor, "is_paid") > 0);
                _item.setEnabled(integer(_cursor, "favorite") > 0);
                _item.setSelected(integer(_cursor, "selected") > 0);
                _item.setTitle(string(_cursor, "youtube_url"));
                _item.setLanguage(string(_cursor, "keto_phases"));
                _item.setLevel(integer(_cursor, "favourite_count"));
                _item.setPage(integer(_cursor, "page"));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    private List<Review> reviews(final Cursor _cursor) {
        try {
            final List<Review> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Review _item = new Review();
                _item.setRecipeId(integer(_cursor, "recipe_id"));
                _item.setUserId(string(_cursor, "user_id"));
                _item.setUserName(string(_cursor, "user_name"));
                // user_rate and time_stamp use the throwing lookup, so every query passed to
                // reviews must select them; the other columns may be absent.
                _item.setUserRate(_cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "user_rate")));
                _item.setUserReview(string(_cursor, "user_review"));
                _item.setTimeStamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // ---- the recipe copy and the favourites ----

    @Override
    public List<SearchCriteria> findRecipesMatching(SupportSQLiteQuery filter) {
        // The filter is built by the caller and run as it is, so its selection and order decide
        // the list.
        __db.assertNotSuspendingTransaction();
        return recipes(DBUtil.query(__db, filter, false, null));
    }

    @Override
    public boolean containsMatch(SupportSQLiteQuery filter) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, filter, false, null);
        try {
            // True when at least one row matches; nothing else is read from the cursor.
            return _cursor.moveToFirst();
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void replaceRecipes(ArrayList<SearchCriteria> recipes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in one transaction, so a failing row rolls back the whole list, and an
            // empty list commits nothing.
            __insertionAdapterOfRecipe.insertAll(recipes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void addRecipe(SearchCriteria recipe) {
        // A single recipe goes through the same batch path, so a row that clashes on a key is
        // replaced whole with every column from this object; that is why PreparationVideoTask
        // reads the recipe first and changes only its title.
        ArrayList<SearchCriteria> one = new ArrayList<>();
        one.add(recipe);
        replaceRecipes(one);
    }

    @Override
    public void reset() {
        // Empties only the recipe table; reviews, history and the other tables stay.
        execute("DELETE FROM recipe");
    }

    @Override
    public void clearAll() {
        execute("DELETE FROM recipe");
    }

    @Override
    public List<SearchCriteria> getRecipes() {
        // Highest rank first, then name ignoring case; ranks 5, 5 and 2 with the names beta, Alpha
        // and Zed come back as Alpha, beta, Zed.
        return recipes(query("SELECT * FROM recipe ORDER BY rank DESC, recipe_name COLLATE NOCASE"));
    }

    @Override
    public SearchCriteria getRecipe(int id) {
        List<SearchCriteria> found = recipes(query("SELECT * FROM recipe WHERE recipe_id = ?", id));
        // No row gives null, and only the first row is used if several match.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public boolean existsById(int id) {
        // Counting avoids loading the row, and any count above 0 means the recipe is present.
        return intValue("SELECT count(*) FROM recipe WHERE recipe_id = ?", id) > 0;
    }

    @Override
    public int countAll() {
        return intValue("SELECT count(*) FROM recipe");
    }

    @Override
    public void removeRecipe(int id) {
        execute("DELETE FROM recipe WHERE recipe_id = ?", id);
    }

    @Override
    public List<Integer> getAllRecipeIds() {
        return ints("SELECT recipe_id FROM recipe");
    }

    @Override
    public int lookupId(String recipeName) {
        // The name match ignores case, so "pancakes" finds "Pancakes"; an unknown name returns 0,
        // which cannot be told from an id of 0.
        return intValue("SELECT recipe_id FROM recipe WHERE recipe_name = ? COLLATE NOCASE", recipeName);
    }

    @Override
    public String getNameById(int id) {
        // Null when the id is unknown.
        return text("SELECT recipe_name FROM recipe WHERE recipe_id = ?", id);
    }

    @Override
    public void setNameById(int id, String newName) {
        execute("UPDATE recipe SET recipe_name = ? WHERE recipe_id = ?", newName, id);
    }

    @Override
    public void updateName(int id, String name) {
        setNameById(id, name);
    }

    @Override
    public List<String> getAllNames() {
        // Names are sorted ignoring case, and a NULL name stays null in the list.
        final Cursor _cursor = query("SELECT recipe_name FROM recipe ORDER BY recipe_name COLLATE NOCASE");
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /** Favourite (enabled) and sent to the server (selected) for one recipe. */
    @Override
    public void setFlags(int recipeId, boolean favorite, boolean selected) {
        // Both flags are written together, so a caller changing one must pass the current value of
        // the other.
        execute("UPDATE recipe SET favorite = ?, selected = ? WHERE recipe_id = ?", favorite, selected, recipeId);
    }

    @Override
    public int getFlagsById(int id) {
        // Returns the favorite column as an int, 1 or 0 for flags written through setFlags, and 0
        // when the id is unknown.
        return intValue("SELECT favorite FROM recipe WHERE recipe_id = ?", id);
    }

    @Override
    public List<SearchCriteria> getFavoriteRecipes() {
        return recipes(query("SELECT * FROM recipe WHERE favorite = 1 ORDER BY recipe_name COLLATE NOCASE"));
    }

    @Override
    public List<Integer> getFavoriteIds() {
        return ints("SELECT recipe_id FROM recipe WHERE favorite = 1");
    }

    @Override
    public int countFavorites() {
        return intValue("SELECT count(*) FROM recipe WHERE favorite = 1");
    }

    @Override
    public List<Integer> getSelectedIds() {
        return ints("SELECT recipe_id FROM recipe WHERE selected = 1");
    }

    @Override
    public int getSelectedId() {
        // LIMIT 1 without ORDER BY takes whichever selected row SQLite returns first, and the
        // result is 0 when none is selected.
        return intValue("SELECT recipe_id FROM recipe WHERE selected = 1 LIMIT 1");
    }

    @Override
    public void selectById(int id) {
        // Other rows stay selected, so getSelectedIds may then hold several ids.
        execute("UPDATE recipe SET selected = 1 WHERE recipe_id = ?", id);
    }

    @Override
    public void clearSelection() {
        // Unlike selectById, this touches every row; favorite is left as it is.
        execute("UPDATE recipe SET selected = 0");
    }

    // ---- history ----

    @Override
    public void addHistory(RecentRecipe entry) {
        // Every opening adds a new row, even for a recipe already listed, and getRecentRecipeIds
        // folds the duplicates.
        execute("INSERT INTO recent_recipes (recipe_id) VALUES (?)", entry.getRecipeId());
    }

    /** The recipes opened, newest first, skipping the first offset entries. */
    @Override
    public List<Integer> getRecentRecipeIds(int offset) {
        // Each recipe appears once, placed by its latest opening, and LIMIT -1 means no limit so
        // that only OFFSET applies; openings of 3, 8, 3 and 5 give 5, 3, 8, and offset 1 gives 3,
        // 8.
        return ints("SELECT recipe_id FROM recent_recipes GROUP BY recipe_id ORDER BY max(id) DESC LIMIT -1 OFFSET ?", offset);
    }

    @Override
    public void clearData() {
        // Clears the opening history only; recipes and user data stay.
        execute("DELETE FROM recent_recipes");
    }

    // ---- diet-preference counts ----

    @Override
    public void addFilter(CountRecord record) {
        // label and sequence are stored alongside the count, and a record that clashes on a key
        // replaces the stored one.
        execute("INSERT OR REPLACE INTO filters (entity_id, label, count, sequence) VALUES (?,?,?,?)",
                record.getEntityId(), record.getLabel(), record.getCount(), record.getSequence());
    }

    @Override
    public List<CountRecord> getFilters() {
        // Highest count first; ties come back in no set order.
        final Cursor _cursor = query("SELECT * FROM filters ORDER BY count DESC");
        try {
            final List<CountRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CountRecord record = new CountRecord(integer(_cursor, "entity_id"), integer(_cursor, "count"));
                record.setLabel(string(_cursor, "label"));
                record.setSequence(integer(_cursor, "sequence"));
                _result.add(record);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void resetFilters() {
        // HealthyDietSyncTask calls this before it rebuilds the filters from the server.
        execute("DELETE FROM filters");
    }

    // ---- the signed-in user's reviews, votes, reports and blocks ----

    @Override
    public List<Review> findReviewsByUser(String userId) {
        return reviews(query("SELECT * FROM review WHERE user_id = ? ORDER BY time_stamp DESC", userId));
    }

    @Override
    public Review findEntry(int recipeId, String userId) {
        // No match gives null, and only the first row is used if several match.
        List<Review> found = reviews(query("SELECT * FROM review WHERE recipe_id = ? AND user_id = ?", recipeId, userId));
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<Integer> findReviewedRecipeIds(String userId) {
        return ints("SELECT recipe_id FROM review WHERE user_id = ?", userId);
    }

    @Override
    public void deleteReviews(int recipeId) {
        execute("DELETE FROM review WHERE recipe_id = ?", recipeId);
    }

    @Override
    public void addReview(Review review) {
        // A clashing row is replaced with all six values, so a Review with unset fields writes
        // their defaults over the stored ones.
        execute("INSERT OR REPLACE INTO review (recipe_id, user_id, user_name, user_rate, user_review, time_stamp) VALUES (?,?,?,?,?,?)",
                review.getRecipeId(), review.getUserId(), review.getUserName(), review.getUserRate(), review.getUserReview(), review.getTimeStamp());
    }

    @Override
    public void removeReview(Review review) {
        // Only the recipe id and user id find the row, so the Review passed needs just those two
        // set, as CrossAppSyncTask does for a blanked review.
        execute("DELETE FROM review WHERE recipe_id = ? AND user_id = ?", review.getRecipeId(), review.getUserId());
    }

    @Override
    public int countReviews(String userId, int recipeId) {
        // Returns 0 when the user has no review of the recipe.
        return intValue("SELECT count(*) FROM review WHERE user_id = ? AND recipe_id = ?", userId, recipeId);
    }

    /** The recipe's reviews kept here are the current user's: they move to that user id. */
    @Override
    public void moveReviewsToUser(int recipeId, String userId) {
        // OR REPLACE makes a moved row that clashes with another row on a unique key delete that
        // other row, instead of failing the update.
        execute("UPDATE OR REPLACE review SET user_id = ? WHERE recipe_id = ?", userId, recipeId);
    }

    @Override
    public String getReviewText(int recipeId) {
        // Reads the text from the first matching row, of any user, for the recipe; no row gives
        // null.
        return text("SELECT user_review FROM review WHERE recipe_id = ?", recipeId);
    }

    @Override
    public int getRatingById(int recipeId) {
        // user_rate is read as an int, so a rating of 4.5 comes back as 4, and no row gives 0.
        return intValue("SELECT user_rate FROM review WHERE recipe_id = ?", recipeId);
    }

    @Override
    public void addRelation(ReviewRelation relation) {
        // A relation is identified by the review's author, the recipe and the time, the same three
        // values findRelation queries by.
        execute("INSERT OR REPLACE INTO review_relation (user_id, recipe_id, time_stamp, status, relation_value) VALUES (?,?,?,?,?)",
                relation.getUserId(), relation.getRecipeId(), relation.getTimeStamp(), relation.getStatus(), relation.getRelationValue());
    }

    /** What the user did about the review that userId wrote on the recipe at time; null for nothing. */
    @Override
    public ReviewRelation findRelation(String userId, int recipeId, long time) {
        final Cursor _cursor = query("SELECT status, relation_value FROM review_relation WHERE user_id = ? AND recipe_id = ? AND time_stamp = ?", userId, recipeId, time);
        try {
            // status and relation_value come from the first matching row; the other three fields
            // are the arguments passed in.
            return _cursor.moveToFirst() ? new ReviewRelation(userId, recipeId, time, _cursor.getInt(0), _cursor.getInt(1)) : null;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void saveLikeReport(UserLikeReport entry) {
        // The like and report statuses for one media item are kept in one row, so writing either
        // rewrites the other with the entry's value.
        execute("INSERT OR REPLACE INTO user_like_report (user_id, entity_id, time_stamp, like_status, report_status) VALUES (?,?,?,?,?)",
                entry.getUserId(), entry.getEntityId(), entry.getTimeStamp(), entry.getLikeStatus(), entry.getReportStatus());
    }

    /** The like/report the user gave the media item entityId of userId at time; null for none. */
    @Override
    public UserLikeReport findLikeReport(String userId, int entityId, long time) {
        // Uses the same key trio as findRelation: author, item and time.
        final Cursor _cursor = query("SELECT like_status, report_status FROM user_like_report WHERE user_id = ? AND entity_id = ? AND time_stamp = ?", userId, entityId, time);
        try {
            if (!_cursor.moveToFirst()) {
                return null;
            }
            UserLikeReport entry = new UserLikeReport();
            // The key fields are filled from the arguments, and only the two statuses come from
            // the row.
            entry.setUserId(userId);
            entry.setEntityId(entityId);
            entry.setTimeStamp(time);
            entry.setLikeStatus(_cursor.getInt(0));
            entry.setReportStatus(_cursor.getInt(1));
            return entry;
        } finally {
            _cursor.close();
        }
    }

    /** A reported user is kept with status 1. */
    @Override
    public void addUserStatus(UserStatus note) {
        execute("INSERT OR REPLACE INTO user_status (user_id, status, time_stamp) VALUES (?,?,?)",
                note.getUserId(), note.getStatus(), note.getTimeStamp());
    }

    @Override
    public int getUserStatus(String userId) {
        // A user with no stored status gives 0, the same as a stored 0.
        return intValue("SELECT status FROM user_status WHERE user_id = ?", userId);
    }

    @Override
    public void addBlockedUser(BlockedUser blockedUser) {
        execute("INSERT OR REPLACE INTO blocked_user (user_id, user_name) VALUES (?,?)", blockedUser.getUserId(), blockedUser.getUserName());
    }

    /** The name of a blocked user (the id when no name was kept); null when userId is not blocked. */
    @Override
    public String getBlockedUserName(String userId) {
        return text("SELECT coalesce(user_name, user_id) FROM blocked_user WHERE user_id = ?", userId);
    }

    @Override
    public void removeBlockedUser(String userId) {
        // Unblocking an id that is not stored changes nothing.
        execute("DELETE FROM blocked_user WHERE user_id = ?", userId);
    }

    /** Forgets the reviews, relations and like/report entries of the signed-out user. */
    @Override
    public void clearReviewData() {
        // Three separate transactions, so a failure partway through leaves some tables cleared and
        // others not.
        execute("DELETE FROM review");
        execute("DELETE FROM review_relation");
        execute("DELETE FROM user_like_report");
    }

    /** Forgets the users the signed-out user reported or blocked. */
    @Override
    public void clearReportedAndBlockedUsers() {
        execute("DELETE FROM user_status");
        execute("DELETE FROM blocked_user");
    }

    // ---- cross-promoted apps, contributions, settings ----

    @Override
    public void addCrossAppUsed(CrossAppUsed app) {
        // A row that clashes on a key is replaced, so CrossAppSyncTask can add the server's
        // entries again on every sync.
        execute("INSERT OR REPLACE INTO cross_app_used (id, name, url) VALUES (?,?,?)", app.getId(), app.getName(), app.getUrl());
    }

    @Override
    public List<CrossAppUsed> getCrossAppsUsed() {
        // Returns all entries, in no set order.
        final Cursor _cursor = query("SELECT * FROM cross_app_used");
        try {
            final List<CrossAppUsed> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CrossAppUsed app = new CrossAppUsed();
                app.setId(integer(_cursor, "id"));
                app.setName(string(_cursor, "name"));
                app.setUrl(string(_cursor, "url"));
                _result.add(app);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void clearCrossAppsUsed() {
        execute("DELETE FROM cross_app_used");
    }

    @Override
    public void addContributed(ContributedRecipe recipe) {
        // Plain INSERT, so every call adds a row, and saving the same contribution twice stores it
        // twice.
        execute("INSERT INTO contributed_recipe (name, date_time, image_url, video_url, ingredients, steps, servings, cooking_time, language) VALUES (?,?,?,?,?,?,?,?,?)",
                recipe.getName(), recipe.getDateTime(), recipe.getImageUrl(), recipe.getVideoUrl(), recipe.getIngredients(),
                recipe.getSteps(), recipe.getServings(), recipe.getCookingTime(), recipe.getLanguage());
    }

    @Override
    public List<ContributedRecipe> getContributedRecipes() {
        final Cursor _cursor = query("SELECT * FROM contributed_recipe ORDER BY id");
        try {
            final List<ContributedRecipe> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ContributedRecipe recipe = new ContributedRecipe();
                recipe.setId(integer(_cursor, "id"));
                recipe.setName(string(_cursor, "name"));
                recipe.setDateTime(string(_cursor, "date_time"));
                recipe.setImageUrl(string(_cursor, "image_url"));
                recipe.setVideoUrl(string(_cursor, "video_url"));
                recipe.setIngredients(string(_cursor, "ingredients"));
                recipe.setSteps(string(_cursor, "steps"));
                // servings and cooking_time are ints, and a NULL reads as 0.
                recipe.setServings(integer(_cursor, "servings"));
                recipe.setCookingTime(integer(_cursor, "cooking_time"));
                recipe.setLanguage(string(_cursor, "language"));
                _result.add(recipe);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /** Drops an uploaded contribution. */
    @Override
    public void removeById(int id) {
        // id is the row id that getContributedRecipes reads into each ContributedRecipe.
        execute("DELETE FROM contributed_recipe WHERE id = ?", id);
    }

    @Override
    public void addSetting(UserInfo setting) {
        // A setting that clashes on a key replaces the stored one.
        execute("INSERT OR REPLACE INTO user_info (user_id, username, display_name) VALUES (?,?,?)",
                setting.getUserId(), setting.getUsername(), setting.getDisplayName());
    }

    @Override
    public List<UserInfo> getSettings() {
        final Cursor _cursor = query("SELECT * FROM user_info");
        try {
            final List<UserInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                // user_id is read as an int here, unlike the string user ids the review tables
                // use.
                info.setUserId(integer(_cursor, "user_id"));
                info.setUsername(string(_cursor, "username"));
                info.setDisplayName(string(_cursor, "display_name"));
                _result.add(info);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void addItem(ProfileData profile) {
        // Plain INSERT, so each call adds another profile row, and getProfiles returns them all in
        // id order.
        execute("INSERT INTO profile (first_name, last_name, city, country) VALUES (?,?,?,?)",
                profile.getFirstName(), profile.getLastName(), profile.getCity(), profile.getCountry());
    }

    @Override
    public List<ProfileData> getProfiles() {
        final Cursor _cursor = query("SELECT * FROM profile ORDER BY id");
        try {
            final List<ProfileData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ProfileData profile = new ProfileData();
                // The row id is not copied into ProfileData.
                profile.setFirstName(string(_cursor, "first_name"));
                profile.setLastName(string(_cursor, "last_name"));
                profile.setCity(string(_cursor, "city"));
                profile.setCountry(string(_cursor, "country"));
                _result.add(profile);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void addMeasure(FrequentActivity activity) {
        // A measure that clashes on a key replaces the stored value.
        execute("INSERT OR REPLACE INTO frequent_activity (name, value) VALUES (?,?)", activity.getName(), activity.getValue());
    }
}
