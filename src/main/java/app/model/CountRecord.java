/*
 * Pairs an entity id with a count, plus a label and a sequence number, and can export just the id
 * and the count as a map.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class CountRecord {
    private int count;
    private int entityId;
    private String label;
    private int sequence;

    public CountRecord() {
    }

    public int getCount() {
        return this.count;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public String getLabel() {
        return this.label;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    public void setEntityId(int entityId2) {
        this.entityId = entityId2;
    }

    public void setLabel(String label2) {
        this.label = label2;
    }

    public void setSequence(int sequence2) {
        this.sequence = sequence2;
    }

    /**
     * Only id and count are written. Two records that differ only in label or sequence export
     * identically.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", this.entityId);
        map.put("count", this.count);
        return map;
    }

    /**
     * Leaves count and sequence at 0.
     */
    public CountRecord(String label2, int entityId2) {
        this.label = label2;
        this.entityId = entityId2;
    }

    /**
     * Leaves label null and sequence at 0.
     */
    public CountRecord(int entityId2, int count2) {
        this.entityId = entityId2;
        this.count = count2;
    }
}
