/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
 * objects are files under a folder named by the system property "firebase.storage.dir" (default:
 * "firebase-storage" in the app's cache folder); download URLs are file: URIs.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask {
    private TaskSnapshot result;
    private Exception error;
    private OnProgressListener<TaskSnapshot> progressListener;
    private OnSuccessListener<TaskSnapshot> successListener;
    private OnFailureListener failureListener;

    UploadTask(StorageReference reference, File source) {
        try {
            File target = reference.file();
            target.getParentFile().mkdirs();
            // The copy runs on the calling thread, where Firebase uploads in the background.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result = new TaskSnapshot(reference, target.length());
        } catch (Exception e) {
            error = new StorageException(e.getMessage(), StorageException.ERROR_UNKNOWN);
        }
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        if (result != null) {
            if (progressListener != null) {
                // Progress comes only once, carrying the full size.
                progressListener.onProgress(result);
            }
            if (successListener != null) {
                successListener.onSuccess(result);
            }
        } else if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }

    public UploadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        // Each add replaces the previous listener, and a listener added after delivery is never
        // called; Firebase keeps every listener and also calls ones added late.
        progressListener = listener;
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        successListener = listener;
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public class TaskSnapshot {
        private final StorageReference storage;
        private final long bytes;

        TaskSnapshot(StorageReference storage, long bytes) {
            this.storage = storage;
            this.bytes = bytes;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
