/*
 * Immutable holder of two strings, both set once in the constructor. toString returns only the
 * name, so anything that shows or filters items through toString sees the name alone.
 */
package home;

/**
 * One row of the activities dropdown: the activity's name and its type, which picks the icon.
 */
public class ActivityDropdownItem {
    private final String name;
    private final String activityType;

    public ActivityDropdownItem(String name, String activityType) {
        this.name = name;
        this.activityType = activityType;
    }

    public String getName() {
        return name;
    }

    public String getActivityType() {
        return activityType;
    }

    /** The name, which the dropdown's filter matches and a picked row puts in the field. */
    @Override
    public String toString() {
        return name;
    }
}
