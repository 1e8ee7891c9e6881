/*
 * Lets the user pick one of four keto phase cards (three phases plus all recipes) and confirm the
 * pick with a start button. On creation it reads the saved phase from preferences, fills each card
 * with its recipe count and highlights the saved phase. Card taps and the start tap go through
 * AppUtils.animateClick with PhaseClickCallback and KetoPhaseCallback, which write chosenPhase and
 * the start button's state back into this dialog. On dismissal a host activity that implements
 * PhaseSelectionListener gets the confirmed phase or -1.
 */
package app.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.model.KetoCounts;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import app.res.DrawableUtils;

import app.callbacks.PhaseSelectionListener;

public class KetoPhaseDialog extends DialogFragment {

    private CardView phase1Card;
    private CardView phase2Card;
    private CardView phase3Card;
    private CardView phaseAllCard;

    private LinearLayout phase1Layout;
    private LinearLayout phase2Layout;
    private LinearLayout phase3Layout;
    private LinearLayout phaseAllLayout;

    private TextView phase1Count;
    private TextView phase2Count;
    private TextView phase3Count;
    private TextView phaseAllCount;
    private TextView title;
    /**
     * Package-private so PhaseClickCallback and KetoPhaseCallback can enable it and swap its
     * background.
     */
    TextView startButton;

    /**
     * Phase saved in preferences when the dialog opened, or -1 when none; compared with
     * chosenPhase to decide whether starting is allowed.
     */
    int currentPhase;
    /**
     * Last tapped phase, 1 to 4, written by PhaseClickCallback; it stays 0 until a card is tapped.
     */
    int chosenPhase;

    private PhaseSelectionListener listener;
    /**
     * Set only by finishSelection, so onDismiss can tell a confirmed start from any other way of
     * closing.
     */
    private boolean confirmed;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        phase1Card = getView().findViewById(R.id.phase_1_card);
        phase2Card = getView().findViewById(R.id.phase_2_card);
        phase3Card = getView().findViewById(R.id.phase_3_card);
        phaseAllCard = getView().findViewById(R.id.phase_all_card);

        phase1Layout = getView().findViewById(R.id.phase_1_rl);
        phase2Layout = getView().findViewById(R.id.phase_2_rl);
        phase3Layout = getView().findViewById(R.id.phase_3_rl);
        phaseAllLayout = getView().findViewById(R.id.phase_all_rl);

        phase1Count = getView().findViewById(R.id.phase_1_count);
        phase2Count = getView().findViewById(R.id.phase_2_count);
        phase3Count = getView().findViewById(R.id.phase_3_count);
        phaseAllCount = getView().findViewById(R.id.phase_all_count);

        title = getView().findViewById(R.id.phase_title);
        startButton = getView().findViewById(R.id.phase_start);

        // Starts disabled with the skip background; it is enabled only after a card other than the
        // current phase is tapped.
        startButton.setEnabled(false);
        startButton.setBackground(DrawableUtils.getDrawable(getActivity(), R.drawable.user_skip_selector));

        SharedPreferences sp = GlobalApplication.getPreferences(getActivity());

        currentPhase = GlobalApplication.getKetoPhase(sp);

        // -1 means no phase has been chosen yet
        if (currentPhase == -1) {
            title.setText(getString(R.string.keto_phase_title_first_time));
        } else {
            title.setText(getString(R.string.keto_phase_title_update));
        }

        // The prefix is joined to each count, so a card reads as the subtitle, a colon and the
        // number.
        String recipeSubtitle = getString(R.string.all_recipes_subtitle) + ": ";

        RecipeDatabase db = RecipeDatabase.getInstance(getActivity());

        KetoCounts ketoCounts = db.countKetoPhases(true, null, null);
        // The count is null when the query fails (a module without keto phases); the cards then
        // show no counts.
        if (ketoCounts != null) {
        phase1Count.setText(recipeSubtitle + ketoCounts.getPhase1Count());
        phase2Count.setText(recipeSubtitle + ketoCounts.getPhase2Count());
        phase3Count.setText(recipeSubtitle + ketoCounts.getPhase3Count());
        phaseAllCount.setText(recipeSubtitle + ketoCounts.getAllCount());
        }

        // With currentPhase -1 no case in highlightPhase matches, so a first-time user sees no
        // card highlighted.
        highlightPhase(currentPhase);

        bindListeners();
    }

    /**
     * Maps 1, 2 and 3 to the phase cards and 4 to the all-recipes card, colouring that one and
     * clearing the other three; any other value changes nothing. PhaseClickCallback calls it again
     * after each tap.
     */
    final void highlightPhase(int phase) {
        switch (phase) {
            case 1:
                selectView(phase1Layout);
                deselectViews(phase2Layout, phase3Layout, phaseAllLayout);
                break;
            case 2:
                selectView(phase2Layout);
                deselectViews(phase1Layout, phase3Layout, phaseAllLayout);
                break;
            case 3:
                selectView(phase3Layout);
                deselectViews(phase1Layout, phase2Layout, phaseAllLayout);
                break;
            case 4:
                selectView(phaseAllLayout);
                deselectViews(phase1Layout, phase2Layout, phase3Layout);
                break;
        }
    }

    private void onPhaseSelected(View phaseView, int phaseNumber, View view) {
        AppUtils.animateClick(view, new PhaseClickCallback(this, phaseView, phaseNumber));
    }

    private void bindPhaseClick(final View phaseView, final int phaseNumber) {
        phaseView.setOnClickListener(v -> onPhaseSelected(phaseView, phaseNumber, v));
    }

    private void startPhase(View view) {
        AppUtils.animateClick(view, new KetoPhaseCallback(this));
    }

    /**
     * These numbers must match the cases in highlightPhase, since the tapped number becomes
     * chosenPhase and is then highlighted.
     */
    private void bindListeners() {
        bindPhaseClick(phase1Card, 1);
        bindPhaseClick(phase2Card, 2);
        bindPhaseClick(phase3Card, 3);
        bindPhaseClick(phaseAllCard, 4);

        startButton.setOnClickListener(v -> startPhase(v));
    }

    private void selectView(View view) {
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.keto_phase_selected_color));
    }

    private void deselectViews(View... views) {
        for (View view : views) {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keto_phase_selection, null, false);
    }

    /**
     * Keeps the host as listener when it implements PhaseSelectionListener; otherwise the failed
     * cast is only logged, listener stays null and no result is delivered.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (PhaseSelectionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cast through the Activity overload, with the same outcome when the host does not
     * implement the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PhaseSelectionListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the host reference so the detached dialog holds no activity.
     */
    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Runs on every dismissal: it reports -1 unless finishSelection ran first, so a back press
     * after tapping phase 2 still reports -1.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onKetoPhaseSelected(confirmed ? chosenPhase : -1);
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialogThemeWithParentWidth;
    }

    /**
     * The flag is set before dismissing because onDismiss reads it while reporting the result.
     */
    final void finishSelection() {
        confirmed = true;
        dismiss();
    }

}
