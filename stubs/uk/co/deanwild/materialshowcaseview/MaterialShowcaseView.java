/*
 * Stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview, not served here): a
 * plain overlay over the activity with a title, a message and a dismiss text; no cut-out is
 * drawn around the target.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final TextView title;
    private final TextView content;
    private final TextView dismiss;
    private View target;
    private boolean targetTouchable;
    private boolean dismissOnTouch;
    private Runnable onDismissed;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        // The mask colour is fixed here, where the library lets callers choose it.
        setBackgroundColor(0xDD000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        title = new TextView(activity);
        content = new TextView(activity);
        dismiss = new TextView(activity);
        dismiss.setOnClickListener(v -> hide());
        box.addView(title);
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(Activity activity, long delay, Runnable shown, Runnable dismissed) {
        onDismissed = dismissed;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                shown.run();
            }
        }, delay);
    }

    /**
     * The overlay is taken down at once; the library fades it out first when animation is on.
     */
    private void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (onDismissed != null) {
                onDismissed.run();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch on the target goes through to it when the target is touchable.
        if (targetTouchable && target != null) {
            Rect bounds = new Rect();
            target.getGlobalVisibleRect(bounds);
            if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
                    post(this::hide);
                }
                return false;
            }
        }
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.title.setText(text);
            return this;
        }

        public Builder setTitleTextColor(int color) {
            view.title.setTextColor(color);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setContentTextColor(int color) {
            view.content.setTextColor(color);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismiss.setTextColor(color);
            return this;
        }

        public Builder setDismissStyle(Typeface typeface) {
            view.dismiss.setTypeface(typeface);
            return this;
        }

        public Builder setTargetTouchable(boolean touchable) {
            view.targetTouchable = touchable;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
