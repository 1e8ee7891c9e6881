/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
 * objects are files under a folder named by the system property "firebase.storage.dir" (default:
 * "firebase-storage" in the app's cache folder); download URLs are file: URIs.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String folder = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(folder != null ? new File(folder)
                    : new File(android.app.ActivityThread.currentApplication().getCacheDir(), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
