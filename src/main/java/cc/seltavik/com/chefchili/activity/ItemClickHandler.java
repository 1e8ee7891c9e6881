/*
 * Receives taps from a recipe row's adapter and lets at most one through every two seconds. An
 * accepted tap plays the click animation, and ClickGateCallback then calls handleRecipeClick with
 * this row's list, source code, section and login flag. These values are fixed for the row when
 * createRecipeAdapter builds the adapter.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.RecipeClickListener;

import cc.seltavik.com.chefchili.utils.AppUtils;

import java.util.ArrayList;

class ItemClickHandler implements RecipeClickListener {

    final HomeActivity homeActivity;
    final RecyclerView recyclerView;
    final ArrayList list;
    final int sourceCode;
    final String section;
    final boolean requiresLogin;

    ItemClickHandler(HomeActivity homeActivity, RecyclerView recyclerView, ArrayList list, int sourceCode, String section, boolean requiresLogin) {
        this.homeActivity = homeActivity;
        this.recyclerView = recyclerView;
        this.list = list;
        this.sourceCode = sourceCode;
        this.section = section;
        this.requiresLogin = requiresLogin;
    }

    @Override
    public void onRecipeClick(View view, int position, boolean openAllList) {
        if (recyclerView.isEnabled())
            AppUtils.animateClick(
                    view,
                    new ClickGateCallback(
                            this,
                            position,
                            openAllList)
            );

        // The row and the tapped view are disabled even when the tap was ignored. Each tap
        // schedules its own re-enable 2000 ms later.
        recyclerView.setEnabled(false);
        view.setEnabled(false);

        new Handler().postDelayed(() ->
                resetClickEnabled(recyclerView, view), 2000);
    }

    private static void resetClickEnabled(RecyclerView recyclerView, View root) {
        recyclerView.setEnabled(true);
        root.setEnabled(true);
    }
}
