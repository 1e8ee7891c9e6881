/*
 * Mutable contact holder with a display name, nickname and email, each a String that stays null
 * until set; the no-argument constructor leaves every field null.
 */
package app.model;

public class ContactInfo {
    private String displayName;
    private String nickname;

    private String email;

    public String getDisplayName() {
        return displayName;
    }
    public String getNickname() {
        return nickname;
    }
    public String getEmail() {
        return email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ContactInfo() {
    }
}
