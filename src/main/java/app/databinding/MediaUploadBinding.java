/*
 * Gives typed access to the views of a media upload screen through public final fields, plus a
 * recipe name label. The views form two parallel sets, one named for photos and one for videos.
 * Each set has a title and its selector, a container, an add icon, text and layout, an upload
 * label, an image and layout named empty, and a RecyclerView. A subclass locates every view and
 * passes them to the protected constructor, which keeps them for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MediaUploadBinding extends ViewDataBinding {
  public final ImageView addPhotoIcon;

  public final RelativeLayout addPhotoLayout;

  public final TextView addPhotoText;

  public final ImageView addVideoIcon;

  public final RelativeLayout addVideoLayout;

  public final TextView addVideoText;

  public final ImageView emptyPhotoImage;

  public final LinearLayout emptyPhotoLayout;

  public final ImageView emptyVideoImage;

  public final LinearLayout emptyVideoLayout;

  public final LinearLayout photoLayout;

  public final RecyclerView photoRecycler;

  public final TextView photoTitle;

  public final RelativeLayout photoTitleSelector;

  public final TextView recipeName;

  public final TextView uploadPhoto;

  public final TextView uploadVideo;

  public final LinearLayout videoLayout;

  public final RecyclerView videoRecycler;

  public final TextView videoTitle;

  public final RelativeLayout videoTitleSelector;

  /**
   * Parameters are in alphabetical order of the view names, not in the subclass's slot order. A
   * new view must therefore go in at its alphabetical position here, and at the same position in
   * the subclass's argument list.
   */
  protected MediaUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adView, ImageView addPhotoIcon, RelativeLayout addPhotoLayout,
      TextView addPhotoText, ImageView addVideoIcon, RelativeLayout addVideoLayout,
      TextView addVideoText, ImageView emptyPhotoImage, LinearLayout emptyPhotoLayout,
      TextView emptyPhotoText, ImageView emptyVideoImage, LinearLayout emptyVideoLayout,
      TextView emptyVideoText, LinearLayout photoLayout, RecyclerView photoRecycler,
      TextView photoTitle, RelativeLayout photoTitleSelector, TextView recipeName,
      LinearLayout titleLayout, RelativeLayout titleLayoutSeparator, TextView uploadPhoto,
      TextView uploadVideo, LinearLayout videoLayout, RecyclerView videoRecycler,
      TextView videoTitle, RelativeLayout videoTitleSelector) {
    // The superclass must be built first. Each final field is then assigned exactly once, as Java
    // requires before the constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.addPhotoIcon = addPhotoIcon;
    this.addPhotoLayout = addPhotoLayout;
    this.addPhotoText = addPhotoText;
    this.addVideoIcon = addVideoIcon;
    this.addVideoLayout = addVideoLayout;
    this.addVideoText = addVideoText;
    this.emptyPhotoImage = emptyPhotoImage;
    this.emptyPhotoLayout = emptyPhotoLayout;
    this.emptyVideoImage = emptyVideoImage;
    this.emptyVideoLayout = emptyVideoLayout;
    this.photoLayout = photoLayout;
    this.photoRecycler = photoRecycler;
    this.photoTitle = photoTitle;
    this.photoTitleSelector = photoTitleSelector;
    this.recipeName = recipeName;
    this.uploadPhoto = uploadPhoto;
    this.uploadVideo = uploadVideo;
    this.videoLayout = videoLayout;
    this.videoRecycler = videoRecycler;
    this.videoTitle = videoTitle;
    this.videoTitleSelector = videoTitleSelector;
  }
}
