package app.centralized;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.seltavik.cc.vitaminK.R;
import com.google.android.material.textfield.TextInputLayout;

import callbacks.AccountCheckCallback;

/**
 * Restores the login form once the account lookup returns, hiding the progress bar.
 */
class UiStateCallback implements AccountCheckCallback {

    private final CentralizedActivity activity;
    private final EditText passwordField;
    private final TextInputLayout passwordLayout;
    private final ProgressBar progressBar;
    private final Button okButton;
    private final Button secondaryButton;
    private final EditText emailField;
    private final TextInputLayout emailLayout;

    UiStateCallback(CentralizedActivity activity, EditText passwordField, TextInputLayout passwordLayout,
                    ProgressBar progressBar, Button okButton, Button secondaryButton,
                    EditText emailField, TextInputLayout emailLayout) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.progressBar = progressBar;
        this.okButton = okButton;
        this.secondaryButton = secondaryButton;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
    }

    @Override
    public void onAccountChecked(boolean accountExists) {
        // isSignUpFlow receives accountExists unchanged. Later steps such as the migration read it
        // from the activity.
        activity.isPasswordStep = true;
        activity.isSignUpFlow = accountExists;
        // The password inputs are shown only when no account exists. Otherwise they keep their
        // current visibility.
        if (!accountExists) {
            passwordField.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        emailField.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.VISIBLE);
        // The OK button label is reset on every result, whichever branch ran.
        okButton.setText(activity.getString(R.string.ok_title_case));
    }
}
