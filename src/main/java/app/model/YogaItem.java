/*
 * Mutable holder for a yoga entry, with three constructors that fill different field sets plus
 * getters and setters. entityId has a getter but no setter, so only a constructor can set it.
 * Other classes in the package can also reach the fields directly, bypassing the setters.
 */
package app.model;

/**
 * Fields are package-private. Which of them are filled depends on the constructor used; the rest
 * stay null or 0.
 */
public class YogaItem {
    String message;
    String imageUrl;
    String link;
    String sender;
    int entityId;
    String title;
    int status;

    /**
     * No-argument form: every field stays null or 0 until it is set.
     */
    public YogaItem() {
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSender() {
        return this.sender;
    }

    public void setStatus(int status2) {
        this.status = status2;
    }

    public void setMessage(String message2) {
        this.message = message2;
    }

    public void setImageUrl(String imageUrl2) {
        this.imageUrl = imageUrl2;
    }

    public void setLink(String link2) {
        this.link = link2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setSender(String sender2) {
        this.sender = sender2;
    }

    /**
     * This form sets link, image and sender. Title and message stay null and status stays 0.
     */
    public YogaItem(int entityId2, String link2, String imageUrl2, String sender2) {
        // Here the second, third and fourth arguments are link, image and sender, while the
        // seven-argument form puts title, status and message in those places.
        this.entityId = entityId2;
        this.link = link2;
        this.imageUrl = imageUrl2;
        this.sender = sender2;
    }

    /**
     * This form has an int third parameter, which tells it apart from the form above. Link, image
     * and sender stay null.
     */
    public YogaItem(int entityId2, String title2, int status2, String message2) {
        this.entityId = entityId2;
        this.title = title2;
        this.status = status2;
        this.message = message2;
    }

    /**
     * Full form: the only one that fills all seven fields. Its order is the int-status form's four
     * arguments followed by the link, image and sender of the other form.
     */
    public YogaItem(int entityId2, String title2, int status2, String message2, String link2, String imageUrl2, String sender2) {
        this.entityId = entityId2;
        this.title = title2;
        this.status = status2;
        this.message = message2;
        this.link = link2;
        this.imageUrl = imageUrl2;
        this.sender = sender2;
    }
}
