/*
 * Connects GateInDialogFragment's button and text fields to the inflated dialog layout and clears
 * them again. A missing view fails the lookup, and unbind may run only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GateInDialogFragment_ViewBinding implements Unbinder {
  private GateInDialogFragment target;

  public GateInDialogFragment_ViewBinding(GateInDialogFragment target, View source) {
    this.target = target;

    target.noButton = Utils.findRequiredViewAsType(source, R.id.no_button, "field 'noButton'", Button.class);
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yes_button, "field 'yesButton'", Button.class);
    target.truck_text = Utils.findRequiredViewAsType(source, R.id.truck_text, "field 'truck_text'", TextView.class);
  }

  @Override
  public void unbind() {
    GateInDialogFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noButton = null;
    target.yesButton = null;
    target.truck_text = null;
  }
}
