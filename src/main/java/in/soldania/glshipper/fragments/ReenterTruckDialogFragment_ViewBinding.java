/*
 * ButterKnife binding for ReenterTruckDialogFragment. It copies the three views from the inflated
 * dialog layout into the fragment's fields, and unbind clears them.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class ReenterTruckDialogFragment_ViewBinding implements Unbinder {
  private ReenterTruckDialogFragment target;

  public ReenterTruckDialogFragment_ViewBinding(ReenterTruckDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception, naming the field, if the layout lacks the id or the
    // view has another type.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", Button.class);
    target.truckNumber = Utils.findRequiredViewAsType(source, R.id.truckNumber, "field 'truckNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    ReenterTruckDialogFragment target = this.target;
    // Clearing target makes a second unbind call throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelButton = null;
    target.confirmButton = null;
    target.truckNumber = null;
  }
}
