package db.statement;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SingleUpdater<T> extends ReusableStatement {
    public SingleUpdater(RoomDatabase database) {
        super(database);
    }

    /**
     * Binds obj, runs executeUpdateDelete and returns its int result; the statement is released
     * even if bind or executeUpdateDelete throws.
     */
    public final int executeUpdate(T obj) {
        SupportSQLiteStatement statement = this.acquire();

        int result;
        try {
            this.bind(statement, obj);
            result = statement.executeUpdateDelete();
        } finally {
            this.release(statement);
        }

        return result;
    }

    protected abstract void bind(SupportSQLiteStatement statement, T obj);
}
