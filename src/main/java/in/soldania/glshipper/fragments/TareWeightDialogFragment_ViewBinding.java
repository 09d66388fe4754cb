/*
 * Connects the four view fields of TareWeightDialogFragment to views in the dialog layout and
 * clears them again on unbind. Each lookup must find a view of the named type, and unbind may run
 * only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class TareWeightDialogFragment_ViewBinding implements Unbinder {
  private TareWeightDialogFragment target;

  /**
   * Each findRequiredViewAsType call throws when its id is absent or the view has another type.
   */
  public TareWeightDialogFragment_ViewBinding(TareWeightDialogFragment target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.unitsSpinner = Utils.findRequiredViewAsType(source, R.id.units_spinner, "field 'unitsSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    TareWeightDialogFragment target = this.target;
    // A second unbind throws, because the target reference is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the dialog fragment keeps no views after this call.
    target.submit = null;
    target.cancel = null;
    target.weight = null;
    target.unitsSpinner = null;
  }
}
