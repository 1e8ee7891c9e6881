/*
 * Pairs a recipe column key and its label with the list of values for that column. It is a mutable
 * holder, filled either by the three-argument constructor or by setters after the empty one.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.List;

/**
 * One tag group of a recipe: the recipe column (key), its display label and the values listed in
 * that column.
 */
public class TagsKeyVal {
    /**
     * The list is stored as given without copying, so later changes to the caller's list show
     * here.
     */
    private List<String> values;
    private String key;
    private String label;

    public TagsKeyVal() {
    }

    public TagsKeyVal(List<String> values, String key, String label) {
        this.values = values;
        this.key = key;
        this.label = label;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
