/*
 * Gives AppDatabase its open helper, its invalidation tracker, its clear operation and its two
 * stores. createOpenHelper builds a RoomOpenHelper whose delegate creates the tables from CREATE,
 * records IDENTITY_HASH and drops the tables in TABLES; the SupportSQLiteOpenHelper made from it
 * opens the configured file. TABLES is shared by dropAllTables, the invalidation tracker and
 * clearAllTables, so a table added to CREATE must also be named there. The stores are built
 * lazily, once per database instance.
 */
package cc.seltavik.com.chefchili.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.PlanStore;
import app.data.RecipeStore;
import app.data.RecipeStoreImpl;
import app.data.ShoppingListDaoImpl;

/**
 * Room's implementation of AppDatabase, written the way Room generates it: the tables the stores
 * read and write, and the stores themselves.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /** The tables, each as Room creates it; the names are the order clearAllTables empties them in. */
    static final String[] TABLES = {"recipe", "shopping_list", "recent_recipes", "filters", "cross_app_used",
            "user_status", "blocked_user", "review", "review_relation", "user_like_report", "contributed_recipe",
            "user_info", "profile", "frequent_activity"};

    /**
     * One statement per table, in the same order as TABLES; IF NOT EXISTS lets createAllTables run
     * over a file that already has some of the tables.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `recipe` (`recipe_id` INTEGER PRIMARY KEY NOT NULL, `recipe_name` TEXT, `image` TEXT, `rating` TEXT, `beef_flag` INTEGER NOT NULL, `pork_flag` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `type_of_diet` TEXT, `servings` INTEGER NOT NULL, `actual_time` TEXT, `course` TEXT, `food_type` TEXT, `taste_bud` TEXT, `base_ing` TEXT, `action` TEXT, `is_vegan` INTEGER NOT NULL, `is_veg` INTEGER NOT NULL, `is_nonveg` INTEGER NOT NULL, `calories` REAL NOT NULL, `liqueur` INTEGER NOT NULL, `is_paid` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `youtube_url` TEXT, `keto_phases` TEXT, `favourite_count` INTEGER NOT NULL, `page` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `shopping_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipeId` INTEGER NOT NULL, `ingredientId` INTEGER NOT NULL, `recipeName` TEXT, `ingredientName` TEXT, `quantity` TEXT, `purchased` INTEGER NOT NULL, `ingredientUnit` TEXT, `baseIngId` INTEGER NOT NULL, `baseIngType` TEXT, `baseIngSubType` TEXT)",
            "CREATE TABLE IF NOT EXISTS `recent_recipes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `filters` (`entity_id` INTEGER PRIMARY KEY NOT NULL, `label` TEXT, `count` INTEGER NOT NULL, `sequence` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `cross_app_used` (`id` INTEGER PRIMARY KEY NOT NULL, `name` TEXT, `url` TEXT)",
            "CREATE TABLE IF NOT EXISTS `user_status` (`user_id` TEXT PRIMARY KEY NOT NULL, `status` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `blocked_user` (`user_id` TEXT PRIMARY KEY NOT NULL, `user_name` TEXT)",
            "CREATE TABLE IF NOT EXISTS `review` (`recipe_id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `user_name` TEXT, `user_rate` REAL NOT NULL, `user_review` TEXT, `time_stamp` INTEGER NOT NULL, PRIMARY KEY(`recipe_id`, `user_id`))",
            "CREATE TABLE IF NOT EXISTS `review_relation` (`user_id` TEXT NOT NULL, `recipe_id` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `relation_value` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `recipe_id`, `time_stamp`))",
            "CREATE TABLE IF NOT EXISTS `user_like_report` (`user_id` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL, `like_status` INTEGER NOT NULL, `report_status` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `entity_id`, `time_stamp`))",
            "CREATE TABLE IF NOT EXISTS `contributed_recipe` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date_time` TEXT, `image_url` TEXT, `video_url` TEXT, `ingredients` TEXT, `steps` TEXT, `servings` INTEGER NOT NULL, `cooking_time` INTEGER NOT NULL, `language` TEXT)",
            "CREATE TABLE IF NOT EXISTS `user_info` (`user_id` INTEGER PRIMARY KEY NOT NULL, `username` TEXT, `display_name` TEXT)",
            "CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT, `last_name` TEXT, `city` TEXT, `country` TEXT)",
            "CREATE TABLE IF NOT EXISTS `frequent_activity` (`name` TEXT PRIMARY KEY NOT NULL, `value` TEXT)"};

    /**
     * Written into room_master_table and passed to RoomOpenHelper as both the identity hash and
     * the legacy hash, so Room compares the file's stored value with this one when it opens the
     * file.
     */
    private static final String IDENTITY_HASH = "chefchili_app_1";

    /**
     * volatile, so a store published by one thread inside the lock is seen fully built by other
     * threads that skip the lock.
     */
    private volatile RecipeStore recipeStore;
    private volatile PlanStore planStore;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares version 1, the database version the open helper gives the file.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
                // The master table holds the hash in a single row, which is replaced rather than
                // duplicated if this statement runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Drops every table named in TABLES, including the recipe copy.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Room's query methods use mDatabase, and the tracker must be set up on each open
                // before it can report changes to the tables.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Every schema is reported valid, so no column check runs beyond the identity
                // hash.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        // The configured factory opens the file named in the configuration, with the helper above
        // as its callback.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches exactly the names in TABLES, so these names must match the CREATE
        // statements.
        return new InvalidationTracker(this, TABLES);
    }

    /**
     * Empties every table but the recipe copy in one transaction and compacts the file, as Room's
     * generated code does. The copy is the module's, not the user's: the sign-out's clearUserData
     * takes the user's favourite marks off it, and nothing copies it again until the next module.
     */
    @Override
    public void clearAllTables() {
        // Room's own check throws when this is called on the main thread, since the method runs a
        // transaction, a checkpoint and a VACUUM.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the DELETEs commit together or, on failure, none of them do.
            super.beginTransaction();
            for (String table : TABLES) {
                if (!table.equals("recipe")) {
                    db.execSQL("DELETE FROM `" + table + "`");
                }
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after the transaction whether or not it succeeded. The checkpoint copies
            // the WAL into the main file, and VACUUM, which SQLite refuses inside a transaction,
            // runs only when none is open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RecipeStore recipeStore() {
        // Double-checked: the unlocked test skips the lock once the store exists, and the second
        // test inside the lock stops two threads that both saw null from building two stores.
        if (recipeStore == null) {
            synchronized (this) {
                if (recipeStore == null) {
                    recipeStore = new RecipeStoreImpl(this);
                }
            }
        }
        return recipeStore;
    }

    @Override
    public PlanStore planStore() {
        // The same pattern as recipeStore; ShoppingListDaoImpl serves as the PlanStore.
        if (planStore == null) {
            synchronized (this) {
                if (planStore == null) {
                    planStore = new ShoppingListDaoImpl(this);
                }
            }
        }
        return planStore;
    }
}
