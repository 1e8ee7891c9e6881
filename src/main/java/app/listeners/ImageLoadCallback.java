/*
 * Gives separate success and failure hooks for one image load.
 */
package app.listeners;

/**
 * Told whether an image load into a view succeeded.
 */
public interface ImageLoadCallback {
    void onImageLoaded();

    void onImageFailed();
}
