/*
 * Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (uk.co.deanwild:materialshowcaseview,
 * not served here): shows its items one after another over the activity, telling the listeners
 * when each is shown and dismissed.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final LinkedList<MaterialShowcaseView> items = new LinkedList<>();
    private ShowcaseConfig config;
    private OnSequenceItemShownListener shownListener;
    private OnSequenceItemDismissedListener dismissedListener;
    private int position;

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        shownListener = listener;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        dismissedListener = listener;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        if (items.isEmpty() || activity.isFinishing()) {
            return;
        }
        MaterialShowcaseView item = items.removeFirst();
        int index = position++;
        // Only the config's delay reaches the item here; the library also sets the config's
        // colours and other settings on each item it shows.
        item.show(activity, config == null ? 0 : config.getDelay(), () -> {
            if (shownListener != null) {
                shownListener.onShow(item, index);
            }
        }, () -> {
            if (dismissedListener != null) {
                dismissedListener.onDismiss(item, index);
            }
            showNext();
        });
    }
}
