/*
 * Success carries nothing; only failure carries a cause, as an Exception.
 */
package callbacks;

/**
 * The outcome of one remote call that returns nothing.
 */
public interface EmailLinkCallback {
    void onSuccess();

    void onFailure(Exception exception);
}
