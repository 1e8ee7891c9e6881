/*
 * Shows one recipe picture full screen, with the action bar hidden and a close button. loadImage
 * fetches the picture by its recipe image name, and subclasses override it to load from another
 * source. When the caller supplies the picture's earlier screen position and size, growFrom
 * animates the image from that rectangle up to full size.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

import app.databinding.ActivityFullscreenViewBinding;
import cc.seltavik.com.chefchili.utils.AppUtils;

/**
 * A recipe picture (bk_image_name) over the whole screen. When the caller sends where the picture
 * was on screen (loc, width, height), it grows from there.
 */
public class FullScreenViewActivity extends AppCompatActivity {

    protected ActivityFullscreenViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        binding.fullscreenClose.setOnClickListener(v -> finish());
        loadImage(binding.fullscreenImage, getIntent().getStringExtra("bk_image_name"));
        int[] location = getIntent().getIntArrayExtra("loc");
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        if (location != null && width > 0 && height > 0) {
            // The animation starts only when all three values are valid. post delays it until
            // after layout, so the image's size and screen position are known.
            binding.fullscreenImage.post(() -> growFrom(location, width, height));
        }
    }

    protected void loadImage(ImageView imageView, String imageName) {
        AppUtils.loadRecipeImage(this, "https://media.example/recipes/", imageName, imageView, false, null);
    }

    private void growFrom(int[] location, int width, int height) {
        ImageView image = binding.fullscreenImage;
        int[] own = new int[2];
        image.getLocationOnScreen(own);
        // With the pivot at the top-left corner, the scale and the translation together put that
        // corner on the caller's. For example, a caller rectangle of 200×150 at (40, 300) over an
        // image of 1000×750 at (0, 0) gives a scale of 0.2 and a translation of (40, 300), which
        // then animates back to identity over 300 ms.
        image.setPivotX(0);
        image.setPivotY(0);
        // Math.max(1, …) keeps the divisor from being zero when the view has no size yet.
        image.setScaleX(width / (float) Math.max(1, image.getWidth()));
        image.setScaleY(height / (float) Math.max(1, image.getHeight()));
        image.setTranslationX(location[0] - own[0]);
        image.setTranslationY(location[1] - own[1]);
        image.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300);
    }
}
