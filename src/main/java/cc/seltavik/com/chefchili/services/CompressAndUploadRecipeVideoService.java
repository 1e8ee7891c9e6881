/*
 * Chains compression, upload and record saving for one recipe video. startUpload decodes the
 * record and the paths from the intent up front, runs VideoCompressTask on the thread pool, and
 * reposts each compression event to the main thread. Only a successful compression calls upload,
 * which stores the output file and, once that succeeds, saves the record and reports completion.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import app.background.VideoCompressTask;
import app.model.Review;
import callbacks.MediaUploadCallback;
import callbacks.VideoCompressionCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.videoCompressor.VideoCompressor;

/**
 * Sends a recipe video: compresses the intent's videoInputPath into videoOutputPath, uploads that
 * to the Storage object storagePhotoPath, then saves mediaDataObject (a Review as JSON, whose
 * user_video holds the user's whole array) with FirestoreDataSync.saveReviewAndVote. The callback
 * hears each step on the main thread.
 */
public class CompressAndUploadRecipeVideoService {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private CompressAndUploadRecipeVideoService() {
    }

    public static void startUpload(Context context, Intent intent, VideoCompressionCallback callback) {
        // Compression events are reposted through this main-looper handler, so the callback always
        // hears them on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        String outputPath = intent.getStringExtra("videoOutputPath");
        String storagePath = intent.getStringExtra("storagePhotoPath");
        // Parsing before compression means malformed JSON fails here, before any work starts.
        Review media = new Gson().fromJson(intent.getStringExtra("mediaDataObject"), Review.class);
        new VideoCompressTask(intent.getStringExtra("videoInputPath"), outputPath, new VideoCompressor.CompressionListener() {
            @Override
            public void onStart() {
                main.post(callback::onCompressionStart);
            }

            @Override
            public void onSuccess() {
                main.post(() -> {
                    callback.onCompressionComplete();
                    // The upload starts only after the completion callback has run on the main
                    // thread.
                    upload(outputPath, storagePath, media, callback);
                });
            }

            @Override
            public void onFailure() {
                main.post(() -> callback.onCompressionFail(new IOException("Video could not be compressed")));
            }

            @Override
            public void onProgress(float progress) {
                main.post(() -> callback.onCompressionProgress(progress));
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void upload(String outputPath, String storagePath, Review media, VideoCompressionCallback callback) {
        FirestoreDataSync.uploadFile(GlobalApplication.getStorage(), storagePath, new File(outputPath), new MediaUploadCallback() {
            @Override
            public void onSuccess() {
                // The record is written only after the file upload has succeeded, and before the
                // callback hears completion.
                FirestoreDataSync.saveReviewAndVote(media, false);
                callback.onUploadComplete();
            }

            @Override
            public void onFailure(Exception e) {
                callback.onUploadFail(e);
            }

            // Upload events are passed on as they arrive, without the main-thread posting used for
            // compression.
            @Override
            public void onProgress(int percentage) {
                callback.onUploadProgress(percentage);
            }
        });
    }
}
