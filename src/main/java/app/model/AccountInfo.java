/*
 * Holds an account's email, level and nickname as a mutable value with no checks. It can be built
 * empty and filled by setters, or filled at once by the three-argument constructor.
 */
package app.model;

public class AccountInfo {
    private String email;
    private int level;
    private String nickname;

    public AccountInfo() {
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getLevel() {
        return this.level;
    }

    public String getEmail() {
        return this.email;
    }

    public void setNickname(String nickname2) {
        this.nickname = nickname2;
    }

    public void setLevel(int level2) {
        this.level = level2;
    }

    public void setEmail(String email2) {
        this.email = email2;
    }

    /**
     * The argument order is level, email, nickname, and a call that swaps the two Strings still
     * compiles.
     */
    public AccountInfo(int level2, String email2, String nickname2) {
        this.level = level2;
        this.email = email2;
        this.nickname = nickname2;
    }
}
