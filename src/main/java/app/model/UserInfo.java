/*
 * Holds two separate groups of mutable fields. The first is a user's id, username, display name,
 * bio, avatar and banner URLs and rank, each with its own accessors. The second is a title, an
 * icon URL and a query, filled together by setFeature. Nothing ties the groups together, and
 * getTitle and getIconUrl read only the second group.
 */
package app.model;

public class UserInfo {
    private String avatarUrl;
    private String bannerUrl;
    private String bio;
    private String displayName;
    private int rank;
    private int userId;
    private String username;

    public String getDisplayName() {
        return this.displayName;
    }

    public String getBio() {
        return this.bio;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUsername() {
        return this.username;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public int getRank() {
        return this.rank;
    }

    public void setDisplayName(String displayName2) {
        this.displayName = displayName2;
    }

    public void setBio(String bio2) {
        this.bio = bio2;
    }

    public void setUserId(int userId2) {
        this.userId = userId2;
    }

    public void setUsername(String username2) {
        this.username = username2;
    }

    public void setBannerUrl(String bannerUrl2) {
        this.bannerUrl = bannerUrl2;
    }

    public void setAvatarUrl(String avatarUrl2) {
        this.avatarUrl = avatarUrl2;
    }

    public void setRank(int rank2) {
        this.rank = rank2;
    }

    // A menu feature of the cross-app promotion: a drawer slot opening the recipes of a query.
    private String title;
    private String iconUrl;
    private String query;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getQuery() {
        return query;
    }

    /** Fills the menu-feature fields, as the cross-app sync reads them. */
    public void setFeature(String title, String iconUrl, String query) {
        // All three fields are overwritten on every call, so passing null for one clears it. This
        // group has no single-field setters, so changing one value means passing the other two
        // again.
        this.title = title;
        this.iconUrl = iconUrl;
        this.query = query;
    }
}
