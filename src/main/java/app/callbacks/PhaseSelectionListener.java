/*
 * Receivers must handle -1 on its own, because it means no phase was chosen.
 */
package app.callbacks;

/**
 * Hears the keto phase picked in KetoPhaseDialog: 1 to 3 a single phase, 4 all recipes, -1 when
 * the dialog closed without a confirmed pick.
 */
public interface PhaseSelectionListener {
    void onKetoPhaseSelected(int phase);
}
