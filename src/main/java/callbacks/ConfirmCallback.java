/*
 * Single-method listener taking the choice code, so it fits a lambda.
 */
package callbacks;

/**
 * Hears which choice the user made in a confirmation dialog (1 = yes, 2 = no).
 */
public interface ConfirmCallback {
    void onResult(int choice);
}
