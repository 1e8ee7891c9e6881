/*
 * Pairs a numeric filter id with its label; the no-argument form leaves label null and id 0.
 */
package app.model;

public class FilterTag {
    private String label;
    private int id;

    public FilterTag() {
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Arguments go in the order id then label, the reverse of field order.
     */
    public FilterTag(int id, String label) {
        this.label = label;
        this.id = id;
    }
}
