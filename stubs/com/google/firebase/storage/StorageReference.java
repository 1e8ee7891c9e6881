/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
 * objects are files under a folder named by the system property "firebase.storage.dir" (default:
 * "firebase-storage" in the app's cache folder); download URLs are file: URIs.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        String joined = (path + "/" + childPath).replaceAll("/+", "/");
        return new StorageReference(storage, joined.startsWith("/") ? joined.substring(1) : joined);
    }

    public String getPath() {
        return "/" + path;
    }

    File file() {
        return new File(storage.root, path);
    }

    /**
     * The task comes back already complete, where Firebase's task ends only after a network
     * request.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + path, StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        if (!file().delete()) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + path, StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        return Tasks.forResult(null);
    }

    /** Copies the local file under the storage folder; progress and the result come on the main thread. */
    public UploadTask putFile(Uri localFile) {
        // Only the URI's path is used, so content: URIs do not resolve here as they do in
        // Firebase.
        return new UploadTask(this, new File(localFile.getPath()));
    }
}
