/*
 * Fills the dialog fragment's five @BindView fields from its inflated view and clears them again.
 * Each lookup throws with the quoted field name if the view is absent or has another type. unbind
 * clears target before nulling the fields, so a second call throws IllegalStateException.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GrossWeightDialogFragment_ViewBinding implements Unbinder {
  private GrossWeightDialogFragment target;

  public GrossWeightDialogFragment_ViewBinding(GrossWeightDialogFragment target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.unitsSpinner = Utils.findRequiredViewAsType(source, R.id.units_spinner, "field 'unitsSpinner'", Spinner.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    GrossWeightDialogFragment target = this.target;
    // Guards against unbinding twice: target is cleared on the first call, so a second call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.cancel = null;
    target.weight = null;
    target.unitsSpinner = null;
    target.title = null;
  }
}
