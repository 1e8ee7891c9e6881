/*
 * Shows image previews drawn either from a fixed array of drawable resource IDs or from a list of
 * image paths, chosen once by the useResources flag. In path mode each path is first looked for
 * under the app's local image directory and loaded from there, otherwise fetched from a remote
 * base address. A default image is used as placeholder and for null paths. Binding position 0 or
 * the last position notifies the FilterCallback, so the owner learns when either end of the list
 * is shown.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.io.File;
import java.util.ArrayList;

import app.listeners.FilterCallback;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImagePreviewHolder> {
    private ArrayList<String> imagePaths;
    private Context context;
    private FilterCallback listener;
    private boolean useResources;
    /**
     * Read only when useResources is true; otherwise imagePaths is used, and getItemCount counts
     * whichever source is active.
     */
    private int[] resourceIds;
    private String localImageDir;

    public ImagePreviewAdapter(Context context,
                               boolean useResources,
                               int[] resourceIds,
                               ArrayList<String> imagePaths,
                               FilterCallback listener) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.listener = listener;
        this.useResources = useResources;
        this.resourceIds = resourceIds;
        // Resolved once here; each path is later joined to it by plain string concatenation, with
        // no separator added.
        this.localImageDir = GlobalApplication.getImageDirectory(context);
    }

    @Override
    public ImagePreviewAdapter.ImagePreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImagePreviewHolder(LayoutInflater.from(context)
                .inflate(R.layout.one_item_language_loader, null));
    }

    @Override
    public void onBindViewHolder(ImagePreviewAdapter.ImagePreviewHolder holder, int position) {
        // Position 0 takes only the first-item branch, so with a single item onLastItemShown is
        // never sent for it.
        if (position == 0) {
            listener.onFirstItemShown(position);
        } else {
            int count = useResources ? resourceIds.length : imagePaths.size();
            if (position == count - 1) {
                listener.onLastItemShown(position);
            }
        }

        // Match the item's height to its measured width once laid out
        holder.itemView.post(() -> adjustHeightToWidth(holder));

        // Any exception while loading is printed and swallowed, leaving the view with whatever
        // image it already held.
        try {
            if (useResources) {
                holder.imageView.setImageResource(resourceIds[position]);
            } else {
                if (imagePaths.get(position) != null) {
                    // Example: a path of pic.jpg is tried as localImageDir + pic.jpg, and only if
                    // that file is missing is the same name appended to the remote base address.
                    File imgFile = new File(localImageDir + imagePaths.get(position));
                    if (imgFile.exists()) {
                        AppUtils.loadImageUrl(context, imgFile.getPath(), holder.imageView, R.drawable.default_image, false);
                    } else {
                        AppUtils.loadImageUrl(context, "https://storage.googleapis.com/edutainment_ventures/" + imagePaths.get(position),
                                holder.imageView, R.drawable.default_image, false);
                    }
                } else {
                    holder.imageView.setImageResource(R.drawable.default_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the item's height to its measured width, less a small margin.
     */
    private static void adjustHeightToWidth(ImagePreviewAdapter.ImagePreviewHolder holder) {
        // Runs after layout, so getWidth is the measured width; a width of 200 gives a height of
        // 195. Setting the params back asks for the layout pass that applies the new height.
        int width = holder.itemView.getWidth();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = width - 5; // small height cushion
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return (useResources ? resourceIds.length : imagePaths.size());
    }

    public class ImagePreviewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImagePreviewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_recipe);
        }
    }
}
