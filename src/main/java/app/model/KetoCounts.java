/*
 * Immutable result of one counting pass: three per-phase recipe counts plus the total they were
 * drawn from, all fixed in the constructor.
 */
package app.model;

/**
 * Recipe counts per keto phase, and the count of all recipes they were taken from.
 */
public class KetoCounts {
    private final int phase1Count;
    private final int phase2Count;
    private final int phase3Count;
    /**
     * allCount is passed in rather than computed from the three phase counts, so nothing here ties
     * it to their sum.
     */
    private final int allCount;

    public KetoCounts(int phase1Count, int phase2Count, int phase3Count, int allCount) {
        this.phase1Count = phase1Count;
        this.phase2Count = phase2Count;
        this.phase3Count = phase3Count;
        this.allCount = allCount;
    }

    public int getPhase1Count() {
        return phase1Count;
    }

    public int getPhase2Count() {
        return phase2Count;
    }

    public int getPhase3Count() {
        return phase3Count;
    }

    public int getAllCount() {
        return allCount;
    }
}
