/*
 * Shows full-screen walkthrough images, bundled as assets, in a swipeable pager with a tab
 * indicator and a skip button. onViewCreated decodes every file in the know_how_images asset
 * folder into a bitmap and hands the list to setupPager, or dismisses when the folder is empty or
 * cannot be read. The page listener tracks scroll state and page, hides skip on the next-to-last
 * page and dismisses once the last page is reached, so swiping to the end closes the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.KnowHowPagerAdapter;
import app.model.KnowHowImage;

import com.seltavik.cc.vitaminK.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class KnowHowDialog extends DialogFragment {
    public ViewPager pager;
    private TextView skipButton;
    /**
     * Updated from onPageSelected and read by the last-page check.
     */
    public int currentPage = 0;
    /**
     * Scroll state from the previous callback; handleScrollState runs before it is overwritten, so
     * onSettled sees the state the pager came from.
     */
    private int scrollState;

    // Consumes the back key so the dialog is left only by skipping or paging through
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private void onSkipClicked(View view) {
        dismiss();
    }

    /**
     * Needs both the view and the dialog to exist, so it runs from onViewCreated; it also
     * stretches the window to match the parent in both directions.
     */
    private void setupPager(ArrayList<KnowHowImage> knowHowImages) {
        skipButton = getView().findViewById(R.id.textview_skip);
        skipButton.setOnClickListener(view -> onSkipClicked(view));
        getDialog().setOnKeyListener((dialog, keyCode, event) -> KnowHowDialog.isBackKey(dialog, keyCode, event));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        pager = getView().findViewById(R.id.viewpager);
        pager.setAdapter(new KnowHowPagerAdapter(knowHowImages,this));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private void handleScrollState(int state) {
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    onSettled();
                }
            }

            private void checkLastPage() {
                // Example with five images: lastPage is 4, so skip disappears on page 3 and
                // arriving on page 4 dismisses. Nothing shows skip again if the user swipes back.
                int lastPage = pager.getAdapter().getCount() - 1;
                if(currentPage == (lastPage - 1)) {
                    skipButton.setVisibility(View.GONE);
                }
                if(currentPage == lastPage) {
                    dismiss();
                }
            }

            private boolean isSettling() {
                return scrollState == ViewPager.SCROLL_STATE_SETTLING;
            }

            // Runs the last-page check whenever the pager comes to rest, after settling or straight
            // after a drag.
            private void onSettled() {
                if(isSettling() || scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    checkLastPage();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Handling the new state before storing it lets an idle state be compared with the
                // one before it.
                handleScrollState(state);
                scrollState = state;
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
        TabLayout tabLayout = getView().findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager,true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_know_how, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments()!=null){
            getArguments().getBoolean("bk_from_Settings_page", false);
        }
        try {
             AssetManager assetManager = getActivity().getAssets();
             ArrayList<KnowHowImage> images = new ArrayList<>();
             // Entries come in the order AssetManager.list returns them, and each one becomes one
             // page.
             String[] list = assetManager.list("know_how_images");
             if (list == null || list.length <= 0) {
                 dismiss();
             } else {
                for(String image : list) {
                    // The stream is closed right after decoding; each KnowHowImage gets an empty
                    // title and subtitle and only carries the bitmap.
                    InputStream ims = assetManager.open("know_how_images" + File.separator + image);
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    images.add(new KnowHowImage("","",bitmap));
                }
                if(images.size() > 0) {
                    setupPager(images);
                } else {
                    dismiss();
                }
             }
        } catch (IOException e) {
            // Any read failure closes the dialog, and bitmaps decoded so far are never shown.
            e.printStackTrace();
            dismiss();
        }
    }
}
