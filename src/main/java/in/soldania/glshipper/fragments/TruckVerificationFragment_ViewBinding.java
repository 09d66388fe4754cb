/*
 * Binds the truck verification screen's views into the fields of a TruckVerificationFragment and
 * later releases them. The constructor looks up each view by resource id in the given root view
 * and assigns it to the matching field of the target, so the fragment can use those fields only
 * after this object is built. unbind sets the same fields back to null and drops the target
 * reference, and works only once per instance. Both methods list the same fields, so adding or
 * removing a bound view means editing both lists.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class TruckVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; a null value marks the bindings as already
   * cleared.
   */
  private TruckVerificationFragment target;

  /**
   * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
   * absent from source or the view is not of the given class. The quoted string names the field in
   * that error. The lookups run in order and the first failure ends the constructor, so fields
   * bound before it keep their views while later ones stay unset.
   */
  public TruckVerificationFragment_ViewBinding(TruckVerificationFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The layout must hold, for each of the seven rows (truck number, truck type, carrying
    // capacity, chassis number, insurance, permit and PUC validity), a value TextView, an input
    // view and a verification ImageView. Truck type uses a Spinner as its input and every other
    // row uses an EditText.
    target.truckNumberTextView = Utils.findRequiredViewAsType(source, R.id.truck_number_textview, "field 'truckNumberTextView'", TextView.class);
    target.truckNumberEditText = Utils.findRequiredViewAsType(source, R.id.truck_number_edittext, "field 'truckNumberEditText'", EditText.class);
    target.truckNumberVerification = Utils.findRequiredViewAsType(source, R.id.truck_number_verification, "field 'truckNumberVerification'", ImageView.class);
    target.truckTypeTextView = Utils.findRequiredViewAsType(source, R.id.truck_type_textview, "field 'truckTypeTextView'", TextView.class);
    target.truckTypeSpinner = Utils.findRequiredViewAsType(source, R.id.truck_type_spinner, "field 'truckTypeSpinner'", Spinner.class);
    target.truckTypeVerification = Utils.findRequiredViewAsType(source, R.id.truck_type_verification, "field 'truckTypeVerification'", ImageView.class);
    target.carryingCapacityTextView = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_textview, "field 'carryingCapacityTextView'", TextView.class);
    target.carryingCapacityEditText = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_edittext, "field 'carryingCapacityEditText'", EditText.class);
    target.carryingCapacityVerification = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_verification, "field 'carryingCapacityVerification'", ImageView.class);
    target.chassisNumberTextView = Utils.findRequiredViewAsType(source, R.id.chassis_number_textview, "field 'chassisNumberTextView'", TextView.class);
    target.chassisNumberEditText = Utils.findRequiredViewAsType(source, R.id.chassis_number_edittext, "field 'chassisNumberEditText'", EditText.class);
    target.chassisNumberVerification = Utils.findRequiredViewAsType(source, R.id.chassis_number_verification, "field 'chassisNumberVerification'", ImageView.class);
    target.insuranceValidityTextView = Utils.findRequiredViewAsType(source, R.id.insurance_validity_textview, "field 'insuranceValidityTextView'", TextView.class);
    target.insuranceValidityEditText = Utils.findRequiredViewAsType(source, R.id.insurance_validity_edittext, "field 'insuranceValidityEditText'", EditText.class);
    target.insuranceValidityVerification = Utils.findRequiredViewAsType(source, R.id.insurance_validity_verification, "field 'insuranceValidityVerification'", ImageView.class);
    target.permitValidityTextView = Utils.findRequiredViewAsType(source, R.id.permit_validity_textview, "field 'permitValidityTextView'", TextView.class);
    target.permitValidityEditText = Utils.findRequiredViewAsType(source, R.id.permit_validity_edittext, "field 'permitValidityEditText'", EditText.class);
    target.permitValidityVerification = Utils.findRequiredViewAsType(source, R.id.permit_validity_verification, "field 'permitValidityVerification'", ImageView.class);
    target.pucValidityTextView = Utils.findRequiredViewAsType(source, R.id.puc_validity_textview, "field 'pucValidityTextView'", TextView.class);
    target.pucValidityEditText = Utils.findRequiredViewAsType(source, R.id.puc_validity_edittext, "field 'pucValidityEditText'", EditText.class);
    target.pucValidityVerification = Utils.findRequiredViewAsType(source, R.id.puc_validity_verification, "field 'pucValidityVerification'", ImageView.class);
    // Reject and verify are bound as plain Button fields; no click listeners are attached here.
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject_button, "field 'reject'", Button.class);
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify_button, "field 'verify'", Button.class);
    // The seven row title TextViews are bound last, and their ids follow the same naming as the
    // row views above.
    target.truckNumberTitle = Utils.findRequiredViewAsType(source, R.id.truck_number_title, "field 'truckNumberTitle'", TextView.class);
    target.truckTypeTitle = Utils.findRequiredViewAsType(source, R.id.truck_type_title, "field 'truckTypeTitle'", TextView.class);
    target.carryingCapacityTitle = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_title, "field 'carryingCapacityTitle'", TextView.class);
    target.chassisNumberTitle = Utils.findRequiredViewAsType(source, R.id.chassis_number_title, "field 'chassisNumberTitle'", TextView.class);
    target.insuranceValidityTitle = Utils.findRequiredViewAsType(source, R.id.insurance_validity_title, "field 'insuranceValidityTitle'", TextView.class);
    target.permitValidityTitle = Utils.findRequiredViewAsType(source, R.id.permit_validity_title, "field 'permitValidityTitle'", TextView.class);
    target.pucValidityTitle = Utils.findRequiredViewAsType(source, R.id.puc_validity_title, "field 'pucValidityTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before the field is cleared, so the nulling below still has a
    // reference while a second call sees null and throws.
    TruckVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before touching the views makes unbind one-shot: any later call hits
    // the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy; after this,
    // fragment code that reads these fields gets null.
    target.back = null;
    target.truckNumberTextView = null;
    target.truckNumberEditText = null;
    target.truckNumberVerification = null;
    target.truckTypeTextView = null;
    target.truckTypeSpinner = null;
    target.truckTypeVerification = null;
    target.carryingCapacityTextView = null;
    target.carryingCapacityEditText = null;
    target.carryingCapacityVerification = null;
    target.chassisNumberTextView = null;
    target.chassisNumberEditText = null;
    target.chassisNumberVerification = null;
    target.insuranceValidityTextView = null;
    target.insuranceValidityEditText = null;
    target.insuranceValidityVerification = null;
    target.permitValidityTextView = null;
    target.permitValidityEditText = null;
    target.permitValidityVerification = null;
    target.pucValidityTextView = null;
    target.pucValidityEditText = null;
    target.pucValidityVerification = null;
    target.reject = null;
    target.verify = null;
    target.truckNumberTitle = null;
    target.truckTypeTitle = null;
    target.carryingCapacityTitle = null;
    target.chassisNumberTitle = null;
    target.insuranceValidityTitle = null;
    target.permitValidityTitle = null;
    target.pucValidityTitle = null;
  }
}
