/*
 * Typed handle to the health-data screen's views on top of ViewDataBinding, filled once by
 * HealthDataBindingImpl. It keeps as public final fields the toolbar, two RecyclerView lists with
 * their TextView headers, and a top LinearLayout. Parameters are matched by position, so the type1
 * and type2 arguments of equal type could be swapped without a compile error.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HealthDataBinding extends ViewDataBinding {
    /**
     * Views
     */
    public final Toolbar toolbar;

    public final RecyclerView type1List;

    public final TextView type1Text;

    public final RecyclerView type2List;

    public final TextView type2Text;

    public final LinearLayout yogaTopBackground;



   protected HealthDataBinding(Object _bindingComponent, View _root, int _localFieldCount
                ,LinearLayout adView, RelativeLayout dataLayout, TextView title, Toolbar toolbar, RecyclerView type1List, TextView type1Text, RecyclerView type2List, TextView type2Text, LinearLayout yogaTopBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.type1List = type1List;
        this.type1Text = type1Text;
        this.type2List = type2List;
        this.type2Text = type2Text;
        this.yogaTopBackground = yogaTopBackground;
    }

}
