package app.mathutil;

/** The ints from start (included) up to endExclusive (left out); empty when endExclusive <= start. */
public final class IntInterval {
    public final int start;
    public final int endExclusive;

    public IntInterval(int start, int endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }
}
