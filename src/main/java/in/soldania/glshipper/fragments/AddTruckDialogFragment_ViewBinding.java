/*
 * Binds AddTruckDialogFragment's cancel and confirm buttons from the dialog content view, with the
 * same required-view type checks. unbind clears them and throws if it is called a second time.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class AddTruckDialogFragment_ViewBinding implements Unbinder {
  private AddTruckDialogFragment target;

  public AddTruckDialogFragment_ViewBinding(AddTruckDialogFragment target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override
  public void unbind() {
    AddTruckDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a second unbind fail the check above.
    this.target = null;

    target.cancel = null;
    target.confirm = null;
  }
}
