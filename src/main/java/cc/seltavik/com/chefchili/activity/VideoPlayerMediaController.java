/*
 * Wraps MediaController so the Back key finishes the activity given to the constructor.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * VideoPlayer's playback controls. MediaController takes the Back key to hide itself; here Back
 * closes the player instead.
 */
public class VideoPlayerMediaController extends MediaController {
    private final Activity player;

    public VideoPlayerMediaController(Activity player, Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, but finish runs only on up, so one press closes
        // the player once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                player.finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
