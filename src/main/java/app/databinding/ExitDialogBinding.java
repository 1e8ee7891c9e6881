/*
 * Exposes the views of an exit dialog layout as public final fields, including its ad container
 * and its root layout. A subclass passes in views it has already located. The protected
 * constructor makes the required super call first, then stores each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

public abstract class ExitDialogBinding extends ViewDataBinding {
  public final LinearLayout adViewLayout;

  public final Button exitLaterButton;

  public final TextView exitMsgText;

  public final TextView exitTitleText;

  public final Button exitYesButton;

  /**
   * Holds the layout's top view. The subclass fills it from mapping slot 0 and then clears its
   * tag.
   */
  public final RelativeLayout rootLayout;

  protected ExitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, LinearLayout adViewLayout, Button exitLaterButton, TextView exitMsgText,
      TextView exitTitleText, Button exitYesButton, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewLayout = adViewLayout;
    this.exitLaterButton = exitLaterButton;
    this.exitMsgText = exitMsgText;
    this.exitTitleText = exitTitleText;
    this.exitYesButton = exitYesButton;
    this.rootLayout = rootLayout;
  }
}
