/*
 * Supplies ViewPager pages, one per KnowHowImage, each an inflated one_item_know_how layout
 * showing that image's bitmap. instantiateItem returns the page view itself as the key,
 * isViewFromObject compares keys by identity, and destroyItem removes the page again. Tapping a
 * page advances the pager held by the KnowHowDialog given at construction.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.dialogs.KnowHowDialog;
import app.model.KnowHowImage;

/**
 * One page per know-how image. Tapping a page moves the dialog's pager to the next page.
 */
public class KnowHowPagerAdapter extends PagerAdapter {
    private final ArrayList<KnowHowImage> images;
    private final KnowHowDialog dialog;

    public KnowHowPagerAdapter(ArrayList<KnowHowImage> images, KnowHowDialog dialog) {
        this.images = images;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.one_item_know_how, container, false);
        ImageView imageView = page.findViewById(R.id.know_how_image);
        imageView.setImageBitmap(images.get(position).getImage());
        // On the last page, position + 1 equals getCount(). ViewPager clamps an out-of-range item,
        // so the tap leaves the pager on the last page.
        page.setOnClickListener(v -> dialog.pager.setCurrentItem(position + 1));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
