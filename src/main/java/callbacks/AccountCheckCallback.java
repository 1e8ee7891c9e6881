/*
 * Single-method listener, so callers can pass a lambda.
 */
package callbacks;

/**
 * Answers whether an email already has an account.
 */
public interface AccountCheckCallback {
    void onAccountChecked(boolean accountExists);
}
