package db.statement;

import androidx.room.i0_2;

public abstract class SingleUpdater<T> extends ReusableStatement {
    public SingleUpdater(i0_2 database) {
        super(database);
    }

    /**
     * Binds obj, runs y and returns its int result; the statement is released even if bind or y
     * throws.
     */
    public final int executeUpdate(T obj) {
        v0.k_2 statement = this.acquire();

        int result;
        try {
            this.bind(statement, obj);
            result = statement.y();
        } finally {
            this.release(statement);
        }

        return result;
    }

    protected abstract void bind(v0.k_2 statement, T obj);
}
