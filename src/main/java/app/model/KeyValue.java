package app.model;

/**
 * Holds two strings; both stay null after the no-arg constructor.
 */
public class KeyValue {
    private String label;
    private String value;

    public String getValue() {
        return label;
    }
    public String getLabel() {
        return value;
    }

    public KeyValue() {

    }

    public KeyValue(int i, String s, int index, String label) {
        this.label = s;
        this.value = label;

    }

}
