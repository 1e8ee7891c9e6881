/*
 * Read-only pair of a String value and a label; the no-argument constructor leaves both null.
 */
package app.model;

public class KeyValue {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }
    public String getLabel() {
        return label;
    }

    public KeyValue() {

    }

    public KeyValue(int i, String value, int index, String label) {
        this.value = value;
        this.label = label;

    }

}
