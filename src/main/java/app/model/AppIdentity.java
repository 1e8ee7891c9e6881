/*
 * Bundles an application's id, its name and its Android and iOS package ids. All four are set once
 * in the constructor and never changed, and they are read only as a map.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class AppIdentity {
    private String androidPackageId;
    private String applicationId;
    private String applicationName;
    private String iosPackageId;

    public AppIdentity(String applicationId2, String applicationName2, String androidPackageId2, String iosPackageId2) {
        this.applicationId = applicationId2;
        this.applicationName = applicationName2;
        this.androidPackageId = androidPackageId2;
        this.iosPackageId = iosPackageId2;
    }

    /**
     * Builds a new HashMap on every call with four snake_case keys. A null field still gets its
     * key, mapped to null, because HashMap allows null values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("application_id", this.applicationId);
        map.put("application_name", this.applicationName);
        map.put("android_package_id", this.androidPackageId);
        map.put("ios_package_id", this.iosPackageId);
        return map;
    }
}
