/*
 * Immutable record of the signed-in user's action on one review, keyed by the reviewer's userId
 * and the recipeId, with all fields set in the constructor.
 */
package app.model;

/**
 * What the signed-in user did about another user's review of a recipe: status 1 is a report
 * (the review is hidden), relationValue the vote given.
 */
public class ReviewRelation {
    private final String userId;
    private final int recipeId;
    private final long timeStamp;
    /**
     * Status values other than 1 are given no meaning here.
     */
    private final int status;
    private final int relationValue;

    public ReviewRelation(String userId, int recipeId, long timeStamp, int status, int relationValue) {
        this.userId = userId;
        this.recipeId = recipeId;
        this.timeStamp = timeStamp;
        this.status = status;
        this.relationValue = relationValue;
    }

    public String getUserId() { return userId; }
    public int getRecipeId() { return recipeId; }
    public long getTimeStamp() { return timeStamp; }
    public int getStatus() { return status; }
    public int getRelationValue() { return relationValue; }
}
