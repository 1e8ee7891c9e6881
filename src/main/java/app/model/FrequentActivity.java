/*
 * Immutable pair of a measure's name and its last value, both kept as text and set only in the
 * constructor.
 */
package app.model;

/**
 * A measure the user records often (e.g. a daily activity), with the value last entered.
 */
public class FrequentActivity {
    private final String name;
    private final String value;

    public FrequentActivity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
