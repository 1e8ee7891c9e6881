/*
 * Handles a tap on one keto phase card: the card is disabled from onStart to onFinish, then the
 * tapped phase becomes the dialog's chosenPhase. The start button is enabled and restyled only
 * when that phase differs from currentPhase, and the card is highlighted.
 */
package app.dialogs;

import android.view.View;

import com.seltavik.cc.vitaminK.R;

import app.res.DrawableUtils;

import callbacks.ActionCallback;

class PhaseClickCallback implements ActionCallback {

    final KetoPhaseDialog dialog;
    final View view;
    final int phase;

    PhaseClickCallback(KetoPhaseDialog dialog, View view, int phase) {
        this.dialog = dialog;
        this.view = view;
        this.phase = phase;
    }

    @Override
    public void onStart() {
        view.setEnabled(false);
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);

        dialog.chosenPhase = phase;

        // Starting is only possible when the choice differs from the current phase
        if (dialog.currentPhase != dialog.chosenPhase) {
            dialog.startButton.setEnabled(true);
            dialog.startButton.setBackground(DrawableUtils.getDrawable(dialog.getActivity(), R.drawable.keto_phase_start_selector));
        } else {
            dialog.startButton.setEnabled(false);
            dialog.startButton.setBackground(DrawableUtils.getDrawable(dialog.getActivity(), R.drawable.keto_phase_start_selector_un));
        }

        // Highlighting comes after the button update, so the chosen card is marked even when
        // starting stays disabled.
        dialog.highlightPhase(dialog.chosenPhase);
    }
}
