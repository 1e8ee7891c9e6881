/*
 * Start-button callback for the keto phase dialog: it keeps the button disabled from onStart to
 * onFinish, then confirms the chosen phase and closes the dialog.
 */
package app.dialogs;

import callbacks.ActionCallback;

class KetoPhaseCallback implements ActionCallback {

    final KetoPhaseDialog dialog;

    KetoPhaseCallback(KetoPhaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        dialog.startButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        dialog.startButton.setEnabled(true);
        dialog.finishSelection();
    }
}
