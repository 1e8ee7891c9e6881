/*
 * PreparationVideoTask calls exactly one of these, on the main thread, after its sync.
 */
package app.callbacks;

/**
 * The outcome of a preparation-video sync: how many recipes got a new video, or the error.
 */
public interface PreparationVideoCallback {
    void onVideosUpdated(int updatedCount);

    void onFailure(Exception e);
}
