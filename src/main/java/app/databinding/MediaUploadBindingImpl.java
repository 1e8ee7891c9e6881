/*
 * Builds the media upload binding from one scan of the layout. mapBindings walks the view tree and
 * puts each view whose id appears in the static table into the matching array slot. The private
 * constructor casts those slots into MediaUploadBinding's fields. The root RelativeLayout sits in
 * slot 0 and is kept privately. With no bound variables, the dirty flag only tracks whether the
 * scheduled rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

public class MediaUploadBindingImpl extends MediaUploadBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The 26 ids take slots 1 to 26, and slot 0 is the root, which is why 27 is passed as the
     * array size. A new id needs a fresh slot, and the size must grow with it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recipe_name, 1);
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.photo_title, 3);
        sViewsWithIds.put(R.id.photo_title_selector, 4);
        sViewsWithIds.put(R.id.video_title, 5);
        sViewsWithIds.put(R.id.video_title_selector, 6);
        sViewsWithIds.put(R.id.title_layout_separator, 7);
        sViewsWithIds.put(R.id.photo_layout, 8);
        sViewsWithIds.put(R.id.add_photo_layout, 9);
        sViewsWithIds.put(R.id.add_photo, 10);
        sViewsWithIds.put(R.id.add_photo_text, 11);
        sViewsWithIds.put(R.id.upload_photo, 12);
        sViewsWithIds.put(R.id.empty_photo_layout, 13);
        sViewsWithIds.put(R.id.empty_photo_image, 14);
        sViewsWithIds.put(R.id.empty_photo_text, 15);
        sViewsWithIds.put(R.id.photo_recycler, 16);
        sViewsWithIds.put(R.id.video_layout, 17);
        sViewsWithIds.put(R.id.add_video_layout, 18);
        sViewsWithIds.put(R.id.add_video, 19);
        sViewsWithIds.put(R.id.add_video_text, 20);
        sViewsWithIds.put(R.id.upload_video, 21);
        sViewsWithIds.put(R.id.empty_video_layout, 22);
        sViewsWithIds.put(R.id.empty_video_image, 23);
        sViewsWithIds.put(R.id.empty_video_text, 24);
        sViewsWithIds.put(R.id.video_recycler, 25);
        sViewsWithIds.put(R.id.adView, 26);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public MediaUploadBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private MediaUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass parameter order, so the slot numbers jump around.
        // R.id.adView has slot 26, so bindings[26] is passed first, as adView, and
        // R.id.add_photo's slot 10 becomes addPhotoIcon. A cast that disagrees with the view's
        // type in the layout fails with ClassCastException when the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // MediaUploadBinding has no field for the root, so this class keeps it. Its tag is cleared
        // to drop the marker used during mapping, and setRootTag then attaches this binding to the
        // root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and asks ViewDataBinding to schedule a rebind, which ends in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
