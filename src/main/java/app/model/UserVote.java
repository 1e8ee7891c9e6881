/*
 * Holds one user's up and down vote values for an entity, with a timestamp, and exports them as a
 * map. entityId can be set but has no getter, so toMap is the only way to read it.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class UserVote {
    private int entityId;
    private long timeStamp;
    private String userId;
    private int voteDown;
    private int voteUp;

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getVoteDown() {
        return this.voteDown;
    }

    public int getVoteUp() {
        return this.voteUp;
    }

    /**
     * voteUp and voteDown are stored under user_media_vote_up and user_media_vote_down. Both are
     * written even when they are 0, and nothing here stops both from being non-zero at once.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("entity_id", this.entityId);
        map.put("user_id", this.userId);
        map.put("user_media_vote_up", this.voteUp);
        map.put("user_media_vote_down", this.voteDown);
        map.put("time_stamp", this.timeStamp);
        return map;
    }

    public void setEntityId(int entityId2) {
        this.entityId = entityId2;
    }

    public void setTimeStamp(long timeStamp2) {
        this.timeStamp = timeStamp2;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    public void setVoteDown(int voteDown2) {
        this.voteDown = voteDown2;
    }

    public void setVoteUp(int voteUp2) {
        this.voteUp = voteUp2;
    }
}
