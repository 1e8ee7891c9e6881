/*
 * onFailure takes the place of onSuccess when the vote could not be applied.
 */
package app.callbacks;

/**
 * Hears the up and down counts a media item has after a vote, or why the vote failed.
 */
public interface VoteCountCallback {
    void onSuccess(int upCount, int downCount);

    void onFailure(Exception e);
}
