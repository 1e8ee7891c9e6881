/*
 * Records one user's like and report state for an entity, with a timestamp, and exports it in
 * three shapes: a like map, a report map, or both statuses together. All three maps share the
 * entity_id, user_id and time_stamp keys with the same values, so they agree on those fields.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class UserLikeReport {
    private int entityId;
    private int likeStatus;
    private int reportStatus;
    private long timeStamp;
    private String userId;

    public int getLikeStatus() {
        return this.likeStatus;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public int getReportStatus() {
        return this.reportStatus;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Leaves report_status out, so toCombinedMap holds every key of this map and of toReportMap.
     */
    public Map<String, Object> toLikeMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("entity_id", this.entityId);
        map.put("user_id", this.userId);
        map.put("time_stamp", this.timeStamp);
        map.put("like_status", this.likeStatus);
        return map;
    }

    /**
     * Uses the same three common keys, with report_status in place of like_status.
     */
    public Map<String, Object> toReportMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("entity_id", this.entityId);
        map.put("user_id", this.userId);
        map.put("time_stamp", this.timeStamp);
        map.put("report_status", this.reportStatus);
        return map;
    }

    /**
     * Builds a new five-entry map on each call. Each status is written as it was last set, or 0 if
     * it was never set.
     */
    public Map<String, Object> toCombinedMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("entity_id", this.entityId);
        map.put("user_id", this.userId);
        map.put("time_stamp", this.timeStamp);
        map.put("like_status", this.likeStatus);
        map.put("report_status", this.reportStatus);
        return map;
    }

    public void setLikeStatus(int likeStatus2) {
        this.likeStatus = likeStatus2;
    }

    public void setEntityId(int entityId2) {
        this.entityId = entityId2;
    }

    public void setReportStatus(int reportStatus2) {
        this.reportStatus = reportStatus2;
    }

    public void setTimeStamp(long timeStamp2) {
        this.timeStamp = timeStamp2;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }
}
