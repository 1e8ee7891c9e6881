/*
 * Keeps one Room database per process in a static field. getInstance builds it on first use, and
 * resetDatabase closes it, so the next call rebuilds it and, through AppDatabase_Impl, its stores.
 */
package cc.seltavik.com.chefchili.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.PlanStore;
import app.data.RecipeStore;

/**
 * The app's own Room database (chefchili_app.db): the copy of the recipes the lists query, the
 * user's favourites, reviews, history and settings (RecipeStore) and the shopping list
 * (PlanStore). Unlike chefchili.db it survives a language change. AppDatabase_Impl is its
 * Room implementation.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract RecipeStore recipeStore();

    public abstract PlanStore planStore();

    /**
     * Main-thread queries are allowed because the stores are reached from screens, services and
     * background tasks alike.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        // Synchronized on the class, so two threads racing here build only one database; the
        // application context keeps it from holding on to an activity.
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "chefchili_app.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    /**
     * Closes the database after a module swap; the next getInstance opens it afresh.
     */
    public static synchronized void resetDatabase() {
        if (instance != null) {
            // Nulling the field after close makes getInstance open a fresh database instead of
            // returning the closed one.
            instance.close();
            instance = null;
        }
    }
}
