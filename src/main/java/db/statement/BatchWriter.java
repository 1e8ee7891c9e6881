package db.statement;

import androidx.room.i0_2;

import java.util.Iterator;

public abstract class BatchWriter<T> extends ReusableStatement {
    public BatchWriter(i0_2 database) {
        super(database);
    }

    /**
     * One statement serves every object: bind then c1 per item. An empty iterable runs nothing but
     * still acquires and releases.
     */
    public final void insertAll(Iterable<? extends T> objectList) {
        v0.k_2 statement = this.acquire();

        try {
            Iterator<? extends T> iterator = objectList.iterator();

            while(iterator.hasNext()) {
                T obj = iterator.next();
                this.bind(statement, obj);
                statement.c1();
            }
        } finally {
            this.release(statement);
        }

    }

    /**
     * Release sits in finally, so a failing bind or c1 still frees the cached slot.
     */
    public final void insert(T obj) {
        v0.k_2 statement = this.acquire();

        try {
            this.bind(statement, obj);
            statement.c1();
        } finally {
            this.release(statement);
        }

    }

    protected abstract void bind(v0.k_2 statement, T obj);
}
