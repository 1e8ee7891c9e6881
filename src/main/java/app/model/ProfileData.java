/*
 * Holds two separate groups of mutable fields behind plain accessors. The first is a user profile
 * (first and last name, city, country, bio, website, three counters, points and three flags). The
 * second is a promoted-app record that setPromotion fills in one call. The groups share no state,
 * so getName and getIconUrl read only the second group. Every value starts at its Java default:
 * null, 0 or false.
 */
package app.model;

public class ProfileData {
    private boolean active;
    private String bio;
    private String city;
    private String country;
    private String firstName;
    /**
     * The counters are plain ints with no lower bound, so negative values are stored as given.
     */
    private int followers;
    private int following;
    private String lastName;
    private int points;
    private boolean premium;
    private int recipes;
    private boolean verified;
    private String website;

    public int getPoints() {
        return this.points;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getWebsite() {
        return this.website;
    }

    public int getFollowers() {
        return this.followers;
    }

    public String getCity() {
        return this.city;
    }

    public int getFollowing() {
        return this.following;
    }

    public String getCountry() {
        return this.country;
    }

    public int getRecipes() {
        return this.recipes;
    }

    public String getBio() {
        return this.bio;
    }

    public boolean getVerified() {
        return this.verified;
    }

    public boolean getPremium() {
        return this.premium;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setPoints(int points2) {
        this.points = points2;
    }

    public void setLastName(String lastName2) {
        this.lastName = lastName2;
    }

    public void setFirstName(String firstName2) {
        this.firstName = firstName2;
    }

    public void setWebsite(String website2) {
        this.website = website2;
    }

    public void setVerified(boolean verified2) {
        this.verified = verified2;
    }

    public void setFollowers(int followers2) {
        this.followers = followers2;
    }

    public void setCity(String city2) {
        this.city = city2;
    }

    public void setPremium(boolean premium2) {
        this.premium = premium2;
    }

    public void setFollowing(int following2) {
        this.following = following2;
    }

    public void setCountry(String country2) {
        this.country = country2;
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public void setRecipes(int recipes2) {
        this.recipes = recipes2;
    }

    public void setBio(String bio2) {
        this.bio = bio2;
    }

    // A promoted app of the cross-app promotion (drawer more-apps slots and the flyer).
    private int id;
    /**
     * Separate from firstName and lastName, and getName returns only this field.
     */
    private String name;
    private String url;
    private String iconUrl;
    private String flyerImageUrl;
    private int flyerId;
    private int flyerLimit;
    /**
     * featured and flyer are independent booleans, and nothing here stops both being true at once.
     */
    private boolean featured;
    private boolean flyer;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFlyerImageUrl() {
        return flyerImageUrl;
    }

    public int getFlyerId() {
        return flyerId;
    }

    public int getFlyerLimit() {
        return flyerLimit;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isFlyer() {
        return flyer;
    }

    /** Fills the promoted-app fields, as the cross-app sync reads them. */
    public void setPromotion(int id, String name, String url, String iconUrl, String flyerImageUrl, int flyerId, int flyerLimit, boolean featured, boolean flyer) {
        // Overwrites all nine promotion fields on every call, so a null or 0 passed in clears the
        // earlier value. The arguments are positional: flyerId and flyerLimit are both int, and
        // featured and flyer are both boolean, so a swapped pair compiles and lands in the wrong
        // fields.
        this.id = id;
        this.name = name;
        this.url = url;
        this.iconUrl = iconUrl;
        this.flyerImageUrl = flyerImageUrl;
        this.flyerId = flyerId;
        this.flyerLimit = flyerLimit;
        this.featured = featured;
        this.flyer = flyer;
    }
}
