/*
 * Chains Firebase calls through callbacks rather than a loop. upload(index) starts the work for
 * one recipe, and its Firestore success listener calls upload(index + 1), so at most one recipe is
 * in flight. uploadFile either passes the given value straight on or stores the file and passes on
 * its download URL, and a recipe's image is always handled before its video. Every failure path
 * goes to the single shared failure listener, which ends the chain.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

import app.model.RecipeShare;
import callbacks.VideoCompressionCallback;
import cc.seltavik.com.chefchili.application.GlobalApplication;

/**
 * Uploads contributed recipes one after another: a photo or video that is still a local file goes
 * to Storage first and its download URL replaces the path, then the recipe is added to the
 * "user_contributions" collection. The callback hears onUploadProgress after each recipe, then
 * onUploadComplete, or onUploadFail at the first failure (the rest are not sent).
 */
public class UploadContributionToFirebaseService {

    /**
     * Read by index as the chain advances; each recipe object is changed in place as its paths are
     * replaced by URLs.
     */
    private final ArrayList<RecipeShare> recipes;
    private final VideoCompressionCallback callback;
    /**
     * Built once so that Storage and Firestore failures all reach onUploadFail the same way.
     */
    private final OnFailureListener failure;

    private UploadContributionToFirebaseService(ArrayList<RecipeShare> recipes, VideoCompressionCallback callback) {
        this.recipes = recipes;
        this.callback = callback;
        this.failure = callback::onUploadFail;
    }

    public static void startUpload(Context context, Intent intent, ArrayList<RecipeShare> recipes, VideoCompressionCallback callback) {
        // Context and intent are not used; an empty list reports onUploadComplete at once, with no
        // progress call.
        new UploadContributionToFirebaseService(recipes, callback).upload(0);
    }

    private void upload(int index) {
        // index reaches size only after the document for the last recipe has been added.
        if (index == recipes.size()) {
            callback.onUploadComplete();
            return;
        }
        RecipeShare recipe = recipes.get(index);
        uploadFile(recipe.getEntityImageUrl(), "images", imageUrl -> {
            recipe.setEntityImageUrl(imageUrl);
            uploadFile(recipe.getEntityVideoUrl(), "videos", videoUrl -> {
                recipe.setEntityVideoUrl(videoUrl);
                GlobalApplication.getFirestore().collection("user_contributions").add(recipe.toMap())
                        .addOnSuccessListener(document -> {
                            // Example: with 3 recipes, integer division gives progress of 33, 66,
                            // then 100.
                            callback.onUploadProgress((index + 1) * 100 / recipes.size());
                            upload(index + 1);
                        })
                        .addOnFailureListener(failure);
            });
        });
    }

    /** Hands on the download URL of a local file once stored, or the value itself when it is no local file. */
    private void uploadFile(String path, String folder, Consumer<String> then) {
        // A file: URI is reduced to its path and anything else is taken as a path, so a remote URL
        // becomes a file that does not exist and is passed through unchanged.
        File file = path == null ? null : new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
        if (file == null || !file.isFile()) {
            then.accept(path);
            return;
        }
        // Files are stored under user_contributions/<folder>/ by their bare name, so two files
        // with the same name in one folder go to the same Storage object.
        GlobalApplication.getStorage().getReference().child("user_contributions/" + folder + "/" + file.getName())
                .putFile(Uri.fromFile(file))
                .addOnSuccessListener(snapshot -> snapshot.getStorage().getDownloadUrl()
                        .addOnSuccessListener(uri -> then.accept(uri.toString()))
                        .addOnFailureListener(failure))
                .addOnFailureListener(failure);
    }
}
