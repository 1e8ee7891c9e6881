/*
 * Holds a recipe id that stays fixed, with a score and count that can still be changed after
 * construction.
 */
package app.model;

/**
 * A recipe's favourite score and count (how many favourites it got) over some period.
 */
public class TrendingRecipe {
    private final int id;
    /**
     * score is a long and count an int; the setters replace them, so totals can be updated in
     * place.
     */
    private long score;
    private int count;

    public TrendingRecipe(int id, long score, int count) {
        this.id = id;
        this.score = score;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
