/*
 * Callers should act in onFinish, not in onStart.
 */
package callbacks;

/**
 * Told when a click animation starts (so the view can be disabled) and when it has finished (so
 * the action runs).
 */
public interface ActionCallback {
    void onStart();

    void onFinish();
}
