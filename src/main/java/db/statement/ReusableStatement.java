package db.statement;

import androidx.room.i0_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lends one cached statement to a single user at a time; callers that find it busy get a fresh
 * statement that is never cached.
 */
public abstract class ReusableStatement {
    private final i0_2 database;
    private volatile v0.k_2 cached;
    private final AtomicBoolean inUse;

    public ReusableStatement(i0_2 database) {
        this.inUse = new AtomicBoolean(false);
        this.database = database;
    }

    private v0.k_2 createStatement() {
        String sql = this.getSql();
        return this.database.f(sql);
    }

    private v0.k_2 obtainStatement(boolean canUseCached) {
        v0.k_2 statement;
        if (canUseCached) {
            // Only the caller that won inUse reaches here, so two threads never build the cached
            // statement at once.
            if (this.cached == null) {
                this.cached = this.createStatement();
            }

            statement = this.cached;
        } else {
            statement = this.createStatement();
        }

        return statement;
    }

    /**
     * The compareAndSet winner gets the cached statement; a loser gets a new one built from
     * getSql.
     */
    public v0.k_2 acquire() {
        this.assertNotSuspended();
        return this.obtainStatement(this.inUse.compareAndSet(false, true));
    }

    protected void assertNotSuspended() {
        this.database.c();
    }

    protected abstract String getSql();

    /**
     * Only handing back the cached statement frees the slot; any other statement is ignored here.
     */
    public void release(v0.k_2 statement) {
        if (statement == this.cached) {
            this.inUse.set(false);
        }

    }
}
