/*
 * Holds the views of an alert layout as public final fields, so callers can reach them directly. A
 * subclass finds the views and passes them to the protected constructor, which stores them once;
 * they never change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AlertBinding extends ViewDataBinding {
  public final Button alertGetButton;

  public final TextView alertMsgText;

  public final Button alertNotNowButton;

  public final TextView alertTitleText;

  protected AlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertDescText, Button alertGetButton, TextView alertMsgText, Button alertNotNowButton,
      TextView alertTitleText, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertGetButton = alertGetButton;
    this.alertMsgText = alertMsgText;
    this.alertNotNowButton = alertNotNowButton;
    this.alertTitleText = alertTitleText;
  }
}
