/*
 * Collects the details of a report about one piece of content through setters only, then turns
 * them into a map under snake_case keys. It has no getters, so toMap is the only way to read the
 * values back.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class ContentReport {
    private String contentId;
    private String contentType;
    private String contentValue;
    private String reportedBy;
    private String reportedTo;
    private long timeStamp;

    /**
     * Each call returns a fresh map. time_stamp is autoboxed to a Long, and any String never set
     * appears with a null value.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("content_id", this.contentId);
        map.put("content_type", this.contentType);
        map.put("content_value", this.contentValue);
        map.put("reported_by", this.reportedBy);
        map.put("reported_to", this.reportedTo);
        map.put("time_stamp", this.timeStamp);
        return map;
    }

    public void setContentId(String contentId2) {
        this.contentId = contentId2;
    }

    public void setContentType(String contentType2) {
        this.contentType = contentType2;
    }

    public void setContentValue(String contentValue2) {
        this.contentValue = contentValue2;
    }

    public void setReportedBy(String reportedBy2) {
        this.reportedBy = reportedBy2;
    }

    public void setReportedTo(String reportedTo2) {
        this.reportedTo = reportedTo2;
    }

    public void setTimeStamp(long timeStamp2) {
        this.timeStamp = timeStamp2;
    }
}
