/*
 * Moves the sign-in dialog from the account check to the password step once the check reports
 * whether the account exists. It records the result on the activity and shows the name inputs only
 * when no account exists. It then swaps the progress bar for the buttons and password inputs and
 * relabels the OK button.
 */
package app.centralized;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.seltavik.cc.vitaminK.R;
import com.google.android.material.textfield.TextInputLayout;

import callbacks.AccountCheckCallback;

class UiStateCallback implements AccountCheckCallback {

    private final CentralizedActivity activity;
    private final EditText nameField;
    private final TextInputLayout nameLayout;
    private final ProgressBar progressBar;
    private final Button okButton;
    private final Button laterButton;
    private final EditText passwordField;
    private final TextInputLayout passwordLayout;

    UiStateCallback(CentralizedActivity activity, EditText nameField, TextInputLayout nameLayout,
                    ProgressBar progressBar, Button okButton, Button laterButton,
                    EditText passwordField, TextInputLayout passwordLayout) {
        this.activity = activity;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.progressBar = progressBar;
        this.okButton = okButton;
        this.laterButton = laterButton;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
    }

    @Override
    public void onAccountChecked(boolean accountExists) {
        // Later steps such as the migration read accountExists from the activity.
        activity.isPasswordStep = true;
        activity.accountExists = accountExists;
        // The name inputs are shown only when no account exists. Otherwise they keep their
        // current visibility.
        if (!accountExists) {
            nameField.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
        }
        // The check has finished, so the progress bar gives way to the buttons and password inputs
        // whatever the outcome.
        progressBar.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        laterButton.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        // The same label is set whether or not the account exists.
        okButton.setText(activity.getString(R.string.ok_title_case));
    }
}
