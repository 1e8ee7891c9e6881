/*
 * Binds a grid of user-contributed photos or videos for one recipe. Each card shows the
 * contributor, a thumbnail, its time, the language for videos, the vote counts, and either a
 * delete or a report control. Each item's photo or video data is parsed from its Review into a map
 * with keys such as url, mediaTimestamp, appLang, upVote and downVote. The single mode flag set at
 * construction decides which Review field is read and written throughout. Media first uses a URI
 * the host RecipePhotoVideoActivity has cached, otherwise asks Firebase Storage for a download
 * URL. Votes, reports and deletes go through FirestoreDataSync, then update the item list, the
 * host activity and the local RecipeStore.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import callbacks.ActionCallback;
import callbacks.EmailLinkCallback;
import app.callbacks.VoteCountCallback;
import app.data.RecipeStore;
import app.model.Review;
import app.model.UserLikeReport;
import app.model.UserStatus;
import app.model.VoteRecord;
import app.res.DrawableUtils;

import cc.seltavik.com.chefchili.activity.FullScreenViewUriActivity;
import cc.seltavik.com.chefchili.activity.RecipePhotoVideoActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.seltavik.cc.vitaminK.R;
import com.google.firebase.storage.FirebaseStorage;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The context must be an Activity. The storage listeners, getItemLayoutParams and the user report
 * flow all cast it. Several results are also handed back to it when it is a
 * RecipePhotoVideoActivity: it caches URIs, removes items and updates vote status.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    /**
     * This class is derived from RecyclerView's Adapter class
     */

    private final int cardWidth;
    /**
     * One Firebase Storage handle is shared by every download-URL lookup and by deleteStorageFile.
     */
    private final FirebaseStorage storage;
    /**
     * Built once from AppUtils.getDatePattern(true) with the default locale. It formats each
     * card's mediaTimestamp in onBindViewHolder.
     */
    private final SimpleDateFormat timeFormat;
    /**
     * This is the caller's list itself, not a copy. Vote and status changes made here through the
     * Review setters are visible to whoever passed it in, and RemoveMediaTask walks this same
     * list.
     */
    final ArrayList<Review> items;// here items are photos or videos
    final Context context;
    /**
     * A prefix joined directly to each item's url to form the storage path. It is used both for
     * download lookups and for deleting the file.
     */
    final String storageBase;
    /**
     * Read once at construction. It is compared case-insensitively with each item's user id to
     * choose delete versus report controls, and to pick the user's own entries in RemoveMediaTask.
     */
    private final String currentUserId;
    /**
     * True for a photo grid and false for videos. It selects the userPhoto or userVideo field, the
     * message strings, the storage prefix and the media key sent on delete.
     */
    final boolean photoMode;

    /**
     * Created lazily on the first bind and then reused for every card, because each card gets the
     * same height.
     */
    private TableRow.LayoutParams itemLayoutParams;

    /**
     * width is the card width. getItemLayoutParams later turns it into a card height through
     * AppUtils.getGridItemSize.
     */
    public MediaAdapter(Context context, ArrayList<Review> items, boolean isPhotosGrid, int width) {
        this.context = context;
        this.items = items;
        cardWidth = width;
        photoMode = isPhotosGrid;
        storage = FirebaseStorage.getInstance();
        currentUserId = FirestoreDataSync.currentUserId();
        storageBase = FirestoreDataSync.userContributionPath(photoMode);
        timeFormat = new SimpleDateFormat(AppUtils.getDatePattern(true));
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself when it lays
        // out the holder.
        View photoItem = LayoutInflater.from(context).inflate(R.layout.one_item_recipe_photo_video, parent, false);
        return new MediaViewHolder(photoItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaViewHolder holder, int position) {
        String url;
        Map<String, Object> item;
        int serverLang;

        /*Showing user name in caption area*/
        if (items.get(position).getIsAnonymous() == 1) {
            // An isAnonymous value of 1 hides the real name behind the guest label. Any other
            // value shows getUserName().
            holder.userName.setText(context.getString(R.string.sign_in_guest_text));
        } else {
            holder.userName.setText(items.get(position).getUserName());
        }

        /*Showing user profile image*/
        url = items.get(position).getUserImageUrl();
        // A null, empty or whitespace-only avatar URL shows the default avatar directly, without
        // starting a network load.
        if (url == null || url.trim().equalsIgnoreCase("")) {
            holder.userImage.setImageResource(R.drawable.user_default);
        } else {
            AppUtils.loadImageUrl(context, url, holder.userImage, R.drawable.user_default, false);
        }
        // The map is parsed fresh on every bind. The delete and options listeners below capture
        // this instance, so they act on the data as it stood at bind time.
        item = VoteRecord.parseMap(photoMode ? items.get(position).getUserPhoto() : items.get(position).getUserVideo());
        /*Showing photo or video*/
        if (photoMode) {
            holder.videoPlay.setVisibility(View.GONE);
            // The url entry is a storage-relative file name. loadPhoto and loadVideo join it to
            // storageBase, and it doubles as the tag that identifies the current load.
            loadPhoto(holder.image, item.get("url").toString(), holder.progressBar);
        } else {// Here we show video thumbnail
            loadVideo(holder.image, item.get("url").toString(), holder.progressBar, holder.videoPlay);
        }

        /*Showing formatted time*/
        url = item.get("mediaTimestamp").toString();
        if (url == null || url.equalsIgnoreCase("")) {
            holder.mediaTime.setVisibility(View.GONE);
        } else {
            try {
                Timestamp time = new Timestamp(Long.parseLong(url));
                holder.mediaTime.setText(timeFormat.format(time));
                holder.mediaTime.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.mediaTime.setVisibility(View.GONE);
            }
        }

        /*Showing language information only for video*/
        if (photoMode) {
            holder.mediaLang.setVisibility(View.GONE);
        } else {
            // Only videos carry a language label. A blank appLang hides the label rather than
            // showing empty text.
            if (AppUtils.isNotEmpty(item.get("appLang").toString()))
            {
                holder.mediaLang.setText(item.get("appLang").toString());
                holder.mediaLang.setVisibility(View.VISIBLE);
            }else
            {
                holder.mediaLang.setVisibility(View.GONE);
            }
        }

        /*Showing delete button*/
        if (currentUserId.equalsIgnoreCase(items.get(position).getUserId())) {
            holder.deleteItem.setVisibility(View.VISIBLE);
            holder.optionItem.setVisibility(View.GONE);
        } else {
            holder.deleteItem.setVisibility(View.GONE);
            holder.optionItem.setVisibility(View.VISIBLE);
        }
        holder.deleteItem.setOnClickListener(v -> onDeleteClick(position, item, v));

        /*Showing upvotes*/
        try {
            // A missing upVote key, or a value stored as anything but Integer, throws during the
            // cast or unboxing and falls back to "0". Zero and negative counts also show "0",
            // while 1500 goes through AppUtils.formatCount.
            serverLang = (Integer) item.get("upVote");
            holder.upVoteCount.setText(serverLang > 0 ? AppUtils.formatCount(serverLang) : "0");
        } catch (Exception e) {
            e.printStackTrace();
            holder.upVoteCount.setText("0");
        }

        /*Showing downvotes*/
        try {
            // The same reused variable and the same fallback rules apply to the down count.
            serverLang = (Integer) item.get("downVote");
            holder.downVoteCount.setText(serverLang > 0 ? AppUtils.formatCount(serverLang) : "0");
        } catch (Exception e) {
            e.printStackTrace();
            holder.downVoteCount.setText("0");
        }

        // relationValue is the current user's vote on this item: 1 for up, -1 for down, 0 for
        // none.
        updateVoteIcons(holder, items.get(position).getRelationValue());

        // The listeners are rebound on every bind so they capture this holder and position rather
        // than those of an earlier item.
        holder.upVoteIcon.setOnClickListener(v -> onUpVoteClick(holder, position, v));
        holder.downVoteIcon.setOnClickListener(v -> onDownVoteClick(holder, position,v));
        holder.optionItem.setOnClickListener(v -> showOptionsMenu(position, item, v));
        // Every card shares the single cached LayoutParams instance, with width MATCH_PARENT and
        // the computed height.
        holder.photoCard.setLayoutParams(getItemLayoutParams());
    }

    /**
     * The first entry of menu_report_option is retitled for photo or video. setForceShowIcon only
     * exists from API 29, so older devices show the menu without icons.
     */
    private void showOptionsMenu(int position, Map<String, Object> item, View anchor) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(context, anchor);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_report_option, popup.getMenu());
        popup.getMenu().getItem(0).setTitle(photoMode ? R.string.report_user_photo : R.string.report_user_video);
        popup.getMenu().getItem(0).setIcon(R.drawable.icn_report_media_icon);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) popup.setForceShowIcon(true);
        //adding click listener
        popup.setOnMenuItemClickListener(new MediaMenuListener(position, item));
        //displaying the popup
        popup.show();
    }

    /**
     * Nothing starts unless AppUtils.isNetworkAvailable passes. On success, a local report record
     * with status 1 is saved and the host removes the item before the dialog closes. On failure,
     * the item stays and only a toast is shown. The progress dialog is dismissed on both paths.
     */
    private void reportItem(boolean isPhoto, int position, Map<String, Object> item) {
        if (AppUtils.isNetworkAvailable(context, true)) {
            ProgressDialog pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.report_progress));
            pd.show();
            FirestoreDataSync.reportMedia(items.get(position), isPhoto, item, new EmailLinkCallback() {
                @Override
                public void onSuccess() {
                    saveReport(items.get(position), 1);
                    if (context instanceof RecipePhotoVideoActivity) {
                        ((RecipePhotoVideoActivity) context).removeMediaItem(isPhoto, position);
                    }
                    AppUtils.showToast(context, R.string.report_item_success);
                    pd.dismiss();
                }

                @Override
                public void onFailure(Exception e) {
                    AppUtils.showToast(context, R.string.report_fail);
                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Only shows a confirmation. The actual report is sent from onReportUserConfirmed when OK is
     * pressed.
     */
    private void reportUser(int position) {
        if (AppUtils.isNetworkAvailable(context, true)) {
            new androidx.appcompat.app.AlertDialog.Builder(context).setMessage(R.string.report_user_message).setPositiveButton(R.string.ok_title_case, (di, i) -> onReportUserConfirmed(position, di, i)).setNegativeButton(R.string.cancel_title_case, (di, i) -> onReportCancelClick(di, i)).show();
        }
    }

    /**
     * The tag is set and the play button hidden before anything else. This way a recycled view
     * neither accepts an older result nor offers a play button for the previous video. A blank key
     * returns at that point.
     */
    private void loadVideo(ImageView imgMedia, String thumbUrl, ProgressBar progressBar, ImageView imgVideoPlayButton) {
        Uri contentUri;
        RequestBuilder<Drawable> loader;
        // The key the view shows now; a download URL that arrives after the view was bound again
        // is dropped.
        imgMedia.setTag(thumbUrl);
        imgVideoPlayButton.setVisibility(View.GONE);
        if (thumbUrl == null || thumbUrl.trim().equalsIgnoreCase("")) {
            return;
        }
        contentUri = null;
        // A URI cached by the host from an earlier successful lookup lets a rebind skip the
        // storage round trip entirely.
        if (context instanceof RecipePhotoVideoActivity) {
            contentUri = ((RecipePhotoVideoActivity) context).getVideoUri(thumbUrl);
        }
        if (contentUri != null) {
            progressBar.setVisibility(View.GONE);
            imgVideoPlayButton.setVisibility(View.VISIBLE);
            loader = Glide.with(context).load(contentUri).centerCrop();
            loader.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.default_image)
                    .into(imgMedia);
            setVideoClick(imgVideoPlayButton, contentUri);
            return;
        }
        // The view is cleared to transparent so the previous item's thumbnail is not shown while
        // the download URL is fetched.
        imgMedia.setImageResource(android.R.color.transparent);
        com.google.firebase.storage.StorageReference ref = storage.getReference().child(storageBase + thumbUrl);
        progressBar.setVisibility(View.VISIBLE);
        /*Getting video url for specific video thumbnail url from storage*/
        ref.getDownloadUrl().addOnSuccessListener(
                (Activity) context,
                uri -> onVideoUrlLoaded(progressBar, imgVideoPlayButton, imgMedia, thumbUrl, uri)).addOnFailureListener(
                (Activity) context,
                exception -> onVideoUrlFailed(progressBar, imgMedia, thumbUrl, exception));
    }

    /**
     * Mirrors loadVideo for photos. A blank key shows the default image and disables the view so
     * tapping it opens nothing.
     */
    private void loadPhoto(ImageView imgMedia, String thumbUrl, ProgressBar progressBar) {
        RequestBuilder<Drawable> loader;
        Uri contentUri;
        // The key the view shows now; a download URL that arrives after the view was bound again
        // is dropped.
        imgMedia.setTag(thumbUrl);
        if (thumbUrl == null || thumbUrl.trim().equalsIgnoreCase("")) {
            imgMedia.setImageResource(R.drawable.default_image);
            imgMedia.setEnabled(false);
            return;
        }
        // A view recycled from a placeholder or a failed photo opens full screen again.
        imgMedia.setEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
        imgMedia.setImageResource(android.R.color.transparent);;
        // Any exception while starting the load leaves the default image and disables the view.
        // This includes the Activity casts failing when the context is not an Activity.
        try {
            contentUri= null;
            if(context instanceof RecipePhotoVideoActivity)
            {
                contentUri = ((RecipePhotoVideoActivity) context).getPhotoUri(thumbUrl);
            }

            if(contentUri!=null)
            {
                loader = Glide.with(context)
                        .load(contentUri)
                        .centerCrop();
                loader.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.default_image)
                        .into(imgMedia);
                // With a cached URI the click target is set immediately and the spinner hidden.
                // Glide then shows its error image if that URI no longer loads.
                setImageClick(imgMedia, contentUri);
                progressBar.setVisibility(View.GONE);
                return;
            }

            com.google.firebase.storage.StorageReference ref = storage.getReference().child(storageBase + thumbUrl);
            /*Getting download url for the photo from storage*/
            ref.getDownloadUrl().addOnSuccessListener(
                    (Activity) context,
                    uri -> onPhotoLoaded(progressBar, imgMedia,thumbUrl, uri)).addOnFailureListener(
                    (Activity) context,
                    exception -> onPhotoLoadFailed(progressBar, imgMedia, thumbUrl, exception));

        } catch (Exception e) {
            e.printStackTrace();
            imgMedia.setImageResource(R.drawable.default_image);
            imgMedia.setEnabled(false);
        }
    }

    /**
     * A tag that no longer equals key means the holder was rebound meanwhile. For example, the
     * view was bound to "a.jpg" and then rebound to "b.jpg"; a late failure for "a.jpg" sees tag
     * "b.jpg" and changes nothing.
     */
    private void onPhotoLoadFailed(ProgressBar progressBar, ImageView imgMedia, String key, Exception exception) {
        if (context == null || !photoMode || !key.equals(imgMedia.getTag())) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        System.out.println("Image failed:" + exception);
        imgMedia.setImageResource(R.drawable.default_image);
        imgMedia.setEnabled(false);
    }

    /**
     * After the tag check, the photo is loaded and made clickable. The URI is also cached in the
     * host, so the next bind of this key takes the fast path in loadPhoto.
     */
    private void onPhotoLoaded(ProgressBar progressBar, ImageView imgMedia, String key, Uri uri) {
        if (context == null || !photoMode || !key.equals(imgMedia.getTag())) {
            return;
        }

        try{
            progressBar.setVisibility(View.GONE);
            Glide.with(context).load(uri).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.default_image)
                    .into(imgMedia);
            setImageClick(imgMedia, uri);
            if (context instanceof RecipePhotoVideoActivity) {
                ((RecipePhotoVideoActivity) context).cachePhotoUri(key, uri);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The photo view itself is the click target. It opens the full-screen viewer through
     * onImageClick.
     */
    private void setImageClick(ImageView imgMedia, Uri uri) {
        imgMedia.setOnClickListener(v -> onImageClick(imgMedia, uri, v));
    }

    final void setVideoClick(ImageView imgVideoPlayButton, Uri uri) {
        imgVideoPlayButton.setOnClickListener(v -> playVideo(uri, v));
    }

    private void playVideo(Uri guideUri, View v) {
        if (AppUtils.isNetworkAvailable(context, true)) {
            System.out.println("videoPlay uri = [" + guideUri.toString() + "]");
            Intent intent_upload = new Intent(Intent.ACTION_VIEW);
            intent_upload.setDataAndType(guideUri, "video/*");
            context.startActivity(Intent.createChooser(intent_upload, "Play using"));
        }
    }

    /**
     * Glide loads into a CustomTarget instead of straight into the view. This lets the tag be
     * checked again when the drawable arrives, since that load is asynchronous too. The play
     * button, click handler and host cache are only set once the drawable is ready.
     */
    private void onVideoUrlLoaded(ProgressBar progressBar, ImageView imgVideoPlayButton, ImageView imgMedia, String thumbnailKey, Uri uri) {

        try{
            if (context == null || photoMode || !thumbnailKey.equals(imgMedia.getTag())) {
                return;
            }
            Glide.with(context).load(uri).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    if (context == null || photoMode || !thumbnailKey.equals(imgMedia.getTag())) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    imgVideoPlayButton.setVisibility(View.VISIBLE);
                    imgMedia.setImageDrawable(resource);
                    setVideoClick(imgVideoPlayButton, uri);
                    if (context instanceof RecipePhotoVideoActivity) {
                        ((RecipePhotoVideoActivity) context).cacheVideoUri(thumbnailKey, uri);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * After the stale-view check, the spinner is hidden and the default image shown. The play
     * button stays hidden from loadVideo, so nothing can be played.
     */
    private void onVideoUrlFailed(ProgressBar progressBar, ImageView imgMedia, String key, Exception exception) {
        if(context == null || photoMode || !key.equals(imgMedia.getTag())) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        System.out.println("Video url failed:" + exception);
        imgMedia.setImageResource(R.drawable.default_image);
    }

    /**
     * The first argument is the photo view passed in by setImageClick. It is disabled for the 350
     * ms click animation to block repeated taps. onFinish then opens FullScreenViewUriActivity
     * with the URI string under "bk_image_name".
     */
    private void onImageClick(ImageView imgVideoPlayButton, Uri uri, View v) {
        AppUtils.animateClick(v, 350, new ActionCallback() {
            @Override
            public void onStart() {
                imgVideoPlayButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                imgVideoPlayButton.setEnabled(true);
                Bundle b;
                b = new Bundle();
                b.putString("bk_image_name", uri.toString());
                Intent intent = new Intent(context, FullScreenViewUriActivity.class);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
    }

    private void onDeleteClick(int position, Map map, View v) {
        confirmDeleteMedia(position, map);
    }

    private void confirmDeleteMedia(int position, Map map) {
        // The delete only proceeds through onDeleteConfirmed. Cancel just closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(context).setMessage(photoMode ? R.string.photo_delete_msg : R.string.video_delete_msg).setPositiveButton(R.string.ok_title_case, (di, i) -> onDeleteConfirmed(map, position, di, i)).setNegativeButton(R.string.cancel_button_alert_text, (di, i) -> onDeleteCancelClick(di, i)).show();
    }

    /**
     * The parsed mediaTimestamp identifies which entry RemoveMediaTask drops, and the url names
     * the storage file. The file is deleted and the host told to remove the item only after the
     * list update reports success. On failure, both the file and the item stay.
     */
    private void onDeleteConfirmed(Map item, int position, DialogInterface dialog, int which) {
        String deletedItem;
        if (AppUtils.isNetworkAvailable(context, true)) {
            final ProgressDialog pBar = new ProgressDialog(context);
            pBar.setMessage(context.getString(photoMode ? R.string.photo_deleting_msg : R.string.video_deleting_msg));
            pBar.show();
            String message = item.get("mediaTimestamp").toString();
            long time = Long.parseLong(message);
            deletedItem = item.get("url").toString();
            // The task receives the adapter's own list plus the timestamp. The callback is passed
            // on to FirestoreDataSync.updateUserMedia in onPostExecute.
            RemoveMediaTask removeMediaTask = new RemoveMediaTask(items, time, new EmailLinkCallback() {

                @Override
                public void onFailure(Exception e) {
                    if (context != null) {
                        pBar.dismiss();
                        AppUtils.showToast(context,R.string.delete_photo_video_failed_text);
                    }
                }

                @Override
                public void onSuccess() {
                    if (context != null) {
                        pBar.dismiss();
                        deleteStorageFile(storageBase + deletedItem);
                        if (context instanceof RecipePhotoVideoActivity) {
                            ((RecipePhotoVideoActivity) context).removeMediaAt(photoMode, position);
                        }
                    }
                }
            });
            removeMediaTask.execute();
        }
    }

    /**
     * Deletes the given file from cloud storage
     * @param fileName the file location path including its name
     */
    final void deleteStorageFile(String fileName) {
        // Neither listener feeds back into the UI. A failed storage delete is only logged, and the
        // item has already been removed by then.
        storage.getReference().child(fileName).delete()
                .addOnSuccessListener(v -> onStorageDeleted(fileName,v))
                .addOnFailureListener(e -> onStorageDeleteFailed(fileName,e));
    }

    private static void onStorageDeleted(String fileName, Void v) {
        System.out.println("Media deleted from storage: " + fileName);
    }

    private static void onStorageDeleteFailed(String fileName, Exception e) {
        System.out.println("Media not deleted from storage: " + fileName);
    }

    private static void onDeleteCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The height comes from AppUtils.getGridItemSize for cardWidth and is computed only on the
     * first call. The width is MATCH_PARENT of the parent row.
     */
    private TableRow.LayoutParams getItemLayoutParams() {
        if (itemLayoutParams == null) {
            int cardHeight = (int) AppUtils.getGridItemSize((Activity) context, cardWidth);
            itemLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    cardHeight);
        }
        return itemLayoutParams;
    }

    /**
     * Both vote icons are disabled while the click animation runs, so a second tap cannot start a
     * competing vote. The current relationValue is read at onStart. Re-enabling happens in
     * onFinish from AppUtils.animateClick and does not wait for saveVote's reply.
     */
    private void onUpVoteClick(MediaViewHolder holder, int position, View v) {
        if (AppUtils.isNetworkAvailable(context, true)) {
            AppUtils.animateClick(v, new ActionCallback() {
                @Override
                public void onStart() {
                    holder.downVoteIcon.setEnabled(false);
                    holder.upVoteIcon.setEnabled(false);
                    int vote = items.get(position).getRelationValue();
                    updateVote(true, position, holder, vote);
                }

                @Override
                public void onFinish() {
                    holder.downVoteIcon.setEnabled(true);
                    holder.upVoteIcon.setEnabled(true);
                }
            });
        }
    }

    /**
     * Same flow as onUpVoteClick, but passes false so updateVote applies the down-vote
     * transitions.
     */
    private void onDownVoteClick(MediaViewHolder holder, int position, View v) {
        if (AppUtils.isNetworkAvailable(context, true)) {
            AppUtils.animateClick(v, new ActionCallback() {
                @Override
                public void onStart() {
                    holder.downVoteIcon.setEnabled(false);
                    holder.upVoteIcon.setEnabled(false);
                    int vote = items.get(position).getRelationValue();
                    updateVote(false, position, holder, vote);
                }

                @Override
                public void onFinish() {
                    holder.downVoteIcon.setEnabled(true);
                    holder.upVoteIcon.setEnabled(true);
                }
            });
        }
    }

    private static void onReportCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The reported key is baseUserId when it is non-empty, otherwise userId. After the server
     * accepts the report, both ids are marked locally and the host drops their media. The
     * confirmation dialog is dismissed on every path, including when offline.
     */
    private void onReportUserConfirmed(int position, DialogInterface dialog, int which) {
        if (AppUtils.isNetworkAvailable(context, true)) {
            final long currentTime;
            final String userId = items.get(position).getUserId();
            String temp = items.get(position).getBaseUserId();
            final String reportedUser = AppUtils.isNotEmpty(temp) ? temp : userId;
            if (reportedUser != null) {
                currentTime = System.currentTimeMillis();
                ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage(context.getString(R.string.report_progress));
                pd.show();

                FirestoreDataSync.reportUser(reportedUser, userId, currentTime, new EmailLinkCallback() {

                    @Override
                    public void onFailure(Exception e) {
                        AppUtils.showToast(context, R.string.report_fail);
                        pd.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        // The local database write runs on a new single-thread executor, keeping
                        // it off the UI thread.
                        Executors.newSingleThreadExecutor().execute(() -> saveReportLocally(reportedUser, currentTime, userId));
                        AppUtils.showToast(context, R.string.report_user_success);
                        pd.dismiss();
                    }

                    // Stores status 1 with the report time for the reported key. If the entry's
                    // own userId differs, ignoring case, it is stored as well. The removal is then
                    // posted back to the UI thread, because the host updates its views.
                    private void saveReportLocally(String reportedUser, long currentTime, String userId) {
                        UserStatus userStatus;
                        RecipeStore appDatabase = GlobalApplication.getRecipeStore();
                        userStatus = new UserStatus(reportedUser, 1, currentTime);
                        appDatabase.addUserStatus(userStatus);
                        if (userId != null && !userId.equalsIgnoreCase(reportedUser)) {
                            userStatus = new UserStatus(userId, 1, currentTime);//If different, then save again in local db
                            appDatabase.addUserStatus(userStatus);
                        }
                        ((Activity) context).runOnUiThread(() -> openRecipeMedia(reportedUser, userId));
                    }

                    private void openRecipeMedia(String reportedUser, String userId) {
                        if (context instanceof RecipePhotoVideoActivity) {
                            ((RecipePhotoVideoActivity) context).removeMediaByKey(reportedUser, userId, photoMode);
                        }
                    }
                });
            }
        }
        dialog.dismiss();
    }

    /**
     * Maps the current vote and the tapped direction to count deltas and a new status. Up from 0
     * gives +1 up and status 1. Up from 1 gives -1 up and status 0, which undoes the vote. Up from
     * -1 gives +1 up, -1 down and status 1. Down mirrors these. An unrecognised current value
     * sends zero deltas with status 0.
     */
    final void updateVote(boolean isUpVote, int position, @NonNull MediaViewHolder holder, int vote) {
        String entryUser;
        String temp;
        int upVote = 0, downVote = 0;
        final int newVote;
        // Works out the count changes and the new vote status from the current one
        if (isUpVote) {
            switch (vote) {
                case 0:
                    downVote = 0;
                    upVote = 1;
                    newVote = 1;
                    break;
                case 1:
                    downVote = 0;
                    upVote = -1;
                    newVote = 0;
                    break;
                case -1:
                    downVote = -1;
                    upVote = 1;
                    newVote = 1;
                    break;
                default:
                    newVote = 0;
                    break;
            }
        } else {
            switch (vote) {
                case 0:
                    downVote = 1;
                    upVote = 0;
                    newVote = -1;
                    break;
                case 1:
                    downVote = 1;
                    upVote = -1;
                    newVote = -1;
                    break;
                case -1:
                    downVote = -1;
                    upVote = 0;
                    newVote = 0;
                    break;
                default:
                    newVote = 0;
                    break;
            }
        }

        // The vote is keyed by baseUserId when it is non-empty, else by userId. This is the same
        // rule used for likes and reports, so server and local records name the same contributor.
        temp = items.get(position).getBaseUserId();
        entryUser = AppUtils.isNotEmpty(temp) ? temp : items.get(position).getUserId();

        FirestoreDataSync.saveVote(items.get(position).getRecipeId(), entryUser, items.get(position).getMediaTimestamp(), upVote, downVote, newVote, new VoteCountCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            // Nothing changes locally until the server succeeds. The returned counts are shown,
            // and negatives are clamped to 0 before being written into the item's map. The new
            // status is then stored on the item, reflected in the icons, saved locally and passed
            // to the host.
            @Override
            public void onSuccess(int upCount, int downCount) {
                if (context != null) {
                    holder.upVoteCount.setText(upCount > 0 ? AppUtils.formatCount(upCount) : "0");
                    holder.downVoteCount.setText(downCount > 0 ? AppUtils.formatCount(downCount) : "0");
                    updateVoteCounts(position, photoMode, upCount <= 0 ? 0 : upCount, downCount <= 0 ? 0 : downCount);
                    items.get(position).setRelationValue(newVote);
                    updateVoteIcons(holder, newVote);
                    saveLike(items.get(position), newVote);
                    if (context instanceof RecipePhotoVideoActivity) {
                        ((RecipePhotoVideoActivity) context).updateMediaVoteStatus(photoMode, position, newVote);
                    }
                }
            }
        });

    }

    /**
     * Only 1, 0 and -1 are handled. Any other value leaves both icons as they were.
     */
    private void updateVoteIcons(@NonNull MediaViewHolder holder, int newVote) {
        switch (newVote) {
            case 1:
                holder.upVoteIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.icn_thumb_up_selected));
                holder.downVoteIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.icn_thumb_down));
                break;
            case 0:
                holder.upVoteIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.icn_thumb_up));
                holder.downVoteIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.icn_thumb_down));
                break;
            case -1:
                holder.upVoteIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.icn_thumb_up));
                holder.downVoteIcon.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.icn_thumb_down_selected));
                break;
        }
    }

    /**
     * Writes the new vote counts into the item's photo or video data
     */
    private void updateVoteCounts(int position, boolean showDownVote, int upVote, int downVote) {
        Map<String, Object> details;
        if (showDownVote) {
            details = VoteRecord.parseMap(items.get(position).getUserPhoto());
        } else {
            details = VoteRecord.parseMap(items.get(position).getUserVideo());
        }
        details.put("upVote", upVote);
        details.put("downVote", downVote);
        if (showDownVote) {
            items.get(position).setUserPhoto(VoteRecord.serializeMap(details, true));
        } else {
            items.get(position).setUserVideo(VoteRecord.serializeMap(details, false));
        }
    }

    /**
     * Builds a like record from the same user-key rule, the recipe id and the media timestamp. It
     * is written to RecipeStore on a new single-thread executor.
     */
    private void saveLike(Review item, int status) {
        UserLikeReport userLikeReport = new UserLikeReport();
        String temp;
        temp = item.getBaseUserId();
        userLikeReport.setUserId(AppUtils.isNotEmpty(temp) ? temp : item.getUserId());
        userLikeReport.setEntityId(item.getRecipeId());
        userLikeReport.setTimeStamp(item.getMediaTimestamp());
        userLikeReport.setLikeStatus(status);
        Executors.newSingleThreadExecutor().execute(() -> saveLikeToDb(userLikeReport));
    }

    /**
     * Same record shape as saveLike, but sets the report status instead of the like status. Both
     * are stored through the same saveLikeReport call.
     */
    private void saveReport(Review item, int status) {
        UserLikeReport userReport = new UserLikeReport();
        String temp;
        temp = item.getBaseUserId();
        userReport.setUserId(AppUtils.isNotEmpty(temp) ? temp : item.getUserId());
        userReport.setEntityId(item.getRecipeId());
        userReport.setTimeStamp(item.getMediaTimestamp());
        userReport.setReportStatus(status);
        Executors.newSingleThreadExecutor().execute(() -> saveReportToDb(userReport));
    }

    private static void saveLikeToDb(UserLikeReport userLikeReport) {
        RecipeStore appDatabase = GlobalApplication.getRecipeStore();
        appDatabase.saveLikeReport(userLikeReport);
        System.out.println("Like saved in local db");
    }

    private static void saveReportToDb(UserLikeReport userLikeReport) {
        RecipeStore appDatabase = GlobalApplication.getRecipeStore();
        appDatabase.saveLikeReport(userLikeReport);
        System.out.println("Report saved in local db");
    }

    /**
     * Views are looked up once per holder. The up and down badges reuse the child ids badge_image
     * and badge_counter, so those lookups are scoped to each badge panel to tell them apart.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout photoCard;
        private final ImageView image;
        private final TextView userName;
        private final ImageView userImage;
        private final ProgressBar progressBar;
        private final ImageView videoPlay;
        private final ImageView deleteItem;
        private final TextView mediaTime;
        private final TextView mediaLang;
        private final TextView upVoteCount;
        private final TextView downVoteCount;
        final ImageView upVoteIcon;
        final ImageView downVoteIcon;
        private final RelativeLayout optionItem;

        public MediaViewHolder(View productView) {
            super(productView);
            View votePanelUp, votePanelDown;
            photoCard = productView.findViewById(R.id.photo_card);
            image = productView.findViewById(R.id.image);
            userName = productView.findViewById(R.id.user_name);
            userImage = productView.findViewById(R.id.user_image);
            progressBar = productView.findViewById(R.id.progress_bar);
            videoPlay = productView.findViewById(R.id.video_play);
            deleteItem = productView.findViewById(R.id.delete_item);
            mediaTime = productView.findViewById(R.id.media_time);
            mediaLang = productView.findViewById(R.id.media_lang);
            optionItem = productView.findViewById(R.id.rl_option_item);
            votePanelUp = productView.findViewById(R.id.vote_up_badge);
            upVoteIcon = votePanelUp.findViewById(R.id.badge_image);
            upVoteCount = votePanelUp.findViewById(R.id.badge_counter);
            votePanelDown = productView.findViewById(R.id.vote_down_badge);

            downVoteIcon = votePanelDown.findViewById(R.id.badge_image);
            downVoteCount = votePanelDown.findViewById(R.id.badge_counter);
        }
    }

    /**
     * Carries the bind-time position and media map, because the menu callback only receives the
     * tapped MenuItem.
     */
    private class MediaMenuListener implements PopupMenu.OnMenuItemClickListener {
        private final int position;
        private final Map<String, Object> item;

        public MediaMenuListener(int position, Map<String, Object> item) {
            this.position = position;
            this.item = item;
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item parameter shadows the field, so the media map must be reached as this.item.
            switch (item.getItemId()) {
                case R.id.option_report_item:
                    reportItem(photoMode, position, this.item);
                    return true;
                case R.id.option_report_user:
                    reportUser(position);
                    return true;
            }
            // Returning false for any other id leaves the click unhandled by this listener.
            return false;
        }
    }

    /**
     * Rebuilds the current user's media list without the deleted item and stores it
     */
    private class RemoveMediaTask extends AsyncTask<Void, Void, StringBuilder> {
        /**
         * Fields are filled once by the constructor and read by both doInBackground and
         * onPostExecute.
         */
        private ArrayList<Review> items;
        private long timestamp;
        private EmailLinkCallback callback;

        public RemoveMediaTask(ArrayList<Review> items, long timestamp, EmailLinkCallback callback) {
            this.items = items;
            this.timestamp = timestamp;
            this.callback = callback;
        }

        /**
         * Keeps every entry owned by the current user except the one whose mediaTimestamp equals
         * the deleted timestamp. Entries whose timestamp is not numeric are dropped. For example,
         * owned timestamps 10, 20 and 30 with 20 deleted yield the serialized maps for 10 and 30
         * joined by "#@@#".
         */
        @Override
        protected StringBuilder doInBackground(Void... voids) {
            StringBuilder updatedMedia = null;
            ArrayList<Map<String, Object>> media = new ArrayList<>();
            Map<String, Object> item;
            long mediaTimestamp;
            for (Review review : items) {
                if (currentUserId.equalsIgnoreCase(review.getUserId())) {
                    try {
                        item = VoteRecord.parseMap(photoMode ? review.getUserPhoto() : review.getUserVideo());
                        mediaTimestamp = Long.parseLong(item.get("mediaTimestamp").toString());
                        if (mediaTimestamp != timestamp) {
                            media.add(item);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When nothing of the user's remains, the result stays null rather than an empty
            // string. onPostExecute then sends null as the new media value.
            if (media.size() > 0) {
                updatedMedia = new StringBuilder("");
                for (int i = 0; i < media.size(); i++) {
                    if (i > 0) {
                        updatedMedia.append("#@@#");
                    }
                    updatedMedia.append(VoteRecord.serializeMap(media.get(i), photoMode));
                }
            }
            return updatedMedia;
        }

        /**
         * Runs on the main thread with the background result. items.get(0) needs the list to be
         * non-empty, which holds because the item being deleted is still in it.
         * removeMediaRelation is called without waiting for updateUserMedia's callback.
         */
        @Override
        protected void onPostExecute(StringBuilder updatedMedia) {
            super.onPostExecute(updatedMedia);
            String mediaKey;
            mediaKey = photoMode ? "user_photo" : "user_video";
            FirestoreDataSync.updateUserMedia(items.get(0).getRecipeId(), mediaKey, updatedMedia == null ? null : updatedMedia.toString(), callback);
            FirestoreDataSync.removeMediaRelation(currentUserId,items.get(0).getRecipeId(),timestamp);
        }
    }
}
