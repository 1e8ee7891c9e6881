/*
 * Uses the same full-screen viewer and grow animation as its parent. The only difference is that
 * loadImage reads bk_image_name as a URI and loads it with Glide.
 */
package cc.seltavik.com.chefchili.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A user's photo over the whole screen; bk_image_name holds the photo's URI.
 */
public class FullScreenViewUriActivity extends FullScreenViewActivity {

    @Override
    protected void loadImage(ImageView imageView, String imageUri) {
        Glide.with(this).load(Uri.parse(imageUri)).into(imageView);
    }
}
