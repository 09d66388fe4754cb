/*
 * Binds the dialog's two buttons and truck text from an inflated view into the fragment's fields,
 * and nulls them again on unbind. Each findRequiredViewAsType call throws if its id is absent or
 * the view has another type, so the layout must contain all three.
 */
package in.soldania.glshipper.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GateOutDialogFragment_ViewBinding implements Unbinder {
  private GateOutDialogFragment target;

  @UiThread
  public GateOutDialogFragment_ViewBinding(GateOutDialogFragment target, View source) {
    this.target = target;

    target.noButton = Utils.findRequiredViewAsType(source, R.id.no_button, "field 'noButton'", Button.class);
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yes_button, "field 'yesButton'", Button.class);
    target.truck_text = Utils.findRequiredViewAsType(source, R.id.truck_text, "field 'truck_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GateOutDialogFragment target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noButton = null;
    target.yesButton = null;
    target.truck_text = null;
  }
}
