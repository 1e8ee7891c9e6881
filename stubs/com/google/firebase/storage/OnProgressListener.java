/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
 * objects are files under a folder named by the system property "firebase.storage.dir" (default:
 * "firebase-storage" in the app's cache folder); download URLs are file: URIs.
 */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
