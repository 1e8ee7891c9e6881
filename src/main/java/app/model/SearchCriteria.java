/*
 * Mutable bag of query options: paging, sorting, text query, language, category, several flags and
 * numeric values. They are set and read through plain accessors with no checks between them.
 * equals and hashCode look only at entityId and enabled, so two criteria with different queries or
 * pages are equal, and collide in hash sets and maps, whenever those two fields match. Both of
 * those fields are mutable, so changing either one after the object is stored in a HashSet or used
 * as a HashMap key leaves it in the wrong bucket.
 */
package app.model;

import java.util.Objects;

public class SearchCriteria {
    private boolean active;
    private String author;
    private int count;
    private String category;
    private int depth;
    /**
     * A float, so a distance keeps only about seven significant decimal digits.
     */
    private float distance;
    private boolean enabled;
    private int entityId;
    private String imageUrl;
    private int level;
    private int limit;
    private int offset;
    /**
     * page, offset and limit are independent fields. Nothing here derives offset from page and
     * limit, so callers must keep them consistent.
     */
    private int page;
    private int rating;
    private String sortField;
    private String sortOrder;
    private String status;
    private int total;
    private String title;
    private boolean visible;
    private boolean selected;
    private String name;
    private String query;
    /**
     * Reached through getLanguage and setLanguage, so the accessor name differs from the field
     * name.
     */
    private String languageCode;
    private int score;
    private String videoUrl;
    private String description;

    /**
     * Setting active to false repeats the default that every boolean field already has. All other
     * fields start at null, 0 or 0.0f.
     */
    public SearchCriteria() {
        this.active = false;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSortField(String sortField2) {
        this.sortField = sortField2;
    }

    public void setStatus(String status2) {
        this.status = status2;
    }

    public void setPage(int page2) {
        this.page = page2;
    }

    public void setDistance(float distance2) {
        this.distance = distance2;
    }

    public void setQuery(String query2) {
        this.query = query2;
    }

    public void setSortOrder(String sortOrder2) {
        this.sortOrder = sortOrder2;
    }

    public void setDepth(int depth2) {
        this.depth = depth2;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public void setLevel(int level2) {
        this.level = level2;
    }

    public void setCategory(String category2) {
        this.category = category2;
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public void setImageUrl(String imageUrl2) {
        this.imageUrl = imageUrl2;
    }

    public void setVideoUrl(String videoUrl2) {
        this.videoUrl = videoUrl2;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    public void setScore(int score2) {
        this.score = score2;
    }

    public void setRating(int rating2) {
        this.rating = rating2;
    }

    public void setLanguage(String languageCode2) {
        this.languageCode = languageCode2;
    }

    public void setVisible(boolean visible2) {
        this.visible = visible2;
    }

    public void setLimit(int limit2) {
        this.limit = limit2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setOffset(int offset2) {
        this.offset = offset2;
    }

    public void setEntityId(int entityId2) {
        this.entityId = entityId2;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public void setTotal(int total2) {
        this.total = total2;
    }

    public void setSelected(boolean selected2) {
        this.selected = selected2;
    }

    public String getSortField() {
        return this.sortField;
    }

    public void setAuthor(String author2) {
        this.author = author2;
    }

    public String getStatus() {
        return this.status;
    }

    public void setDescription(String description2) {
        this.description = description2;
    }

    public int getPage() {
        return this.page;
    }

    public float getDistance() {
        return this.distance;
    }

    public String getQuery() {
        return this.query;
    }

    // Equal when entity id and enabled flag match.
    @Override
    public boolean equals(Object o) {
        // Starts true, and this value is returned only when the compared fields agree.
        boolean equal = true;
        if (o == this) {
            return true;
        }
        // Null and other types are never equal.
        if (!(o instanceof SearchCriteria)) {
            return false;
        }
        SearchCriteria searchCriteria = (SearchCriteria) o;
        // The condition reduces to entityId and enabled both matching. For example, (5, true)
        // against (5, true) is equal, and (5, true) against (5, false) is not.
        if (getEntityId() == searchCriteria.getEntityId() && getEnabled() == searchCriteria.getEnabled() && getEntityId() == searchCriteria.getEntityId()) {
            return equal;
        }
        return false;
    }

    // Hashes the fields that equals compares.
    @Override
    public int hashCode() {
        // Objects.hash boxes both values into a new array on each call. Unequal objects can still
        // share a hash, which hash-based collections tolerate.
        return Objects.hash(getEntityId(), getEnabled());
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public int getDepth() {
        return this.depth;
    }

    public int getLevel() {
        return this.level;
    }

    public String getCategory() {
        return this.category;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getCount() {
        return this.count;
    }

    public int getScore() {
        return this.score;
    }

    public int getRating() {
        return this.rating;
    }

    public String getLanguage() {
        return this.languageCode;
    }

    public int getLimit() {
        return this.limit;
    }

    public String getTitle() {
        return this.title;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public String getName() {
        return this.name;
    }

    public int getTotal() {
        return this.total;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getActive() {
        return this.active;
    }

    public boolean getVisible() {
        return this.visible;
    }
}
