/*
 * Presents the exit dialog layout as a whole activity and reports the choice back to the caller
 * through setResult.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.ExitDialogBinding;

import com.seltavik.cc.vitaminK.R;

/**
 * Asks whether to leave the app (HomeActivity starts it on back, request 306). It returns
 * RESULT_OK with is_to_app_exit: true for Exit, false for Later; back closes it without a result.
 */
public class AppExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitDialogBinding binding = DataBindingUtil.setContentView(this, R.layout.dialog_app_exit);
        binding.exitTitleText.setText(R.string.exit_title);
        binding.exitMsgText.setText(R.string.exit_msg);
        binding.exitYesButton.setText(R.string.exit);
        binding.exitLaterButton.setText(R.string.later_button_alert_text);
        // Each button only records its answer; answer() handles both the result and closing.
        binding.exitYesButton.setOnClickListener(view -> answer(true));
        binding.exitLaterButton.setOnClickListener(view -> answer(false));
    }

    /**
     * Both buttons return RESULT_OK, so the caller must read is_to_app_exit, not the result code,
     * to tell Exit from Later. finish() right after setResult sends the answer back to the caller.
     */
    private void answer(boolean exit) {
        setResult(RESULT_OK, new Intent().putExtra("is_to_app_exit", exit));
        finish();
    }
}
