/*
 * Pools query objects that record bound SQL arguments for later replay. The shared pool is a
 * TreeMap from array capacity to a free instance, guarded by synchronizing on the map. acquire
 * takes the smallest free instance whose capacity covers the argument count, or builds a new one,
 * and release returns it. Bind calls fill the typed arrays, and bindTo copies them onto a real
 * program.
 */
package db.statement;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Records bound arguments in typed arrays by 1-based index, so bindTo can replay them onto another
 * statement later.
 */
public class PooledStatement implements SupportSQLiteQuery, SupportSQLiteProgram {

    /**
     * Array size fixed at construction; argCount may be smaller than this after reuse.
     */
    final int capacity;
    private final int[] argTypes;
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    private volatile String sql;
    int argCount;

    /**
     * Keyed by capacity, so at most one free instance per capacity is kept; releasing a second
     * instance of the same capacity replaces the first.
     */
    static final TreeMap<Integer, PooledStatement> pool = new TreeMap<>();

    /**
     * Arrays get capacity + 1 slots because indexes start at 1; bindTo never reads slot 0.
     */
    private PooledStatement(int capacity) {
        this.capacity = capacity;
        int numArgs = capacity + 1;
        this.argTypes = new int[numArgs];
        this.longArgs = new long[numArgs];
        this.doubleArgs = new double[numArgs];
        this.stringArgs = new String[numArgs];
        this.blobArgs = new byte[numArgs][];
    }

    public static PooledStatement acquire(String sql, int argCount) {
        synchronized(pool) {
            // Example: with free capacities 4 and 10 and argCount 6, the capacity-10 instance is
            // removed and reused with argCount 6. Bindings from its previous use remain in the
            // arrays until overwritten or cleared.
            Map.Entry<Integer, PooledStatement> entry = pool.ceilingEntry(argCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                PooledStatement statement = entry.getValue();
                statement.init(sql, argCount);
                return statement;
            }
        }

        // Built outside the lock when no free instance is large enough; its capacity equals
        // argCount exactly.
        PooledStatement statement = new PooledStatement(argCount);
        statement.init(sql, argCount);
        return statement;
    }

    private static void trimPool() {
        int size = pool.size();
        // Above 15 free entries, the largest capacities are dropped until 10 remain; for example,
        // 16 entries lose 6. trimPool is called only from release, while the pool lock is held.
        if (size > 15) {
            int dropTarget = size - 10;
            Iterator<Integer> descendingKeySet = pool.descendingKeySet().iterator();

            while(dropTarget-- > 0) {
                descendingKeySet.next();
                descendingKeySet.remove();
            }
        }

    }

    /**
     * Type tags: 1 from bindNull, 2 long, 3 double, 4 string, 5 blob. The switch in bindTo must use
     * the same numbers.
     */
    public void bindDouble(int idx, double dValue) {
        this.argTypes[idx] = 3;
        this.doubleArgs[idx] = dValue;
    }

    public void bindLong(int idx, long value) {
        this.argTypes[idx] = 2;
        this.longArgs[idx] = value;
    }

    public void bindBlob(int idx, byte[] value) {
        this.argTypes[idx] = 5;
        this.blobArgs[idx] = value;
    }

    public void bindTo(SupportSQLiteProgram statement) {
        for(int i = 1; i <= this.argCount; ++i) {
            // A tag of 0, left on a never-bound slot of a fresh instance, matches no case, so
            // nothing is bound for that index.
            switch(this.argTypes[i]) {
                case 1:
                    statement.bindNull(i);
                    break;
                case 2:
                    statement.bindLong(i, this.longArgs[i]);
                    break;
                case 3:
                    statement.bindDouble(i, this.doubleArgs[i]);
                    break;
                case 4:
                    statement.bindString(i, this.stringArgs[i]);
                    break;
                case 5:
                    statement.bindBlob(i, this.blobArgs[i]);
            }
        }

    }

    public String getSql() {
        return this.sql;
    }

    public void release() {
        synchronized(pool) {
            pool.put(this.capacity, this);
            trimPool();
        }
    }

    public void bindString(int idx, String value) {
        this.argTypes[idx] = 4;
        this.stringArgs[idx] = value;
    }

    void init(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }

    public void close() {
    }

    public int getArgCount() {
        return this.argCount;
    }

    public void clearBindings() {
        // Resets every tag to 1, so bindTo binds null everywhere. Long and double values stay in
        // place, but no tag points at them.
        java.util.Arrays.fill(this.argTypes, 1);
        java.util.Arrays.fill(this.stringArgs, null);
        java.util.Arrays.fill(this.blobArgs, null);
    }

    public void bindNull(int idx) {
        this.argTypes[idx] = 1;
    }

}
