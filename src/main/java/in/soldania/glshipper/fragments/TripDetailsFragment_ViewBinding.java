/*
 * Fills the fifteen view fields of TripDetailsFragment from a trip-entry layout. These are text
 * inputs for source, destination, transporter, SKU and truck number, plus two spinners, a switch,
 * a tags container, an add button and several labels. ButterKnife builds this class from the
 * fragment's bind call. The constructor assigns each field directly, so those fields cannot be
 * private, and unbind nulls the same set.
 */
package in.soldania.glshipper.fragments;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class TripDetailsFragment_ViewBinding implements Unbinder {
  private TripDetailsFragment target;

  public TripDetailsFragment_ViewBinding(TripDetailsFragment target, View source) {
    this.target = target;

    // Each lookup is required. If the layout lacks any of these ids, or the view there is not of
    // the named class, binding stops with an exception whose message quotes the field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The three route and transporter inputs are cast to the AppCompat auto-complete type, so the
    // layout must declare each of them as that type or a subclass of it.
    target.sourceEditText = Utils.findRequiredViewAsType(source, R.id.source_edittext, "field 'sourceEditText'", AppCompatAutoCompleteTextView.class);
    target.destinationEditText = Utils.findRequiredViewAsType(source, R.id.destination_edittext, "field 'destinationEditText'", AppCompatAutoCompleteTextView.class);
    target.transporterEdittext = Utils.findRequiredViewAsType(source, R.id.transporter_edittext, "field 'transporterEdittext'", AppCompatAutoCompleteTextView.class);
    target.addTrip = Utils.findRequiredViewAsType(source, R.id.add_trip, "field 'addTrip'", Button.class);
    target.truckTypeSpinner = Utils.findRequiredViewAsType(source, R.id.truck_type_spinner, "field 'truckTypeSpinner'", Spinner.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.transporterTypeSpinner = Utils.findRequiredViewAsType(source, R.id.transporter_type_spinner, "field 'transporterTypeSpinner'", Spinner.class);
    // skuType is a MultiAutoCompleteTextView, which accepts several tokenized entries, unlike the
    // single-value inputs above.
    target.skuType = Utils.findRequiredViewAsType(source, R.id.sku_edittext, "field 'skuType'", MultiAutoCompleteTextView.class);
    target.truckNumberTitle = Utils.findRequiredViewAsType(source, R.id.truck_number_title, "field 'truckNumberTitle'", TextView.class);
    target.truckNumberEditText = Utils.findRequiredViewAsType(source, R.id.truck_number_edittext, "field 'truckNumberEditText'", EditText.class);
    // The field named mSwitch is bound to the id switch1.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwitch'", Switch.class);
    target.sourceTextView = Utils.findRequiredViewAsType(source, R.id.source_textview, "field 'sourceTextView'", TextView.class);
    target.destinationTextView = Utils.findRequiredViewAsType(source, R.id.destination_textview, "field 'destinationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TripDetailsFragment target = this.target;
    // Only the first unbind succeeds. target is cleared before the fields, so a repeated call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so any field added there needs a matching
    // line here.
    target.back = null;
    target.title = null;
    target.sourceEditText = null;
    target.destinationEditText = null;
    target.transporterEdittext = null;
    target.addTrip = null;
    target.truckTypeSpinner = null;
    target.tagsLayout = null;
    target.transporterTypeSpinner = null;
    target.skuType = null;
    target.truckNumberTitle = null;
    target.truckNumberEditText = null;
    target.mSwitch = null;
    target.sourceTextView = null;
    target.destinationTextView = null;
  }
}
