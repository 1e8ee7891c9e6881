/*
 * Ties a user id to a numeric status and a timestamp, set one at a time or all at once, and
 * exports them as a map.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class UserStatus {
    private int status;
    private long timeStamp;
    private String userId;

    public UserStatus() {
    }

    public int getStatus() {
        return this.status;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setStatus(int status2) {
        this.status = status2;
    }

    public void setTimeStamp(long timeStamp2) {
        this.timeStamp = timeStamp2;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    /**
     * status is stored under user_status, not under status, and the timestamp is autoboxed to a
     * Long.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", this.userId);
        map.put("user_status", this.status);
        map.put("time_stamp", this.timeStamp);
        return map;
    }

    /**
     * The argument order is userId, status, timeStamp.
     */
    public UserStatus(String userId2, int status2, long timeStamp2) {
        this.userId = userId2;
        this.status = status2;
        this.timeStamp = timeStamp2;
    }
}
