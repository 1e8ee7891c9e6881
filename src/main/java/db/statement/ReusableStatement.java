/*
 * Shares one compiled SQLite statement for the subclass's SQL among callers. The first caller to
 * acquire gets the cached statement and marks it in use, while concurrent callers each get a
 * freshly compiled one. release must be given the statement that acquire returned, and it clears
 * the in-use flag only for the cached one.
 */
package db.statement;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ReusableStatement {
    private final RoomDatabase database;
    private volatile SupportSQLiteStatement cached;
    private final AtomicBoolean inUse;

    public ReusableStatement(RoomDatabase database) {
        this.inUse = new AtomicBoolean(false);
        this.database = database;
    }

    private SupportSQLiteStatement createStatement() {
        String sql = this.getSql();
        return this.database.compileStatement(sql);
    }

    private SupportSQLiteStatement obtainStatement(boolean canUseCached) {
        SupportSQLiteStatement statement;
        if (canUseCached) {
            if (this.cached == null) {
                this.cached = this.createStatement();
            }

            statement = this.cached;
        } else {
            statement = this.createStatement();
        }

        return statement;
    }

    public SupportSQLiteStatement acquire() {
        this.assertNotSuspended();
        // compareAndSet succeeds for only one caller at a time, so only that caller receives the
        // cached statement until it releases it.
        return this.obtainStatement(this.inUse.compareAndSet(false, true));
    }

    protected void assertNotSuspended() {
        this.database.assertNotMainThread();
    }

    protected abstract String getSql();

    public void release(SupportSQLiteStatement statement) {
        if (statement == this.cached) {
            this.inUse.set(false);
        }

    }
}
