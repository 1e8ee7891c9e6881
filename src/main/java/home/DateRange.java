/*
 * Holds a start and end time pair; the fragment formats the start as today's document key.
 */
package home;

import java.time.ZonedDateTime;

public class DateRange {
    private ZonedDateTime start, end;

    public DateRange(ZonedDateTime start, ZonedDateTime end) {
        this.start = start;
        this.end = end;
    }

    public ZonedDateTime getEnd() {
        return end;
    }

    public ZonedDateTime getStart() {
        return start;
    }
}
