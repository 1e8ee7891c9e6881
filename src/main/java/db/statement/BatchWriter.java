package db.statement;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Iterator;

public abstract class BatchWriter<T> extends ReusableStatement {
    public BatchWriter(RoomDatabase database) {
        super(database);
    }

    /**
     * One statement serves every object: bind then executeInsert per item. An empty iterable runs nothing but
     * still acquires and releases.
     */
    public final void insertAll(Iterable<? extends T> objectList) {
        SupportSQLiteStatement statement = this.acquire();

        try {
            Iterator<? extends T> iterator = objectList.iterator();

            while(iterator.hasNext()) {
                T obj = iterator.next();
                this.bind(statement, obj);
                statement.executeInsert();
            }
        } finally {
            this.release(statement);
        }

    }

    /**
     * Release sits in finally, so a failing bind or executeInsert still frees the cached slot.
     */
    public final void insert(T obj) {
        SupportSQLiteStatement statement = this.acquire();

        try {
            this.bind(statement, obj);
            statement.executeInsert();
        } finally {
            this.release(statement);
        }

    }

    protected abstract void bind(SupportSQLiteStatement statement, T obj);
}
