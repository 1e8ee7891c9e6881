/*
 * Gathers an entity's id, name, image and table name, and the id and name of its app, through
 * setters, then exports them as a map. There are no getters, so toMap is the only read path.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class EntityInfo {
    private String appId;
    private String appName;
    private int entityId;
    private String entityImage;
    private String entityName;
    private String tableName;

    public void setAppId(String appId2) {
        this.appId = appId2;
    }

    public void setAppName(String appName2) {
        this.appName = appName2;
    }

    public void setEntityId(int entityId2) {
        this.entityId = entityId2;
    }

    public void setEntityImage(String entityImage2) {
        this.entityImage = entityImage2;
    }

    public void setEntityName(String entityName2) {
        this.entityName = entityName2;
    }

    public void setTableName(String tableName2) {
        this.tableName = tableName2;
    }

    /**
     * Builds a fresh HashMap per call. tableName is stored under entity_table_name, so that key
     * does not follow the field name, and unset String fields appear with null values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("entity_id", this.entityId);
        map.put("entity_table_name", this.tableName);
        map.put("entity_name", this.entityName);
        map.put("entity_image", this.entityImage);
        map.put("app_id", this.appId);
        map.put("app_name", this.appName);
        return map;
    }
}
