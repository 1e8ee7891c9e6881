/*
 * Lets the user view the photos and videos posted for one recipe term and add their own, on one
 * screen with a photo tab and a video tab. Each tab's list is fetched through three chained
 * AsyncTasks. The first reads and repairs vote counts, the second reads the users' media
 * documents, and the third filters and builds the rows that refreshMediaGrid shows. Picked or
 * captured media arrives through permission requests and onActivityResult, which set the pending
 * file paths and hasPendingMedia and enable the upload button. An upload re-serializes the user's
 * whole media array from userPhotoItems or userVideoItems with the new item appended, then saves
 * it. Photos go to storage directly, while videos go to a service that compresses and uploads them
 * and reports back through callbacks.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.services.CompressAndUploadRecipeVideoService;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;
import cc.seltavik.com.chefchili.utils.ImageUtils;
import cc.seltavik.com.chefchili.utils.UriPathUtils;

import com.seltavik.cc.vitaminK.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.centralized.CentralizedActivity;
import app.adapters.MediaAdapter;
import app.data.RecipeStore;
import app.databinding.MediaUploadBinding;
import app.model.Review;
import app.model.UserLikeReport;
import app.model.UserVote;
import app.model.VoteRecord;

import androidx.core.os.ConfigurationCompat;

import com.google.gson.Gson;

import callbacks.ConfirmCallback;
import callbacks.MediaUploadCallback;
import callbacks.VideoCompressionCallback;

public class RecipePhotoVideoActivity extends CentralizedActivity {

    /**
     * Request codes for runtime permission prompts, matched in onRequestPermissionsResult.
     * Separate picture and video codes for both camera and storage let that one callback resume
     * the exact action that asked for the permission once it is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION_FOR_PICTURE = 3256;
    private static final int REQUEST_STORAGE_PERMISSION_FOR_PICTURE = 3257;
    private static final int REQUEST_CAMERA_PERMISSION_FOR_VIDEO = 3258;
    private static final int REQUEST_STORAGE_PERMISSION_FOR_VIDEO = 3259;
    /**
     * Request codes for the two gallery pickers, matched in onActivityResult. 532 leads to the
     * photo path and 533 to the video path.
     */
    private static final int REQUEST_ACTION_GET_CONTENT = 532;
    private static final int REQUEST_ACTION_GET_CONTENT_FOR_VIDEO = 533;

    /**
     * Raw media maps from the current user's own document, one list per kind, filled by
     * MediaListBuilderTask. Uploads serialize every map here plus the new one, so this list is the
     * whole array that gets saved back. removeMediaAt keeps it in step with the shown rows.
     */
    private ArrayList<Map<String, Object>> userPhotoItems;
    private ArrayList<Map<String, Object>> userVideoItems;
    /**
     * Rows shown in each grid, one Review per media item that passed filtering.
     * MediaListBuilderTask.onPreExecute and removeMediaByKey replace these lists with new objects,
     * so an adapter holds whichever list was current when refreshMediaGrid last ran.
     */
    private ArrayList<Review> photoItems;
    private ArrayList<Review> videoItems;

    /**
     * Prompt offering to wait for or background a running video compression.
     * onUploadProgressCancel creates it, and the service callbacks dismiss it if it is still
     * showing.
     */
    private AlertDialog waitDialog;
    private SharedPreferences prefs;
    private int termId;
    private String termName;
    private String languageLocale;
    private String userId;
    /**
     * Base id read from the user's own media document during the last list build. It is reset to
     * null at the start of every build, and buildMediaObject falls back to userId when it stays
     * null.
     */
    private String baseUserId;
    private String imageName;
    /**
     * Local file of the photo waiting for upload, normally a copy in the cache. It is set to an
     * empty string when a video is chosen, and uploadPhoto goes ahead only if this path names an
     * existing file.
     */
    private String selectedMediaPath;

    /**
     * Request codes for the video and photo camera intents, matched in onActivityResult next to
     * the constants above.
     */
    private int REQUEST_VIDEO_CAPTURE = 225;
    private int REQUEST_CAMERA = 224;
    /**
     * Uri of the video to upload. It is either the FileProvider uri handed to the camera as its
     * output or the uri returned by a picker, and showVideoPreview uses it to make the thumbnail.
     */
    private Uri videoUri;
    /**
     * True only between the service's onCompressionStart and its compression end or failure.
     * onUploadProgressCancel uses it to choose between asking the user and simply closing the
     * progress dialog.
     */
    private boolean uploadInProgress;
    /**
     * Set to this in setUpFromIntent and cleared in finish. Upload callbacks check it, so once the
     * screen has finished they stop touching views and lists.
     */
    private Activity hostActivity;
    private MediaUploadBinding binding;
    /**
     * Formats the current time as year, month, day, underscore, hour, minute, second for the name
     * of each temporary video file.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Caches keyed by a caller-chosen string. The cache methods below keep the first uri stored
     * for a key.
     */
    private Map<String, Uri> photoUris = new HashMap<>();
    private Map<String, Uri> videoUris = new HashMap<>();
    /**
     * Bitmap from the camera result's data extra. When set, saveCompressedJpeg writes it instead
     * of decoding the file. The gallery path clears it first, so an old camera bitmap is not
     * written over a picked image.
     */
    private Bitmap bitmapToUse;
    /**
     * Filesystem path of the chosen or captured video, passed to the upload service as its input.
     * showVideoPreview does nothing while this field is null.
     */
    private String videoFilePath;

    /**
     * 0 while the photo tab is active and 1 for the video tab. showMediaTab sets it, and the tab
     * clicks and onBackPressed read it to decide which prompt to show.
     */
    private int currentMediaType = 0;
    /**
     * True while picked or captured media has not been uploaded. While it is set, switching tabs
     * or pressing back first asks whether to discard that media.
     */
    private boolean hasPendingMedia;
    /**
     * Set when MediaListBuilderTask finishes for that kind. Each flag decides whether showMediaTab
     * reuses the in-memory list and whether an upload of that kind may start.
     */
    private boolean photosLoaded;
    private boolean videosLoaded;
    /**
     * Temporary .mp4 file that the service writes the compressed video to. A new one is created
     * for each video result, and it is blanked when a photo is chosen.
     */
    private String outputVideoPath;
    /**
     * Set by removeMediaByKey and returned to the calling screen as the is_review_reported extra
     * in finish.
     */
    private boolean reviewReported;

    /**
     * Wires each view to its handler. The text labels and the share layouts only click the
     * matching icon, so every way of adding media ends in the same source dialog.
     */
    private void bindClickListeners() {
        binding.photoTitle.setOnClickListener(view -> onPhotoTabClick(view));
        binding.videoTitle.setOnClickListener(view -> onVideoTabClick(view));
        binding.addPhotoText.setOnClickListener(view -> performPhotoAddClick(view));
        binding.addPhotoIcon.setOnClickListener(view -> onPhotoSourceClick(view));
        binding.addVideoText.setOnClickListener(view -> performVideoAddClick(view));
        binding.addVideoIcon.setOnClickListener(view -> onVideoSourceClick(view));
        binding.addPhotoLayout.setOnClickListener(view -> performPhotoShareClick(view));
        binding.addVideoLayout.setOnClickListener(view -> performVideoShareClick(view));
        binding.uploadPhoto.setOnClickListener(view -> onPhotoUploadClick(view));
        binding.uploadVideo.setOnClickListener(view -> onVideoUploadClick(view));
    }

    private void bindLayout() {
        // Must run before anything reads binding, which is why onCreate calls it ahead of
        // setUpFromIntent.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe_photo_video);
    }

    /**
     * Refreshes the session state. When the state reads 0, it restarts the app, finishes this
     * screen and returns true, so onCreate stops before the layout is inflated.
     */
    private boolean exitIfNotAllowed() {
        AppSessionUtils.refreshState();
        if (AppSessionUtils.state == 0) {
            AppSessionUtils.restartApp(this);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the photo tab is already active. With media still pending it asks first,
     * and onPhotoDiscardChosen switches tabs only on result 1, the positive answer.
     */
    private void onPhotoTabClick(View view) {
        if (currentMediaType != 0) {
            if (hasPendingMedia) {
                confirmDiscardMedia(true, this::onPhotoDiscardChosen);
            } else {
                showMediaTab(true);
            }
        }
    }

    /**
     * Mirror of onPhotoTabClick for the video tab, using currentMediaType 1 and
     * onVideoDiscardChosen.
     */
    private void onVideoTabClick(View view) {
        if (currentMediaType != 1) {
            if (hasPendingMedia) {
                confirmDiscardMedia(false, this::onVideoDiscardChosen);
            } else {
                showMediaTab(false);
            }
        }
    }

    /**
     * Forwards to the icon's click listener, so tapping the label opens the same photo source
     * dialog.
     */
    private void performPhotoAddClick(View sourceView) {
        binding.addPhotoIcon.performClick();
    }

    private void onPhotoSourceClick(View view) {
        showPhotoSourceDialog();
    }

    private void performVideoAddClick(View sourceView) {
        binding.addVideoIcon.performClick();
    }

    private void onVideoSourceClick(View view) {
        showVideoSourceDialog();
    }

    private void performPhotoShareClick(View sourceView) {
        binding.addPhotoIcon.performClick();
    }

    /**
     * Starts the photo upload only when AppUtils reports a network connection; otherwise the click
     * has no further effect here.
     */
    private void onPhotoUploadClick(View view) {
        if (AppUtils.isNetworkAvailable(this, true)) {
            uploadPhoto();
        }
    }

    private void performVideoShareClick(View sourceView) {
        binding.addVideoIcon.performClick();
    }

    /**
     * Same network gate as the photo button, in front of uploadVideo.
     */
    private void onVideoUploadClick(View view) {
        if (AppUtils.isNetworkAvailable(this, true)) {
            uploadVideo();
        }
    }

    /**
     * Negative button of the wait prompt. It closes the progress dialog but does nothing to the
     * service, and it tells the user the upload continues. The toast appears only if the wait
     * prompt was still open.
     */
    private void onBackgroundUploadChosen(ProgressDialog progressDialog, DialogInterface dialog, int which) {
        progressDialog.dismiss();
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            AppUtils.showToast(this, R.string.video_upload_in_progress_behavior_msg);
        }
    }

    /**
     * Reopens the progress dialog when compression starts and when the user chooses to wait. The
     * dialog and which parameters are not read; they only let this method serve as a button
     * listener.
     */
    private static void showProgressIfNotNull(ProgressDialog progressDialog, DialogInterface dialog, int which) {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Cancel listener for the photo upload dialog. It only closes the dialog; nothing here stops
     * the storage upload, whose callbacks still run.
     */
    private static void dismissDialog(DialogInterface progressDialog) {
        progressDialog.dismiss();
    }

    /**
     * Positive button of the discard prompt. It reports 1, which the tab and back handlers take as
     * permission to leave the pending media behind.
     */
    private static void confirmDialogOk(ConfirmCallback listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onResult(1);
    }

    /**
     * Negative button of the discard prompt. It reports 2, which every listener in this class
     * ignores, and animates the upload button for the pending kind of media.
     */
    private void onDiscardConfirmed(ConfirmCallback listener, boolean isVideo, DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onResult(2);
        AppUtils.animateClick(isVideo ? binding.uploadVideo : binding.uploadPhoto, null);
    }

    private void onPhotoDiscardChosen(int result) {
        if (result == 1) {
            showMediaTab(true);
        }
    }

    private void onVideoDiscardChosen(int result) {
        if (result == 1) {
            showMediaTab(false);
        }
    }

    /**
     * Shows either the grid or the empty message for one kind, and a null or empty list hides the
     * grid. A non-empty list is sorted in place, newest first, and gets a new two-column adapter
     * on every call. Callers can therefore change the list and simply call this again.
     */
    private void refreshMediaGrid(ArrayList<Review> models, boolean isPhoto) {
        RecyclerView recyclerView = isPhoto ? binding.photoRecycler : binding.videoRecycler;
        View emptyMessageHolder = isPhoto ? binding.emptyPhotoLayout : binding.emptyVideoLayout;
        if (models == null || models.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyMessageHolder.setVisibility(View.VISIBLE);
        } else {
            Collections.sort(models, new MediaTimestampComparator(isPhoto));
            emptyMessageHolder.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setHasFixedSize(true);
            MediaAdapter mediaItemAdapter = new MediaAdapter(this, models, isPhoto, 2);
            recyclerView.setAdapter(mediaItemAdapter);
        }
    }

    /**
     * Reads the preferences, the intent extras and the current user id, sets the titles, and opens
     * the photo tab, which starts its first list load. Missing extras leave termId at 0 and the
     * names null. Both upload buttons start disabled until media is picked.
     */
    private void setUpFromIntent() {
        hostActivity = this;
        prefs = getPrefs(this);
        // Ads are set up only when the ad-free flag is not set in preferences. A failure there is
        // only logged, so the screen still opens.
        if (!GlobalApplication.isAdFree(prefs)) {
            try {
                setupAdView();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        languageLocale = prefs.getString("sp_selected_app_language_locale", "en");
        Intent intent = getIntent();
        termId = intent.getIntExtra("term_id", 0);
        termName = intent.getStringExtra("term_name");
        imageName = intent.getStringExtra("imageName");
        userId = FirestoreDataSync.currentUserId();
        setupHomeToolbar(termName, true, null, null);
        binding.recipeName.setText(termName);
        // Set before showMediaTab because that method changes state only when a network is
        // available. Without a network the screen still records the photo tab as current.
        currentMediaType = 0;
        showMediaTab(true);
        binding.uploadPhoto.setEnabled(false);
        binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        binding.uploadVideo.setEnabled(false);
        binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
    }

    /**
     * Resumes the action that asked for a permission once it is granted, chosen by request code.
     * Otherwise AppUtils may show a denial dialog, given a key and a message for each permission
     * kind. Storage requests ask for read and write together, so both results must be granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION_FOR_PICTURE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCameraForPhoto();
                } else if (AppUtils.canShowPermissionDeniedDialog()) {
                    AppUtils.showPermissionDeniedDialog(this, "camera_permission_deny_count", R.string.permission_camera_msg);
                }
                break;
            }
            case REQUEST_STORAGE_PERMISSION_FOR_PICTURE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pickPhotoFromGallery();
                } else if (AppUtils.canShowPermissionDeniedDialog()) {
                    AppUtils.showPermissionDeniedDialog(this, "storage_permission_deny_count", R.string.permission_storage_msg);
                }
                break;
            }
            case REQUEST_CAMERA_PERMISSION_FOR_VIDEO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchVideoCamera();
                } else if (AppUtils.canShowPermissionDeniedDialog()) {
                    AppUtils.showPermissionDeniedDialog(this, "camera_permission_deny_count", R.string.permission_camera_msg);
                }
                break;
            }
            case REQUEST_STORAGE_PERMISSION_FOR_VIDEO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pickVideoFromGallery();
                } else if (AppUtils.canShowPermissionDeniedDialog()) {
                    AppUtils.showPermissionDeniedDialog(this, "storage_permission_deny_count", R.string.permission_storage_msg);
                }
                break;
            }
        }
    }

    /**
     * Adds a just-uploaded item to the shown list. It copies every field of the saved Review but
     * replaces the media string with the new item's serialization alone, because the saved object
     * carries the user's whole array while each grid row holds one item. It then resets that tab's
     * add controls and redraws the grid. Two seconds later it counts the contribution toward an
     * in-app review prompt.
     */
    private void addUploadedMedia(Review model, String modelArrayString, boolean shouldAddPhoto) {
        Review savedModel = new Review();
        savedModel.setRecipeId(model.getRecipeId());
        savedModel.setUserName(model.getUserName());
        savedModel.setUserId(model.getUserId());
        savedModel.setBaseUserId(model.getBaseUserId());
        savedModel.setUserImageUrl(model.getUserImageUrl());
        savedModel.setTimeStamp(model.getTimeStamp());
        savedModel.setMediaTimestamp(model.getMediaTimestamp());
        savedModel.setTermName(model.getTermName());
        savedModel.setImageName(model.getImageName());
        savedModel.setUserRate(model.getUserRate());
        savedModel.setUserReview(model.getUserReview());
        savedModel.setRelationValue(model.getRelationValue());
        savedModel.setEntityType(model.getEntityType());
        savedModel.setAppId(model.getAppId());
        savedModel.setAppName(model.getAppName());
        savedModel.setIsAnonymous(model.getIsAnonymous());
        if (shouldAddPhoto) {
            savedModel.setUserPhoto(modelArrayString);
            photoItems.add(savedModel);
            binding.addPhotoText.setText(R.string.add_photo_msg);
            binding.addPhotoText.setEnabled(true);
            binding.addPhotoIcon.setImageResource(R.drawable.photo_video_share);
            binding.addPhotoIcon.setEnabled(true);
            binding.addPhotoLayout.setEnabled(true);
            binding.uploadPhoto.setEnabled(false);
            binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        } else {
            savedModel.setUserVideo(modelArrayString);
            videoItems.add(savedModel);
            binding.addVideoText.setText(R.string.add_video_msg);
            binding.addVideoText.setEnabled(true);
            binding.addVideoIcon.setEnabled(true);
            binding.addVideoIcon.setImageResource(R.drawable.photo_video_share);
            binding.addVideoLayout.setEnabled(true);
            binding.uploadVideo.setEnabled(false);
            binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        }
        refreshMediaGrid(shouldAddPhoto ? photoItems : videoItems, shouldAddPhoto);
        Handler handler = new Handler();
        handler.postDelayed(this::refreshReviewCounter, 2000);
    }

    private void refreshReviewCounter() {
        maybeRequestInAppReview();
    }

    /**
     * A counter in preferences decides when to ask for an in-app review. A missing value (-1)
     * marks the first contribution: it prompts at once and stores 1. Later contributions store 2,
     * 3 and 4. When the stored 4 would become 5, it prompts and stores 0, so from then on every
     * fifth contribution prompts.
     */
    private void maybeRequestInAppReview() {
        int appOpenCounter = prefs.getInt("sp_inapp_review_on_recipe_media_contribute_counter", -1);
        boolean firstLaunch = false;
        if (appOpenCounter == -1) {
            appOpenCounter = 0;
            firstLaunch = true;
        }
        int nextCounter = appOpenCounter + 1;
        if (firstLaunch || nextCounter == 5) {
            nextCounter = firstLaunch ? nextCounter : 0;
            showInAppReview(this, "Recipe media contribute");
        }
        getPrefs(this).edit().putInt("sp_inapp_review_on_recipe_media_contribute_counter", nextCounter).apply();
    }

    private static void logVoteResetSuccess(String countKey, int maxValue, QueryDocumentSnapshot doc, Void object) {
        System.out.println("Media Vote reset success for invalid count of media, key: " + countKey + " value:" + maxValue + " path:" + doc.getReference().getPath());
    }

    /**
     * Writes one count field on the vote document as a single-update batch and logs only success.
     * Nothing waits for the commit, so the caller uses its in-memory value whether or not the
     * write lands.
     */
    private void updateVoteCount(QueryDocumentSnapshot doc, String countKey, int maxValue) {
        WriteBatch batch = doc.getReference().getFirestore().batch();
        batch.update(doc.getReference(), countKey, maxValue);
        batch.commit().addOnSuccessListener(v -> logVoteResetSuccess(countKey, maxValue, doc, v));
    }

    /**
     * First step of loading a tab. The constructor shows the loading dialog, so the task must be
     * created on the main thread. The query is asynchronous, so doInBackground only starts it. The
     * real work runs in the completion listener, which passes the votes and the same dialog on to
     * LoadMediaVotesTask.
     */
    private class LoadTermMediaTask extends AsyncTask {

        private final int termId;
        private final boolean shouldAddPhoto;
        private final ProgressDialog progressDialog;

        public LoadTermMediaTask(int termId, boolean shouldAddPhoto) {
            this.termId = termId;
            this.shouldAddPhoto = shouldAddPhoto;
            progressDialog = new ProgressDialog(RecipePhotoVideoActivity.this);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.show();
        }

        /**
         * Turns each vote document into a UserVote. A count read as a Firestore long is kept as it
         * is. A count that parses only from its text form is rewritten as a number, and a negative
         * count is rewritten as 0. A count that does not parse, or is missing, is written as 0. A
         * failed query is logged and the chain continues with an empty vote list.
         */
        private void processMediaDocs(Task task) {
            ArrayList<UserVote> mediaVotes = new ArrayList<>();

            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot doc : ((QuerySnapshot) task.getResult())) {
                    UserVote vote = new UserVote();
                    // entity_id and time_stamp are parsed from their string form, so both numbers
                    // and numeric text are accepted. A value that does not parse throws
                    // NumberFormatException, and nothing in this method catches it.
                    vote.setEntityId(doc.getData().get("entity_id") == null ? 0 : Integer.parseInt(doc.getData().get("entity_id").toString()));
                    vote.setUserId(doc.getData().get("user_id") == null ? null : doc.getData().get("user_id").toString());
                    // Counts stored as text or below zero are written back as valid numbers
                    if (doc.getData().get("user_media_vote_up") != null) {
                        int voteUp = 0;
                        boolean success = false;
                        try {
                            try {
                                voteUp = doc.getLong("user_media_vote_up").intValue();
                            } catch (Exception docVoteException) {
                                docVoteException.printStackTrace();
                                voteUp = Integer.parseInt(doc.getData().get("user_media_vote_up").toString());
                                success = true;
                            }
                            // success is true only when the long read failed but the text parsed,
                            // so a valid non-negative long causes no write. For example, text "7"
                            // writes 7, and a long of -3 writes 0.
                            if (success || (voteUp < 0)) {
                                if (voteUp < 0) {
                                    voteUp = 0;
                                }
                                updateVoteCount(doc, "user_media_vote_up", voteUp);
                            }
                        } catch (NumberFormatException ignored) {
                            ignored.printStackTrace();
                            updateVoteCount(doc, "user_media_vote_up", 0);
                            voteUp = 0;
                        }
                        vote.setVoteUp(voteUp);
                    } else {
                        updateVoteCount(doc, "user_media_vote_up", 0);
                    }

                    // The same repair as for the up count, applied to the down count.
                    if (doc.getData().get("user_media_vote_down") != null) {
                        int voteDown = 0;
                        boolean success = false;
                        try {
                            try {
                                voteDown = doc.getLong("user_media_vote_down").intValue();
                            } catch (Exception docVoteDownException) {
                                docVoteDownException.printStackTrace();
                                voteDown = Integer.parseInt(doc.getData().get("user_media_vote_down").toString());
                                success = true;
                            }
                            if (success || (voteDown < 0)) {
                                if (voteDown < 0) {
                                    voteDown = 0;
                                }
                                updateVoteCount(doc, "user_media_vote_down", voteDown);
                            }
                        } catch (NumberFormatException ignored) {
                            ignored.printStackTrace();
                            updateVoteCount(doc, "user_media_vote_down", 0);
                            voteDown = 0;
                        }
                        vote.setVoteDown(voteDown);
                    } else {
                        updateVoteCount(doc, "user_media_vote_down", 0);
                    }
                    vote.setTimeStamp(doc.getData().get("time_stamp") == null ? 0
                            : Long.parseLong(doc.getData().get("time_stamp").toString()));
                    mediaVotes.add(vote);
                }
            } else {
                System.out.println("Error getting documents: " + task.getException());
            }
            // Runs after success and failure alike, so the media still load, without vote numbers,
            // when the vote query fails.
            new LoadMediaVotesTask(termId, shouldAddPhoto, progressDialog, mediaVotes).execute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            FirestoreDataSync.mediaVotesQuery(GlobalApplication.getFirestore(), termId).get()
                    .addOnCompleteListener(task -> processMediaDocs(task));
            return null;
        }
    }

    /**
     * Second step of the load. It queries the term's media documents, and on success passes the
     * result, the votes and the loading dialog to MediaListBuilderTask on the thread pool. On
     * failure it closes the dialog and shows a download error. The loaded flag stays unset, so the
     * next visit to the tab tries again.
     */
    private class LoadMediaVotesTask extends AsyncTask {
        int termId;
        boolean shouldAddPhoto;
        private ProgressDialog progressDialog;
        ArrayList<UserVote> mediaVotes;

        public LoadMediaVotesTask(int termId, boolean shouldAddPhoto, ProgressDialog progressDialog, ArrayList<UserVote> mediaVotes) {
            this.termId = termId;
            this.shouldAddPhoto = shouldAddPhoto;
            this.progressDialog = progressDialog;
            this.mediaVotes = mediaVotes;
        }

        private void onDocsLoaded(Task task) {
            if (task.isSuccessful()) {
                new MediaListBuilderTask(termId, task, shouldAddPhoto, progressDialog, mediaVotes)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                runOnUiThread(() -> showDownloadError());
                System.out.println("Error getting documents: " + task.getException());
            }
        }

        private void showDownloadError() {
            progressDialog.dismiss();
            AppUtils.showToast(progressDialog.getContext(), R.string.download_error_msg);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            FirestoreDataSync.userMediaQuery(GlobalApplication.getFirestore(), termId).get()
                    .addOnCompleteListener(task -> onDocsLoaded(task));
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
        }
    }

    /**
     * Final step of the load. It walks the media documents off the main thread and builds one
     * Review for each visible item into items. When done, it marks the kind as loaded and redraws
     * the grid. As side effects it sets baseUserId and the user's own raw media list.
     */
    private class MediaListBuilderTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private int termId;
        private Task<QuerySnapshot> docsTask;
        boolean shouldAddPhoto;
        ArrayList<UserVote> voteItems;
        private ArrayList<Review> items;

        public MediaListBuilderTask(int termId, Task<QuerySnapshot> docsTask, boolean shouldAddPhoto, ProgressDialog progressDialog, ArrayList<UserVote> mediaVotes) {
            this.termId = termId;
            this.docsTask = docsTask;
            this.progressDialog = progressDialog;
            this.shouldAddPhoto = shouldAddPhoto;
            this.voteItems = mediaVotes;
        }

        /**
         * The shown list is replaced on the UI thread before the background fill starts; the fill
         * keeps to the list made here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (shouldAddPhoto) {
                items = photoItems = new ArrayList<>();
            } else {
                items = videoItems = new ArrayList<>();
            }
        }

        /**
         * For each document with a user_id, it finds the sender's base id, falling back to
         * user_id, and notes whether the document is the current user's. It checks block and
         * report status under both ids. Then, for each media map, it attaches vote counts, drops
         * hidden items and adds a row. An exception elsewhere in a document abandons the rest of
         * that document. A failure while reading one item's status or building its row skips only
         * that item.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            // Reset first, so baseUserId stays null when the user has no document here, and
            // uploads then fall back to userId.
            baseUserId = null;
            String mediaKey = shouldAddPhoto ? "user_photo" : "user_video";
            RecipeStore store = GlobalApplication.getRecipeStore();
            for (QueryDocumentSnapshot doc : docsTask.getResult()) {
                boolean ownDocument;
                String senderUserId;
                String senderBaseUserId;
                boolean senderNameFound;
                boolean userRestricted;
                try {
                    if (doc == null || (doc.getData().get("user_id") == null)) {
                        System.out.println("Error doc: " + doc.getId());
                        continue;
                    }
                    senderUserId = doc.getData().get("user_id").toString();
                    if (doc.getData().get("base_user_id") != null) {
                        senderBaseUserId = doc.getData().get("base_user_id").toString();
                    } else {
                        senderBaseUserId = senderUserId;
                    }
                    ownDocument = false;
                    // A case-insensitive match on user_id marks the current user's own document.
                    // Its base id is kept for later uploads.
                    if (userId.equalsIgnoreCase(senderUserId)) {
                        baseUserId = senderBaseUserId;
                        ownDocument = true;
                    }
                    // A non-blank name from getBlockedUserName marks the sender as blocked. The
                    // base id is checked first, then the plain user id.
                    String senderName = store.getBlockedUserName(senderBaseUserId);
                    if (senderName != null && (senderName.trim().length() > 0)) {
                        senderNameFound = true;
                    } else {
                        senderName = store.getBlockedUserName(senderUserId);
                        if (senderName != null && (senderName.trim().length() > 0)) {
                            senderNameFound = true;
                        } else {
                            senderNameFound = false;
                        }
                    }
                    // A getUserStatus value of 1 marks the sender as reported, again checked under
                    // the base id first and then the user id.
                    int senderReported = store.getUserStatus(senderBaseUserId);
                    if (senderReported == 1) {
                        userRestricted = true;
                    } else {
                        senderReported = store.getUserStatus(senderUserId);
                        if (senderReported == 1) {
                            userRestricted = true;
                        } else {
                            userRestricted = false;
                        }
                    }
                    if (userRestricted) {
                        System.out.println("User " + senderUserId + " reported:" + senderReported);
                    }
                    // Both checks bind before the "|| ownDocument", because && binds tighter than
                    // ||. So the user's own document always passes, and anyone else's passes only
                    // if the sender is neither blocked by name nor reported.
                    if (!senderNameFound && !userRestricted || ownDocument) {
                        if (doc.getData().get(mediaKey) == null) {
                            continue;
                        }
                        // An empty string under the media key means no media, so the document is
                        // skipped before the cast to a list.
                        if (doc.getData().get(mediaKey).toString().equalsIgnoreCase("")) {
                            continue;
                        }
                        ArrayList<Map<String, Object>> userMedia = null;
                        try {
                            // If the field is not a list, the cast throws. The exception is caught
                            // and userMedia stays null, so the document adds no rows.
                            userMedia = (ArrayList<Map<String, Object>>) doc.getData().get(mediaKey);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        if (userMedia != null && userMedia.size() > 0) {
                            // Attaches upVote and downVote to each map from the first vote whose
                            // user id matches the sender's base id and whose time stamp equals the
                            // item's mediaTimestamp. Negative counts become 0, and unmatched items
                            // get neither key. For example, a vote from user B with time 1000, up
                            // 3 and down -1 gives B's item at time 1000 upVote 3 and downVote 0.
                            for (int i = 0; i < userMedia.size(); i++) {
                                for (UserVote currentMediaUserVote : voteItems) {
                                    if (currentMediaUserVote.getUserId() == null) {
                                        continue;
                                    }
                                    if (!currentMediaUserVote.getUserId().equalsIgnoreCase(senderBaseUserId)) {
                                        continue;
                                    }
                                    if (Long.parseLong(userMedia.get(i).get("mediaTimestamp").toString()) == currentMediaUserVote.getTimeStamp()) {
                                        userMedia.get(i).put("upVote", (currentMediaUserVote.getVoteUp() >= 0) ? currentMediaUserVote.getVoteUp() : 0);
                                        userMedia.get(i).put("downVote", (currentMediaUserVote.getVoteDown() >= 0) ? currentMediaUserVote.getVoteDown() : 0);
                                        break;
                                    }
                                }
                            }
                            // The user's own maps, now carrying vote keys, become the array that
                            // later uploads serialize back. They are taken before the filtering
                            // below, so unapproved and report-hidden items stay in it.
                            if (ownDocument) {
                                if (shouldAddPhoto) {
                                    userPhotoItems = userMedia;
                                } else {
                                    userVideoItems = userMedia;
                                }
                            }
                            for (Map<String, Object> map : userMedia) {
                                long mediaTimestamp = 0;
                                try {
                                    int approveStatus = 0;
                                    if (map.get("approveStatus") != null) {
                                        approveStatus = Integer.parseInt(map.get("approveStatus").toString());
                                    }
                                    // Other users' items appear only when approveStatus is 1,
                                    // unless the global showUnapprovedMedia switch is on. The user
                                    // always sees their own items. A missing status counts as 0.
                                    if (!GlobalApplication.showUnapprovedMedia && approveStatus != 1 && !ownDocument) {
                                        continue;
                                    }
                                    if (map.get("mediaTimestamp") != null) {
                                        mediaTimestamp = Long.parseLong(map.get("mediaTimestamp").toString());
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    continue;
                                }
                                // A like/report record for this sender, term and timestamp with
                                // reportStatus 1 hides the item. Otherwise its likeStatus becomes
                                // the row's relationValue.
                                UserLikeReport currentMediaReport = null;
                                try {
                                    currentMediaReport = store.findLikeReport(senderBaseUserId, termId,
                                            mediaTimestamp);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                if (currentMediaReport != null) {
                                    if (currentMediaReport.getReportStatus() == 1) {
                                        continue;
                                    }
                                }
                                try {
                                    Review explicitModel = new Review();
                                    explicitModel.setRecipeId(termId);
                                    explicitModel.setUserId(senderUserId);
                                    explicitModel.setBaseUserId(senderBaseUserId);
                                    if (doc.getData().get("user_image_url") != null) {
                                        explicitModel.setUserImageUrl(doc.getData().get("user_image_url").toString());
                                    }
                                    if (doc.getData().get("user_name") != null) {
                                        explicitModel.setUserName(doc.getData().get("user_name").toString());
                                    }
                                    if (doc.getData().get("user_rate") != null) {
                                        explicitModel.setUserRate(Float.parseFloat(doc.getData().get("user_rate").toString()));
                                    }
                                    // app_id and app_name are read without a null check. A
                                    // document missing either field loses this item through the
                                    // catch below.
                                    explicitModel.setAppId(doc.getData().get("app_id").toString());
                                    explicitModel.setAppName(doc.getData().get("app_name").toString());
                                    explicitModel.setIsAnonymous(doc.getData().get("is_anonymous") == null ? 0 :
                                            Integer.parseInt(doc.getData().get("is_anonymous").toString()));
                                    if (doc.getData().get("user_review") != null) {
                                        explicitModel.setUserReview(doc.getData().get("user_review").toString());
                                    }
                                    explicitModel.setMediaTimestamp(mediaTimestamp);
                                    if (currentMediaReport != null) {
                                        explicitModel.setRelationValue(currentMediaReport.getLikeStatus());
                                    }
                                    if (shouldAddPhoto) {
                                        // Each row stores only its own map, serialized, while an
                                        // upload builds the full array string. The boolean selects
                                        // the photo or the video format.
                                        explicitModel.setUserPhoto(VoteRecord.serializeMap(map, true));
                                        items.add(explicitModel);
                                    } else {
                                        explicitModel.setUserVideo(VoteRecord.serializeMap(map, false));
                                        items.add(explicitModel);
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread and closes the dialog that LoadTermMediaTask opened, now
            // that the whole three-step chain is done.
            progressDialog.dismiss();
            // Set once the list is whole, so showMediaTab reuses it afterwards instead of
            // reloading, and an upload knows the user's earlier media.
            if (shouldAddPhoto) {
                photosLoaded = true;
            } else {
                videosLoaded = true;
            }
            refreshMediaGrid(items, shouldAddPhoto);
        }
    }

    /**
     * Orders rows newest first by the mediaTimestamp inside each row's serialized media, comparing
     * the right row against the left. For example, timestamps 500 and 900 sort as 900, then 500. A
     * timestamp that is not a number counts as 0, so such rows end up last.
     */
    private class MediaTimestampComparator implements Comparator<Review> {

        private boolean comparePhotos;

        MediaTimestampComparator(boolean shouldAddPhoto) {
            comparePhotos = shouldAddPhoto;
        }

        @Override
        public int compare(Review lhs, Review rhs) {
            if (comparePhotos) {
                return parseTimestamp(rhs.getUserPhoto()).compareTo(parseTimestamp(lhs.getUserPhoto()));
            } else {
                return parseTimestamp(rhs.getUserVideo()).compareTo(parseTimestamp(lhs.getUserVideo()));
            }
        }

        private Long parseTimestamp(String json) {
            try {
                return Long.parseLong(VoteRecord.parseMap(json).get("mediaTimestamp").toString());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            return 0L;
        }
    }

    /**
     * The order matters. The session check may finish the screen before any view exists, the
     * layout must be bound before setUpFromIntent touches binding, and the listeners are attached
     * last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (exitIfNotAllowed()) {
            return;
        }
        bindLayout();
        setUpFromIntent();
        bindClickListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view every time the activity becomes visible, not only when it is
        // created.
        AnalyticsTracker.getInstance(this).trackScreen("Media Contribution Page");
    }

    //got image from gallery
    private class DownloadUriImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Picker result whose content has to be streamed into a local file. The copy runs in the
         * background behind a dialog that cannot be cancelled, and the main thread then compresses
         * the copy and shows the preview.
         */
        private Uri sourceUri;
        private ProgressDialog progressDialog;

        private DownloadUriImageTask(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecipePhotoVideoActivity.this);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (sourceUri != null) {
                // The copied file's path is wrapped in ContributeFileInfo and read back from its
                // filePath. A null uri leaves the previous selectedMediaPath in place for
                // onPostExecute.
                selectedMediaPath = new ContributeActivity.ContributeFileInfo(copyUriToCacheFile(sourceUri), "0").filePath;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            saveCompressedJpeg(selectedMediaPath);
            showPhotoPreview(selectedMediaPath);
            progressDialog.dismiss();
        }
    }

    /**
     * Overwrites the file at the path with a JPEG at quality 95. The source is the held camera
     * bitmap if there is one. Otherwise the file is decoded as RGB_565, or failing that decoded
     * scaled to fit 450x450, and then resized to 450 px wide keeping its aspect ratio; for
     * example, 3000x2000 becomes 450x300. The written bitmap is recycled afterwards, and a source
     * that is already recycled makes the method return without writing.
     */
    private void saveCompressedJpeg(String imageFilePath) {
        try {
            Bitmap bitmapToSave = bitmapToUse;
            if (bitmapToSave == null) {
                Bitmap cameraBitmap = null;
                BitmapFactory.Options imageOptions = new BitmapFactory.Options();
                imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                // An empty path skips the first decode, and the scaled decode below is then tried
                // with the same path.
                if (!imageFilePath.equalsIgnoreCase("")) {
                    try {
                        if (binding.addPhotoIcon != null) {
                            binding.addPhotoIcon.destroyDrawingCache();
                        }
                        cameraBitmap = BitmapFactory.decodeFile(imageFilePath, imageOptions);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (cameraBitmap == null) {
                    cameraBitmap = ImageUtils.decodeScaledBitmap(imageFilePath, 450, 450, ImageUtils.ScalingLogic.FIT);
                }
                bitmapToSave = scaleBitmap(cameraBitmap, (450 * cameraBitmap.getHeight())/cameraBitmap.getWidth(), 450);
                cameraBitmap.recycle();
            }
            if (bitmapToSave.isRecycled()) {
                return;
            }
            File imageFile = new File(imageFilePath);
            FileOutputStream photoFileStream = null;
            try {
                photoFileStream = new FileOutputStream(imageFile);
                bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 95, photoFileStream);
                photoFileStream.flush();
                photoFileStream.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!bitmapToSave.isRecycled()) {
                bitmapToSave.recycle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String copyUriToCacheFile(Uri srcUri) {
        File targetDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            targetDir = new File(getExternalCacheDir().getAbsolutePath());
        } else {
            targetDir = getCacheDir();
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File selectedFile = new File(targetDir, "contribute_media_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream inputStream = null;
            if (srcUri.toString().startsWith("content://com.google.android")) {
                inputStream = this.getContentResolver().openInputStream(srcUri);
            } else {
                inputStream = FirebasePerfUrlConnection.openStream(new URL(srcUri.toString()));
            }
            OutputStream out = new FileOutputStream(selectedFile);
            // Bytes are copied 256 at a time until read returns -1.
            byte[] buf = new byte[256];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            inputStream.close();
        } catch (Exception ex) {
            Log.d(this.getClass().getName(), "Exception: " + ex.getMessage());
            ex.printStackTrace();
            try {
                return selectedFile.getAbsolutePath();
            } catch (Exception ex1) {
                return null;
            }
        }
        return selectedFile.getAbsolutePath();
    }

    /**
     * Returns a new bitmap stretched to exactly newWidth by newHeight. The two factors are
     * computed separately, so the aspect ratio is kept only if the caller passes matching sizes.
     * Note that height comes before width in the parameters. For example, 200x100 scaled to (100,
     * 100) uses factors 0.5 for x and 1.0 for y.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newHeight, int newWidth) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }

    /**
     * Makes the same directory choice as copyUriToCacheFile and creates the directory if it does
     * not exist.
     */
    private File getMediaStorageDir() {
        File privateStorage = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            privateStorage = new File(getExternalCacheDir().getAbsolutePath());
        } else {
            privateStorage = getCacheDir();
        }
        if (privateStorage != null && !privateStorage.exists()) {
            privateStorage.mkdirs();
        }
        return privateStorage;
    }

    /**
     * createTempFile adds its own unique part between the prefix and .jpg, so two calls in the
     * same millisecond still get different names.
     */
    private File createCameraImageFile() throws IOException {
        return File.createTempFile("contribute_media_" + System.currentTimeMillis() + "_", ".jpg", getMediaStorageDir());
    }

    /**
     * Returns null when the file cannot be created. The callers in onActivityResult then throw on
     * getAbsolutePath and catch it. In launchVideoCamera, the camera then starts without an output
     * uri.
     */
    private File createVideoTempFile() {
        try {
            String timeStamp = dateFormat.format(new Date());
            String imageFileName = "VID_" + timeStamp + "_";
            return File.createTempFile(imageFileName, ".mp4", getMediaStorageDir());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Broadcasts a media-scan request for the file, so the system media index can add the new
     * image.
     */
    private void scanMediaFile(String imageFilePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(imageFilePath);
        Uri contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Disables the photo controls. If the selected file exists, it uploads the file to storage as
     * <userId>_<termId>_<millis>.jpg. On success it rebuilds the user's full photo array with the
     * new item appended, saves the Review and adds the row. On failure it re-enables the controls.
     * With no file, the controls stay disabled and nothing else happens.
     */
    private void uploadPhoto() {
        // Without the user's earlier photos the saved array would hold only the new one.
        if (!photosLoaded) {
            AppUtils.showToast(this, R.string.download_error_msg);
            return;
        }
        binding.uploadPhoto.setEnabled(false);
        binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        binding.addPhotoText.setEnabled(false);
        binding.addPhotoIcon.setEnabled(false);
        binding.addPhotoLayout.setEnabled(false);

        File imageFile = null;
        try {
            if (selectedMediaPath != null) {
                imageFile = new File(selectedMediaPath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (imageFile != null && imageFile.exists()) {
            hasPendingMedia = false;
            long currentTimeStamp = System.currentTimeMillis();
            String mediaFileName = buildMediaFileName(currentTimeStamp, true);
            String serverFilePath = FirestoreDataSync.userContributionPath(true) + mediaFileName;
            // The dialog starts at 5% and is shown only after uploadFile returns. Progress
            // callbacks then rewrite its message.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialog -> dismissDialog(dialog));
            progressDialog.setMessage(getString(R.string.uploading) + " 5%");
            FirestoreDataSync.uploadFile(GlobalApplication.getStorage(), serverFilePath, imageFile, new MediaUploadCallback() {
                @Override
                public void onFailure(Exception e) {
                    if (hostActivity != null) {
                        progressDialog.dismiss();
                        AppUtils.showToast(progressDialog.getContext(), R.string.upload_photo_video_failed_text);
                        binding.uploadPhoto.setEnabled(true);
                        binding.uploadPhoto.setTextColor(ContextCompat.getColor(progressDialog.getContext(), R.color.upload_text_selected));
                        binding.addPhotoText.setEnabled(true);
                        binding.addPhotoIcon.setEnabled(true);
                        binding.addPhotoLayout.setEnabled(true);
                    }
                }

                @Override
                public void onSuccess() {
                    hasPendingMedia = false;
                    progressDialog.setMessage(getString(R.string.uploading) + " 100%");
                    // Builds the saved array string from every earlier map, serialized and joined
                    // with #@@#, then a trailing separator and the new item. The new id is the
                    // last map's id plus one, or 1 when there are no maps or the id does not
                    // parse. For example, earlier ids 1 and 2 give A#@@#B#@@#C, where C holds id
                    // 3.
                    StringBuilder modelArrayString = new StringBuilder("");
                    int nextId = 1;
                    if (userPhotoItems != null && userPhotoItems.size() > 0) {
                        try {
                            nextId = Integer.parseInt(userPhotoItems.get(userPhotoItems.size() - 1).get("id").toString()) + 1;
                        } catch (Exception numberParseException) {
                            numberParseException.printStackTrace();
                        }
                        for (int i = 0; i < userPhotoItems.size(); i++) {
                            if (i > 0) {
                                modelArrayString.append("#@@#");
                            }
                            modelArrayString.append(VoteRecord.serializeMap(userPhotoItems.get(i), true));
                        }
                        modelArrayString.append("#@@#");
                    }
                    // currentTimeStamp is the same value used in the file name and stored as the
                    // Review's mediaTimestamp.
                    VoteRecord mediaItem = new VoteRecord(nextId, mediaFileName, 0, 0, 0, currentTimeStamp);
                    if (userPhotoItems == null) {
                        userPhotoItems = new ArrayList<>();
                    }
                    Map<String, Object> mediaMap = VoteRecord.toMap(mediaItem, true);
                    // The new map joins userPhotoItems, so the next upload in this session also
                    // carries this photo.
                    userPhotoItems.add(mediaMap);
                    String serializedMediaData = VoteRecord.serialize(mediaItem, true);
                    modelArrayString.append(serializedMediaData);
                    Review photo = buildMediaObject(modelArrayString.toString(), currentTimeStamp, true);
                    // The save is not awaited; the row is added and the success toast shown right
                    // away.
                    FirestoreDataSync.saveReviewAndVote(photo, true);
                    if (hostActivity != null) {
                        addUploadedMedia(photo, serializedMediaData, true);
                        progressDialog.dismiss();
                        AppUtils.showToast(progressDialog.getContext(), R.string.upload_photo_video_success_text);
                    }
                    AnalyticsTracker.getInstance(progressDialog.getContext()).trackEvent("user_contribution", "Media Contribution", "Photo Uploaded");
                    prefs.edit().putBoolean("sp_guest_login_show", true).apply();
                }

                @Override
                public void onProgress(int percentage) {
                    progressDialog.setMessage(getString(R.string.uploading) + " " + percentage + "%");
                }
            });
            progressDialog.show();
        }
    }

    /**
     * For example, user u1, term 42, id 1700 and a photo give u1_42_1700.jpg. Videos end in .mp4
     * instead.
     */
    private String buildMediaFileName(long mediaId, boolean isPhoto) {
        return userId + "_" + termId + "_" + mediaId + (isPhoto ? ".jpg" : ".mp4");
    }

    /**
     * Builds the Review saved for an upload. It has no rating and no review text, the entity type
     * recipe, the fixed app id and app name, and the user's display name, photo and anonymous
     * flag. Both timestamps get the same value, and the media array string goes in the photo or
     * the video field. An exception keeps the fields set so far and still returns the object.
     */
    private Review buildMediaObject(String mediaArrayString, long timeStamp, boolean isPhoto) {
        Review model = new Review();
        try {
            model.setRecipeId(termId);
            model.setTermName(termName);
            model.setUserReview("");
            model.setImageName(imageName);
            model.setUserRate(0);
            model.setUserId(userId);
            model.setBaseUserId(baseUserId != null ? baseUserId : userId);
            model.setMediaTimestamp(timeStamp);
            model.setTimeStamp(timeStamp);
            model.setUserName(FirestoreDataSync.currentUserDisplayName(this));
            model.setUserImageUrl(FirestoreDataSync.currentUserPhotoUrl());
            model.setEntityType("recipe");
            model.setAppId("787");
            model.setAppName(getString(R.string.app_name));
            model.setIsAnonymous(FirestoreDataSync.isAnonymousUser() ? 1 : 0);
            if (isPhoto) {
                model.setUserPhoto(mediaArrayString);
            } else {
                model.setUserVideo(mediaArrayString);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }

    /**
     * Items 0, 1 and 2 are the cases handled in handlePhotoSourceChoice, so reordering this array
     * changes which action runs.
     */
    private void showPhotoSourceDialog() {
        CharSequence[] sources = {getString(R.string.take_photo), getString(R.string.choose_photo_from_library), getString(R.string.cancel_title_case)};
        AlertDialog.Builder sourceDialogBuilder = new AlertDialog.Builder(this);
        sourceDialogBuilder.setTitle(R.string.add_photo_msg).setItems(sources, (dialogInterface, which) -> handlePhotoSourceChoice(dialogInterface, which));
        sourceDialogBuilder.show();
    }

    /**
     * Each branch checks the runtime permission first. If it is missing, the branch requests it
     * and the action resumes in onRequestPermissionsResult; otherwise the action runs at once.
     */
    private void handlePhotoSourceChoice(DialogInterface dialog, int which) {
        switch (which) {
            case 0: //Take a picture
                if (AppUtils.isRuntimePermissionRequired() && !AppUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
                    if (AppUtils.isRuntimePermissionRequired() && !AppUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_FOR_PICTURE);
                    }
                } else {
                    launchCameraForPhoto();
                }
                break;
            case 1: //Choose a file
                if (AppUtils.isRuntimePermissionRequired() && (!AppUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    if (AppUtils.isRuntimePermissionRequired() && (!AppUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_FOR_PICTURE);
                    }
                } else {
                    pickPhotoFromGallery();
                }
                break;
            case 2: //Cancel
                dialog.dismiss();
                break;
        }
    }

    /**
     * Starts the camera only when some app can handle the intent. No output file is passed, so the
     * result carries only the small bitmap in the data extra that onActivityResult reads.
     */
    private void launchCameraForPhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Uses ACTION_PICK on the images collection, wrapped in a chooser. The result arrives under
     * the photo gallery code.
     */
    private void pickPhotoFromGallery() {
        //Select an image
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.select_file_msg)), REQUEST_ACTION_GET_CONTENT);
    }

    /**
     * Video sources are offered only when AppUtils.isContributionAllowed passes; the photo dialog
     * has no such check.
     */
    private void showVideoSourceDialog() {
        if (AppUtils.isContributionAllowed(this, null)) {
            CharSequence[] sources = {getString(R.string.capture_video), getString(R.string.choose_from_library), getString(R.string.cancel_title_case)};
            AlertDialog.Builder sourceDialogBuilder = new AlertDialog.Builder(this);
            sourceDialogBuilder.setTitle(getString(R.string.add_video_msg)).
                    setItems(sources, (dialogInterface, which) -> handleVideoSourceChoice(dialogInterface, which));
            sourceDialogBuilder.show();
        }
    }

    /**
     * Same permission-then-action pattern as handlePhotoSourceChoice, using the video request
     * codes.
     */
    private void handleVideoSourceChoice(DialogInterface dialog, int which) {
        switch (which) {
            case 0: //Take a video
                if (AppUtils.isRuntimePermissionRequired() && !AppUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
                    if (AppUtils.isRuntimePermissionRequired() && !AppUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_FOR_VIDEO);
                    }
                } else {
                    launchVideoCamera();
                }
                break;
            case 1: //Choose a file
                if (AppUtils.isRuntimePermissionRequired() && (!AppUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    if (AppUtils.isRuntimePermissionRequired() && (!AppUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_FOR_VIDEO);
                    }
                } else {
                    pickVideoFromGallery();
                }
                break;
            case 2: //Cancel
                dialog.dismiss();
                break;
        }
    }

    /**
     * Creates a temporary .mp4 in the cache, exposes it through the package name plus .provider
     * FileProvider authority, and asks the camera to write there with write permission granted.
     * videoUri and videoFilePath are set only when that uri exists. Otherwise the camera starts
     * without an output, and onActivityResult takes the uri from the result if videoUri is still
     * null.
     */
    private void launchVideoCamera() {
        File videoFile = null;
        Uri videoFileUri = null;
        try {
            videoFile = createVideoTempFile();
            videoFileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()
                    + ".provider", videoFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (videoFileUri != null) {
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoFileUri);
            videoUri = videoFileUri;
            videoFilePath = videoFile.getAbsolutePath();
        }
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    private void pickVideoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.select_file_msg)), REQUEST_ACTION_GET_CONTENT_FOR_VIDEO);
    }

    /**
     * Switches the visible tab and resets both tabs' add and upload controls, dropping any pending
     * media. Without a network it does nothing at all, so the tab, the flags and the controls stay
     * as they were.
     */
    private void showMediaTab(boolean shouldAddPhoto) {
        if (AppUtils.isNetworkAvailable(RecipePhotoVideoActivity.this, true)) {
            currentMediaType = shouldAddPhoto ? 0 : 1;
            hasPendingMedia = false;
            setTabTextColor(binding.photoTitle, shouldAddPhoto);
            setTabTextColor(binding.videoTitle, !shouldAddPhoto);
            binding.photoTitleSelector.setVisibility(shouldAddPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.videoTitleSelector.setVisibility(!shouldAddPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.photoLayout.setVisibility(shouldAddPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.videoLayout.setVisibility(!shouldAddPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.uploadPhoto.setEnabled(false);
            binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
            binding.uploadVideo.setEnabled(false);
            binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
            binding.addPhotoIcon.setImageResource(R.drawable.photo_video_share);
            binding.addPhotoText.setText(R.string.add_photo_msg);
            binding.addVideoIcon.setImageResource(R.drawable.photo_video_share);
            binding.addVideoText.setText(R.string.add_video_msg);

            // Lists are fetched once per tab. The flags are set when the list is built, and later
            // switches reuse the in-memory list.
            if (shouldAddPhoto && photosLoaded) {
                refreshMediaGrid(photoItems, shouldAddPhoto);
            } else if (!shouldAddPhoto && videosLoaded) {
                refreshMediaGrid(videoItems, shouldAddPhoto);
            } else {
                new LoadTermMediaTask(termId, shouldAddPhoto).execute();
            }
        }
    }

    private void setTabTextColor(TextView label, boolean active) {
        label.setTextColor(ContextCompat.getColor(this, active ? R.color.text_color_black_white :
                R.color.text_color_darkGrey_lightGrey));
    }

    /**
     * Reads only the image bounds first, then decodes with inSampleSize set to the smaller of the
     * width and height ratios against the icon size, and shows a 100x100 copy. For example, a
     * 2000x1000 image in a 200x200 icon gives min(10, 5) = 5. If the icon has no size yet, the
     * scale stays 1. Afterwards it marks media pending and enables upload, whether or not the file
     * exists.
     */
    private void showPhotoPreview(String mediaPath) {
        int viewWidth = binding.addPhotoIcon.getWidth();
        int viewHeight = binding.addPhotoIcon.getHeight();
        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        sizeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaPath, sizeOptions);
        int imageWidth = sizeOptions.outWidth;
        int imageHeight = sizeOptions.outHeight;
        int scale = 1;
        if (viewWidth > 0 && viewHeight > 0) {
            scale = Math.min(imageWidth / viewWidth, imageHeight / viewHeight);
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = scale;
        decodeOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mediaPath, decodeOptions);
        File imgFile = new  File(mediaPath);
        if (imgFile.exists()) {
            try {
                binding.addPhotoIcon.destroyDrawingCache();
                binding.addPhotoIcon.setImageResource(0);
                binding.addPhotoIcon.setImageBitmap(scaleBitmap(bitmap, 100, 100));
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        hasPendingMedia = true;
        binding.uploadPhoto.setEnabled(true);
        binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_selected));
        binding.addPhotoText.setEnabled(true);
        binding.addPhotoIcon.setEnabled(true);
        binding.addPhotoLayout.setEnabled(true);
        binding.addPhotoText.setText(R.string.added_photo_msg);
        AnalyticsTracker.getInstance(this).trackEvent("user_contribution", "Media Contribution", "Photo Added");
    }

    /**
     * Checks the field videoFilePath, not the parameter of the same name, and changes nothing
     * while that field is null. Otherwise it enables upload and shows a thumbnail when AppUtils
     * can make one.
     */
    private void showVideoPreview(Uri videoUri, String videoFilePath) {
        if (this.videoFilePath != null) {
            hasPendingMedia = true;
            binding.uploadVideo.setEnabled(true);
            binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_selected));
            binding.addVideoText.setEnabled(true);
            binding.addVideoIcon.setEnabled(true);
            binding.addVideoLayout.setEnabled(true);
            try {
                Bitmap thumbnail = AppUtils.getVideoThumbnail(this, videoUri, videoFilePath);
                if (thumbnail != null) {
                    binding.addVideoIcon.setImageBitmap(thumbnail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.addVideoText.setText(R.string.added_video_msg);
            AnalyticsTracker.getInstance(this).trackEvent("user_contribution", "Media Contribution", "Video Added");
        }
    }

    /**
     * With media pending, leaving waits for the discard prompt, and onDiscardBackPressed goes back
     * only on result 1.
     */
    @Override
    public void onBackPressed() {
        if (hasPendingMedia) {
            boolean isMediaVideo = currentMediaType != 0;
            confirmDiscardMedia(isMediaVideo, this::onDiscardBackPressed);
        } else {
            super.onBackPressed();
        }
    }

    private void onDiscardBackPressed(int result) {
        if (result == 1) {
            super.onBackPressed();
        }
    }

    /**
     * The message depends on the kind of media. The OK button goes through confirmDialogOk and the
     * cancel button through onDiscardConfirmed.
     */
    private void confirmDiscardMedia(boolean isMediaVideo,
                                     final ConfirmCallback callbackListener) {
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(this);
        confirmDialogBuilder.setMessage(isMediaVideo ?
                        R.string.video_ready_for_upload_warning_msg : R.string.photo_ready_for_upload_warning_msg)
                .setPositiveButton(R.string.ok_title_case,
                        (dialog, which) -> confirmDialogOk(callbackListener, dialog, which))
                .setNegativeButton(R.string.cancel_button_alert_text,
                        (dialog, which) -> onDiscardConfirmed(callbackListener, isMediaVideo, dialog, which))
                .show();
    }

    /**
     * Builds the full Review before anything is sent: the user's earlier video maps joined with
     * #@@#, then the new record, numbered by the same id rule as photos. It clears the pending
     * flag and hands the serialized Review and the input, output and storage paths to the
     * compression service. userVideoItems and the grid change only after the service reports the
     * upload complete.
     */
    private void uploadVideo() {
        if (!videosLoaded) {
            AppUtils.showToast(this, R.string.download_error_msg);
            return;
        }
        binding.uploadVideo.setEnabled(false);
        binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        binding.addVideoText.setEnabled(false);
        binding.addVideoIcon.setEnabled(false);
        binding.addVideoLayout.setEnabled(false);
        long currentTimeStamp = System.currentTimeMillis();
        String mediaFileName = buildMediaFileName(currentTimeStamp, false);
        String targetPhotoPath = FirestoreDataSync.userContributionPath(false) + mediaFileName;
        StringBuilder modelArrayString = new StringBuilder("");
        int nextId = 1;
        if (userVideoItems != null && userVideoItems.size() > 0) {
            try {
                nextId = Integer.parseInt(userVideoItems.get(userVideoItems.size() - 1).get("id").toString()) + 1;
            } catch (Exception numberParseException) {
                numberParseException.printStackTrace();
            }
            for (int i = 0; i < userVideoItems.size(); i++) {
                if (i > 0) {
                    modelArrayString.append("#@@#");
                }
                modelArrayString.append(VoteRecord.serializeMap(userVideoItems.get(i), false));
            }
            modelArrayString.append("#@@#");
        }
        // The device locale from the system resources, stored separately from the app language
        // kept in languageLocale.
        Locale currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        // The three counts start at 0. The device language and the app language are stored with
        // the item.
        VoteRecord mediaItem = new VoteRecord(nextId, mediaFileName, 0, 0, 0, currentTimeStamp,
                currentLocale.getLanguage(), languageLocale);
        String serializedMediaData = VoteRecord.serialize(mediaItem, false);
        modelArrayString.append(serializedMediaData);
        Review video = buildMediaObject(modelArrayString.toString(), currentTimeStamp, false);
        hasPendingMedia = false;
        // Reset here; onCompressionStart sets it while the service compresses.
        uploadInProgress = false;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.video_compressing) + " 0%");
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog during compression opens the wait-or-background prompt. At other
        // times the dialog just closes.
        progressDialog.setOnCancelListener(dialog -> onUploadProgressCancel(progressDialog, dialog));
        Intent videoUploadServiceIntent = new Intent(this, CompressAndUploadRecipeVideoService.class);
        videoUploadServiceIntent.putExtra("mediaDataObject", new Gson().toJson(video));
        videoUploadServiceIntent.putExtra("videoInputPath", videoFilePath);
        videoUploadServiceIntent.putExtra("videoOutputPath", outputVideoPath);
        videoUploadServiceIntent.putExtra("storagePhotoPath", targetPhotoPath);
        CompressAndUploadRecipeVideoService.startUpload(this, videoUploadServiceIntent, new VideoCompressionCallback() {
            @Override
            public void onUploadComplete() {
                // Only now does the new map join userVideoItems and the row appear. If the screen
                // has already finished, nothing local changes.
                System.out.println("Recipe video onUploadComplete");
                hasPendingMedia = false;
                if (hostActivity != null) {
                    if (userVideoItems == null) {
                        userVideoItems = new ArrayList<>();
                    }
                    Map<String, Object> modelMap = VoteRecord.toMap(mediaItem, false);
                    userVideoItems.add(modelMap);
                    addUploadedMedia(video, serializedMediaData, false);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    AnalyticsTracker.getInstance(hostActivity).trackEvent("user_contribution", "Media Contribution", "Video Uploaded");
                    prefs.edit().putBoolean("sp_guest_login_show", true).apply();
                }
            }

            @Override
            public void onCompressionProgress(float progress) {
                if (progressDialog != null && hostActivity != null) {
                    progressDialog.setMessage(getString(R.string.video_compressing) + " " + Math.round(progress) + "%");
                }
            }

            @Override
            public void onCompressionFail(Exception e) {
                // A compression failure restores the pending media and the add controls but leaves
                // the upload button disabled. The progress dialog closes even if the screen has
                // finished.
                System.out.println("Recipe video onCompressionFail:" + e);
                uploadInProgress = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (hostActivity != null) {
                    hasPendingMedia = true;
                    binding.addVideoText.setEnabled(true);
                    binding.addVideoIcon.setEnabled(true);
                    binding.addVideoLayout.setEnabled(true);
                    AppUtils.showToast(hostActivity, R.string.video_upload_failed);
                }
            }

            @Override
            public void onCompressionStart() {
                // The progress dialog is first shown here, posted to the main thread.
                System.out.println("Recipe video onCompressionStart");
                uploadInProgress = true;
                if (hostActivity != null && progressDialog != null) {
                    runOnUiThread(() -> showProgressIfNotNull(progressDialog, null, 0));
                }
            }

            @Override
            public void onCompressionComplete() {
                System.out.println("Recipe video onCompressionComplete");
                uploadInProgress = false;
                if (hostActivity != null) {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }

            @Override
            public void onUploadFail(Exception e) {
                // Unlike a compression failure, this re-enables the upload button too, so the same
                // prepared video can be sent again. hasPendingMedia stays false.
                System.out.println("Recipe video onUploadFail:" + e);
                if (hostActivity != null) {
                    binding.uploadVideo.setEnabled(true);
                    binding.uploadVideo.setTextColor(ContextCompat.getColor(hostActivity, R.color.upload_text_selected));
                    binding.addVideoText.setEnabled(true);
                    binding.addVideoIcon.setEnabled(true);
                    binding.addVideoLayout.setEnabled(true);
                    AppUtils.showToast(hostActivity, R.string.video_upload_failed);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }

            @Override
            public void onUploadProgress(int percentage) {
                if (progressDialog != null && hostActivity != null) {
                    progressDialog.setMessage(getString(R.string.uploading_video) + " " + Math.round(percentage) + "%");
                }
            }
        });
    }

    /**
     * The wait prompt cannot be cancelled, so only its two buttons close it. Wait reopens the
     * progress dialog, and the other button leaves the upload to the service.
     */
    private void onUploadProgressCancel(ProgressDialog progressDialog, DialogInterface dialog) {
        if (uploadInProgress) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.video_upload_in_progress_msg)
                    .setPositiveButton(R.string.upload_wait, (dialog1, which) -> showProgressIfNotNull(progressDialog, dialog1, which))
                    .setNegativeButton(R.string.upload_background, (dialog12, which) -> onBackgroundUploadChosen(progressDialog, dialog12, which));
            builder.setCancelable(false);
            waitDialog = builder.create();
            waitDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Drops every row, from both lists, whose userId or baseUserId equals either key, ignoring
     * case, and marks that a report happened for finish. Only the given tab is redrawn; the other
     * tab shows its filtered list the next time it is shown. The old lists are cleared before
     * being replaced, so an adapter still holding one sees it empty until it is redrawn.
     */
    public void removeMediaByKey(String entityKey, String reviewKey, boolean shouldAddPhoto) {
        if (photoItems != null) {
            ArrayList<Review> filteredPhotos = new ArrayList<>();
            for (int i = 0; i < photoItems.size(); i++) {
                if (!(reviewKey.equalsIgnoreCase(photoItems.get(i).getUserId())
                        || reviewKey.equalsIgnoreCase(photoItems.get(i).getBaseUserId())
                        || entityKey.equalsIgnoreCase(photoItems.get(i).getUserId())
                        || entityKey.equalsIgnoreCase(photoItems.get(i).getBaseUserId()))) {
                    filteredPhotos.add(photoItems.get(i));
                }
            }
            photoItems.clear();
            photoItems = filteredPhotos;
        }
        if (videoItems != null) {
            ArrayList<Review> filteredVideos = new ArrayList<>();
            for (int i = 0; i < videoItems.size(); i++) {
                if (!(reviewKey.equalsIgnoreCase(videoItems.get(i).getUserId())
                        || reviewKey.equalsIgnoreCase(videoItems.get(i).getBaseUserId())
                        || entityKey.equalsIgnoreCase(videoItems.get(i).getUserId())
                        || entityKey.equalsIgnoreCase(videoItems.get(i).getBaseUserId()))) {
                    filteredVideos.add(videoItems.get(i));
                }
            }
            videoItems.clear();
            videoItems = filteredVideos;
        }
        reviewReported = true;
        refreshMediaGrid(shouldAddPhoto ? photoItems : videoItems, shouldAddPhoto);

    }

    /**
     * Removes one row by its grid position. The position matches the list index because
     * refreshMediaGrid sorted this same list before building the adapter. An out-of-range position
     * is ignored.
     */
    public void removeMediaItem(boolean shouldAddPhoto, int adapterPosition) {
        if (shouldAddPhoto) {
            if (photoItems != null && (photoItems.size() > adapterPosition)) {
                photoItems.remove(adapterPosition);
            }
        } else {
            if (videoItems != null && (videoItems.size() > adapterPosition)) {
                videoItems.remove(adapterPosition);
            }
        }
        refreshMediaGrid(shouldAddPhoto ? photoItems : videoItems, shouldAddPhoto);
    }

    /**
     * Updates relationValue on one row without redrawing; a bad position is logged and ignored.
     */
    public void updateMediaVoteStatus(boolean shouldAddPhoto, int position, int status) {
        if (shouldAddPhoto) {
            if (photoItems != null) {
                try {
                    photoItems.get(position).setRelationValue(status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (videoItems != null) {
                try {
                    videoItems.get(position).setRelationValue(status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first uri stored for a key wins, and later calls with the same key are ignored.
     */
    public void cachePhotoUri(String key, Uri uri) {
        if (!photoUris.containsKey(key)) {
            photoUris.put(key, uri);
        }
    }

    public void cacheVideoUri(String key, Uri uri) {
        if (!videoUris.containsKey(key)) {
            videoUris.put(key, uri);
        }
    }

    /**
     * Returns null for a key that was never cached.
     */
    public Uri getPhotoUri(String key) {
        try {
            if (!photoUris.containsKey(key)) {
                return null;
            }
            return photoUris.get(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Uri getVideoUri(String key) {
        try {
            if (!videoUris.containsKey(key)) {
                return null;
            }
            return videoUris.get(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves a media uri to a file path through the DATA column, reading the first row. The
     * activity manages the cursor, and this method assumes the query returns at least one row.
     */
    public String getPathFromUri(Uri contentUri, Activity mActivity) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = mActivity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);

        return res;
    }

    /**
     * Dispatches on the request code. Photo results clear the pending flag, and showPhotoPreview
     * sets it again once the file is ready. Video results mark media pending straight away and
     * create a new output file for compression. Choosing one kind blanks the other kind's path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                hasPendingMedia = false;
                outputVideoPath = "";
                try {
                    File imageFile = createCameraImageFile();
                    selectedMediaPath = imageFile.getAbsolutePath();
                    if ((intent != null) && (intent.getExtras() != null)) {
                        // The camera returns only its small bitmap in the data extra. That bitmap
                        // is written into a new cache file, which is then previewed and scanned.
                        bitmapToUse = (Bitmap) intent.getExtras().get("data");
                    }
                    saveCompressedJpeg(selectedMediaPath);
                    showPhotoPreview(selectedMediaPath);
                    scanMediaFile(selectedMediaPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
            if (resultCode == RESULT_OK) {
                hasPendingMedia = true;
                selectedMediaPath = "";
                try {
                    outputVideoPath = createVideoTempFile().getAbsolutePath();
                    // The result's own uri and its resolved path are used only when no output uri
                    // was prepared before the capture.
                    if (videoUri == null) {
                        videoUri = intent.getData();
                        videoFilePath = UriPathUtils.getPath(this, intent.getData());
                    }
                    showVideoPreview(videoUri, videoFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_ACTION_GET_CONTENT) {
            if (resultCode == Activity.RESULT_OK) {
                hasPendingMedia = false;
                outputVideoPath = "";
                try {
                    bitmapToUse = null;
                    Uri selectedUri = intent.getData();
                    if (selectedUri.getScheme().equalsIgnoreCase("content")) {
                        // Uris with that prefix are copied by DownloadUriImageTask, which
                        // compresses the copy and shows the preview when done. Other content uris
                        // are resolved to a path and copied here on the main thread.
                        if (intent.getDataString().startsWith("content://com.google.android")) {
                            new DownloadUriImageTask(selectedUri).execute();
                        } else {
                            selectedMediaPath = getPathFromUri(selectedUri, this);
                            if (selectedMediaPath != null) {
                                if (!selectedMediaPath.equalsIgnoreCase("")) {
                                    // The picked original stays; its copy in the cache is shrunk.
                                    selectedMediaPath = copyUriToCacheFile(Uri.fromFile(new File(selectedMediaPath)));
                                    saveCompressedJpeg(selectedMediaPath);
                                }
                            }
                            showPhotoPreview(selectedMediaPath);
                        }
                    } else if (selectedUri.getScheme().equalsIgnoreCase("file")) {
                        selectedMediaPath = intent.getDataString().replace("file://", "");
                        if (selectedMediaPath != null) {
                            if (!selectedMediaPath.equalsIgnoreCase("")) {
                                selectedMediaPath = copyUriToCacheFile(selectedUri);
                                saveCompressedJpeg(selectedMediaPath);
                            }
                        }
                        showPhotoPreview(selectedMediaPath);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_ACTION_GET_CONTENT_FOR_VIDEO) {
            if (resultCode == RESULT_OK) {
                hasPendingMedia = true;
                selectedMediaPath = "";
                try {
                    // A picked video keeps its original file as the service input; only the
                    // compressed output goes to a new temporary file.
                    outputVideoPath = createVideoTempFile().getAbsolutePath();
                    videoUri = intent.getData();
                    videoFilePath = UriPathUtils.getPath(this, intent.getData());
                    showVideoPreview(videoUri, videoFilePath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the row at the position and the map with the same mediaTimestamp from the user's own
     * array, so the next upload no longer saves that item. Any failure, such as userPhotoItems
     * being null, leaves both lists unchanged before the redraw.
     */
    public void removeMediaAt(boolean isPhoto, int position) {
        if (isPhoto) {
            if (photoItems != null && (photoItems.size() > position)) {
                try {
                    long timeStamp = Long.parseLong(VoteRecord.parseMap(photoItems.get(position).getUserPhoto()).get("mediaTimestamp").toString());
                    for (int i = 0; i < userPhotoItems.size(); i++) {
                        if (timeStamp == Long.parseLong(userPhotoItems.get(i).get("mediaTimestamp").toString())) {
                            userPhotoItems.remove(i);
                            break;
                        }
                    }
                    photoItems.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            refreshMediaGrid(photoItems, isPhoto);
        } else {
            if (videoItems != null && (videoItems.size() > position)) {
                try {
                    long timeStamp = Long.parseLong(VoteRecord.parseMap(videoItems.get(position).getUserVideo()).get("mediaTimestamp").toString());
                    for (int i = 0; i < userVideoItems.size(); i++) {
                        if (timeStamp == Long.parseLong(userVideoItems.get(i).get("mediaTimestamp").toString())) {
                            userVideoItems.remove(i);
                            break;
                        }
                    }
                    videoItems.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            refreshMediaGrid(videoItems, isPhoto);
        }
    }

    /**
     * Puts the report flag into an OK result every time the screen closes, including back presses
     * and the session exit in onCreate. After super.finish it drops the bitmap and clears
     * hostActivity, so later upload callbacks stop updating views.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("is_review_reported", reviewReported);
        setResult(RESULT_OK, returnIntent);
        super.finish();
        bitmapToUse = null;
        hostActivity = null;
    }
}
