/*
 * Shows a two-button alert dialog. The positive button opens a mail app addressed to support, and
 * the negative one opens the app's own store page. Both buttons go through open, which starts an
 * activity only when something can handle the intent, so on a device without such an app the tap
 * does nothing.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.seltavik.cc.vitaminK.R;

/**
 * "Get in touch" from the drawer: write to support or rate the app in the store.
 */
public class GetInTouchDialog extends DialogFragment {

    public static GetInTouchDialog newInstance() {
        return new GetInTouchDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.nav_get_in_touch_title)
                .setMessage(R.string.get_in_touch_msg)
                .setPositiveButton(R.string.get_in_touch_email, (dialog, which) -> open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:app.support@company.example"))))
                .setNegativeButton(R.string.get_in_touch_rate, (dialog, which) -> open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName()))))
                .create();
    }

    private void open(Intent intent) {
        // resolveActivity returns null when no installed app handles the intent; skipping the call
        // in that case avoids ActivityNotFoundException.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /** The host's side of the dialog; it asks nothing of the host. */
    public interface GetInTouchListener {
    }
}
