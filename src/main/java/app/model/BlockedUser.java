/*
 * Immutable pair of the blocked user's id and display name, set once in the constructor with no
 * checks on either value.
 */
package app.model;

/**
 * A user whose reviews and media the signed-in user blocked.
 */
public class BlockedUser {
    private final String userId;
    private final String userName;

    public BlockedUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
}
