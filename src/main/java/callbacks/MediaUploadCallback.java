/*
 * Three-method listener; only onFailure carries a cause, as an Exception.
 */
package callbacks;

/**
 * Follows one file upload to Storage: onProgress with the percentage sent, then onSuccess or
 * onFailure.
 */
public interface MediaUploadCallback {
    void onSuccess();

    void onFailure(Exception e);

    void onProgress(int percentage);
}
