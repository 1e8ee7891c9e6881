/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
 * objects are files under a folder named by the system property "firebase.storage.dir" (default:
 * "firebase-storage" in the app's cache folder); download URLs are file: URIs.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    /** The application (the process) the instance belongs to; each process reads the setting anew. */
    private static Object owner;
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        android.app.Application application = android.app.ActivityThread.currentApplication();
        if (instance == null || owner != application) {
            String folder = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(folder != null ? new File(folder)
                    : new File(application.getCacheDir(), "firebase-storage"));
            owner = application;
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
