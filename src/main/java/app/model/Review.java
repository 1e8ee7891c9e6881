/*
 * Mutable bean carrying one review row, with getter and setter pairs and no logic. Every field
 * starts at 0, false or null until it is set. It groups the review itself, the reviewer, the vote
 * totals, the reviewed recipe's display data and any shared media.
 */
package app.model;

/**
 * A user's review of a recipe: rating, text, votes and the users (the reviewer and the account it
 * was made under) it belongs to. The app's own database keeps the signed-in user's reviews.
 */
public class Review {
    private int recipeId;
    private String userId;
    private String baseUserId;
    private String userName;
    private String userImageUrl;
    /**
     * Both times are longs, so they can hold epoch millisecond values without overflow.
     */
    private long timeStamp;
    private long baseTimeStamp;
    /**
     * userRate is a float, so a half-star value such as 3.5 fits.
     */
    private float userRate;
    private String userReview;
    private String appId;
    private String appName;
    /**
     * An int rather than a boolean; the class stores whatever number it is given.
     */
    private int isAnonymous;
    /**
     * The vote totals are stored as given, with no check that they are zero or more.
     */
    private int voteUpCount;
    private int voteDownCount;
    private int relationValue;
    /** The reviewed recipe's name, image and availability (free to everyone), from the recipe store. */
    private String termName;
    private String imageName;
    /**
     * available is a primitive, so a review whose flag was never set reads as false, that is, not
     * free to everyone.
     */
    private boolean available;
    /** A shared photo or video: its entry (VoteRecord text form; on upload the user's whole "#@@#"-joined array), its time, and "recipe". */
    private String userPhoto;
    private String userVideo;
    /**
     * mediaTimestamp is kept apart from timeStamp and baseTimeStamp, so setting one leaves the
     * others as they were.
     */
    private long mediaTimestamp;
    private String entityType;

    /**
     * The setters accept any value, including null and negatives, so callers must check ranges
     * such as the rating themselves.
     */
    public int getRecipeId() { return recipeId; }
    public void setRecipeId(int recipeId) { this.recipeId = recipeId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getBaseUserId() { return baseUserId; }
    public void setBaseUserId(String baseUserId) { this.baseUserId = baseUserId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserImageUrl() { return userImageUrl; }
    public void setUserImageUrl(String userImageUrl) { this.userImageUrl = userImageUrl; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public long getBaseTimeStamp() { return baseTimeStamp; }
    public void setBaseTimeStamp(long baseTimeStamp) { this.baseTimeStamp = baseTimeStamp; }
    public float getUserRate() { return userRate; }
    public void setUserRate(float userRate) { this.userRate = userRate; }
    public String getUserReview() { return userReview; }
    public void setUserReview(String userReview) { this.userReview = userReview; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public int getIsAnonymous() { return isAnonymous; }
    public void setIsAnonymous(int isAnonymous) { this.isAnonymous = isAnonymous; }
    public int getVoteUpCount() { return voteUpCount; }
    public void setVoteUpCount(int voteUpCount) { this.voteUpCount = voteUpCount; }
    public int getVoteDownCount() { return voteDownCount; }
    public void setVoteDownCount(int voteDownCount) { this.voteDownCount = voteDownCount; }
    public int getRelationValue() { return relationValue; }
    public void setRelationValue(int relationValue) { this.relationValue = relationValue; }
    public String getTermName() { return termName; }
    public void setTermName(String termName) { this.termName = termName; }
    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public String getUserVideo() { return userVideo; }
    public void setUserVideo(String userVideo) { this.userVideo = userVideo; }
    public long getMediaTimestamp() { return mediaTimestamp; }
    public void setMediaTimestamp(long mediaTimestamp) { this.mediaTimestamp = mediaTimestamp; }
    public String getEntityType() { return entityType; }
    public void setEntityType(String entityType) { this.entityType = entityType; }
}
