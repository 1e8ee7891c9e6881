/*
 * Lists the languages from the language_list resource that LanguageRegistry knows, with the system
 * language first, and lets the user pick one. Taps go through AppUtils.animateClick with
 * LanguageCallback, which uses prefsEditor and LanguageResetTask from this class to apply the
 * choice. When opened from the splash screen it cannot be cancelled, and the close button appears
 * only once a language has been saved. Every dismissal is forwarded to the listener given to
 * setListener.
 */
package app.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.adapters.LanguageAdapter;
import app.centralized.CentralizedActivity;
import app.model.ItemInfo;

import androidx.core.os.ConfigurationCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.Collections;

import app.language.LanguageRegistry;


public class LanguageSelectionDialog extends DialogFragment {

    /**
     * Package-private so LanguageCallback can write the chosen language through it.
     */
    SharedPreferences.Editor prefsEditor;
    private boolean fromSplash;
    private SharedPreferences prefs;
    private DialogInterface.OnDismissListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onActivityCreated puts the view into
        // the dialog, since window features can't be requested once content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            this.fromSplash = getArguments().getBoolean("is_from_splash", false);
        }

        if (fromSplash) {
            // From the splash screen back or an outside tap can't close the dialog, so a language
            // must be chosen.
            setCancelable(false);
        }

        prefs = GlobalApplication.getPreferences(getActivity());
        prefsEditor = prefs.edit();

        String prefLocaleSub = prefs.
                getString("sp_selected_app_language_locale", null);
        String systemLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration())
                .get(0).getLanguage();

        ArrayList<ItemInfo> data = new ArrayList<ItemInfo>();
        String[] languageList = this.getResources().getStringArray(R.array.language_list);
        // Ranks start above 2 so they never tie with rank 1, which marks the system language.
        // Example: list en, fr, de with system fr gives en 3, fr 1, de 4, sorted to fr, en, de.
        int id = 2;
        // The system language ranks first, the others follow in list order
        for (String language : languageList) {
            // Names missing from LanguageRegistry are skipped and use up no rank.
            ItemInfo temp = LanguageRegistry.languages.get(language);
            if (temp != null) {
                data.add(new ItemInfo(temp.getTitle(), temp.getSubtitle(), temp.getDescription(),temp.getIconUrl(), temp.getSubtitle().equalsIgnoreCase(systemLocale) ? 1 : ++id));
            }

        }
        Collections.sort(data, (o1, o2) -> Long.valueOf(o1.getCount()).compareTo(Long.valueOf(o2.getCount())));
        ImageView btnClose = getView().findViewById(R.id.close);
        // No saved locale means a first selection, so there is no close button to leave without
        // choosing.
        if (prefLocaleSub == null) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }
        btnClose.setOnClickListener(v -> onCloseClicked(v));

        final ListView selectionList = getView().findViewById(R.id.selection_list);
        selectionList.setAdapter(new LanguageAdapter(getActivity(), data, prefLocaleSub, systemLocale));
        selectionList.setOnItemClickListener((parent, view, position, id1) -> onLanguageClicked(selectionList, data, prefLocaleSub, parent, view, position, id1));

        ImageView imageView = getView().findViewById(R.id.bg);
        imageView.setVisibility(View.GONE);
        RelativeLayout main = getView().findViewById(R.id.rl_select_base_language);
        // Runs once after the first layout pass: the listener removes itself, then the background
        // image is shown and sized to the base layout's measured height.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = main.getMeasuredHeight();
                imageView.setVisibility(View.VISIBLE);
                android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = height;
                imageView.requestLayout();
            }
        });

    }

    private void onLanguageClicked(ListView selectionList, ArrayList<ItemInfo> data, String prefLocaleSub, AdapterView<?> parent, View view, int position, long id1) {
        AppUtils.animateClick(view, new LanguageCallback(this, selectionList, data, position, prefLocaleSub));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_language, null, false);
    }

    /**
     * listener is null unless setListener was called before the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onDismiss(dialog);
        }

    }

    /**
     * Inner class so it can read fromSplash; the shared recipe database instance is left in place
     * when the dialog came from the splash screen, and failures are only logged.
     */
    class LanguageResetTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                CentralizedActivity.clearCachedFlags();

                if (!fromSplash){
                    RecipeDatabase.clearInstance();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
