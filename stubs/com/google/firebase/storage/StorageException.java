/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
 * objects are files under a folder named by the system property "firebase.storage.dir" (default:
 * "firebase-storage" in the app's cache folder); download URLs are file: URIs.
 */
package com.google.firebase.storage;

public class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    /**
     * The error code is dropped here, whereas Firebase's StorageException keeps it for
     * getErrorCode.
     */
    StorageException(String message, int errorCode) {
        super(message);
    }
}
