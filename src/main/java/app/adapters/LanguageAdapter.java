/*
 * Lists the languages on offer, each ItemInfo pairing a locale code in its subtitle with a display
 * title. The row whose code matches the device locale is labelled with a localized device-language
 * text plus its title. Other rows show the upper-cased code, then the title. The row matching the
 * app's selected locale gets the selected background and bold text, and both locale comparisons
 * ignore case.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;

import app.model.ItemInfo;

public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ItemInfo> languages;
    private final String appLocale;
    private final String deviceLocale;

    public LanguageAdapter(
            Context context, ArrayList<ItemInfo> languages, String selectedLocale, String deviceLocaleCode) {
        this.context = context;
        this.languages = languages;
        this.appLocale = selectedLocale;
        this.deviceLocale = deviceLocaleCode;
        System.out.println("Current deviceCurrentLocale:" + deviceLocaleCode + ":appCurrentLocale:" + selectedLocale);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        // Rows are reused without a holder, so both child views are looked up again on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.one_item_select_language, parent, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.text);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.main_layout);
        String label;
        // Example: with device locale en, an item with subtitle EN and title English reads as the
        // device-language text followed by (English). An item with subtitle fr and title French
        // reads FR - French.
        if (this.languages.get(position).getSubtitle().equalsIgnoreCase(this.deviceLocale)) {
            label = context.getString(R.string.device_pref_language_text)
                    + " (" + this.languages.get(position).getTitle() + ")";
        } else {
            label = this.languages.get(position).getSubtitle().toUpperCase()
                    + " - " + this.languages.get(position).getTitle();
        }
        tv.setText(label);
        // This test is independent of the label test, so the device-language row can also be the
        // highlighted one. Both branches set colour and typeface so a reused row does not keep the
        // previous row's style.
        if (this.languages.get(position).getSubtitle().equalsIgnoreCase(this.appLocale)) {
            rl.setBackgroundColor(ContextCompat.getColor(context, R.color.language_selected));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            rl.setBackgroundColor(ContextCompat.getColor(context, R.color.language_unselected));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return view;
    }
}
