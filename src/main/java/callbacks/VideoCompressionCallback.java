/*
 * One listener covers two stages: compression reports a float progress and upload reports an int
 * percentage. Each stage ends in its own complete or fail call. A caller that only uploads, as
 * ContributeActivity does, can leave the compression methods empty.
 */
package callbacks;

/**
 * Progress of a media upload service (CompressAndUploadRecipeVideoService,
 * UploadContributionToFirebaseService), told on the main thread.
 */
public interface VideoCompressionCallback {
    void onCompressionStart();

    void onCompressionProgress(float progress);

    void onCompressionComplete();

    void onCompressionFail(Exception e);

    /** Percentage of the upload done (for a list of items: of the items uploaded). */
    void onUploadProgress(int percentage);

    void onUploadComplete();

    void onUploadFail(Exception e);
}
