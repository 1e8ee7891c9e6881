package app.model;

public class FilterTag {
    private String label;
    private int weight;

    public FilterTag() {
    }

    public int getWeight() {
        return this.weight;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Arguments go in the order weight then label, the reverse of field order.
     */
    public FilterTag(int weight2, String label2) {
        this.label = label2;
        this.weight = weight2;
    }
}
