/*
 * Connects the @BindView fields of ReportedFragment to views in an inflated layout and later
 * releases them. ButterKnife.bind in the fragment's onCreateView builds one of these over the
 * reported layout, so every field is set before onActivityCreated uses it. The constructor looks
 * up each id in the source view and casts the view to the field's type. unbind clears the same
 * fields in the same order and can succeed only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class ReportedFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are assigned. unbind clears it, and that is how a second unbind call
   * is detected.
   */
  private ReportedFragment target;

  /**
   * Runs once per bind. findRequiredViewAsType throws an IllegalStateException naming the field,
   * using the quoted description, when the id is absent from source or the view has another type.
   * A layout that drops or retypes one of these views therefore fails here instead of later with a
   * null field.
   */
  public ReportedFragment_ViewBinding(ReportedFragment target, View source) {
    this.target = target;

    // Only assigns the field; the back icon gets its click listener later, in initViews.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.truckNumberTextView = Utils.findRequiredViewAsType(source, R.id.truck_number_textview, "field 'truckNumberTextView'", TextView.class);
    target.truckTypeTextView = Utils.findRequiredViewAsType(source, R.id.truck_type_textview, "field 'truckTypeTextView'", TextView.class);
    target.carryingCapacityTextView = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_textview, "field 'carryingCapacityTextView'", TextView.class);
    target.chassisNumberTextView = Utils.findRequiredViewAsType(source, R.id.chassis_number_textview, "field 'chassisNumberTextView'", TextView.class);
    target.insuranceValidityTextView = Utils.findRequiredViewAsType(source, R.id.insurance_validity_textview, "field 'insuranceValidityTextView'", TextView.class);
    target.permitValidityTextView = Utils.findRequiredViewAsType(source, R.id.permit_validity_textview, "field 'permitValidityTextView'", TextView.class);
    target.pucValidityTextView = Utils.findRequiredViewAsType(source, R.id.puc_validity_textview, "field 'pucValidityTextView'", TextView.class);
    target.rcNumberTextView = Utils.findRequiredViewAsType(source, R.id.rc_number_textview, "field 'rcNumberTextView'", TextView.class);
    // The container that loadRcImages appends one image row to per document.
    target.rcImages = Utils.findRequiredViewAsType(source, R.id.rc_images, "field 'rcImages'", LinearLayout.class);
    target.truckNumberTitle = Utils.findRequiredViewAsType(source, R.id.truck_number_title, "field 'truckNumberTitle'", TextView.class);
    target.carryingCapacityTitle = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_title, "field 'carryingCapacityTitle'", TextView.class);
    target.chassisNumberTitle = Utils.findRequiredViewAsType(source, R.id.chassis_number_title, "field 'chassisNumberTitle'", TextView.class);
    target.insuranceValidityTitle = Utils.findRequiredViewAsType(source, R.id.insurance_validity_title, "field 'insuranceValidityTitle'", TextView.class);
    target.permitValidityTitle = Utils.findRequiredViewAsType(source, R.id.permit_validity_title, "field 'permitValidityTitle'", TextView.class);
    target.pucValidityTitle = Utils.findRequiredViewAsType(source, R.id.puc_validity_title, "field 'pucValidityTitle'", TextView.class);
    target.rcNumberTitle = Utils.findRequiredViewAsType(source, R.id.rc_number_title, "field 'rcNumberTitle'", TextView.class);
    // Here the field names differ from the ids; name_textview fills driverName, and the quoted
    // description uses the field name, so errors point at the Java field.
    target.driverName = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'driverName'", TextView.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number_textview, "field 'mobileNumber'", TextView.class);
    target.networkProviderTextview = Utils.findRequiredViewAsType(source, R.id.network_provider_textview, "field 'networkProviderTextview'", TextView.class);
    target.licenseNumber = Utils.findRequiredViewAsType(source, R.id.license_number_textview, "field 'licenseNumber'", TextView.class);
    // Row layouts that the fragment hides when a value is null. Binding them apart from the text
    // views lets a whole row, title included, disappear at once.
    target.truckNumberLayout = Utils.findRequiredViewAsType(source, R.id.truck_number_layout, "field 'truckNumberLayout'", LinearLayout.class);
    target.truckTypeLayout = Utils.findRequiredViewAsType(source, R.id.truck_type_layout, "field 'truckTypeLayout'", LinearLayout.class);
    target.carryingCapacityLayout = Utils.findRequiredViewAsType(source, R.id.carrying_capacity_layout, "field 'carryingCapacityLayout'", LinearLayout.class);
    target.chassisNumberLayout = Utils.findRequiredViewAsType(source, R.id.chassis_number_layout, "field 'chassisNumberLayout'", LinearLayout.class);
    target.insuranceValidityLayout = Utils.findRequiredViewAsType(source, R.id.insurance_validity_layout, "field 'insuranceValidityLayout'", LinearLayout.class);
    target.permitValidityLayout = Utils.findRequiredViewAsType(source, R.id.permit_validity_layout, "field 'permitValidityLayout'", LinearLayout.class);
    target.pucValidityLayout = Utils.findRequiredViewAsType(source, R.id.puc_validity_layout, "field 'pucValidityLayout'", LinearLayout.class);
    target.rcNumberLayout = Utils.findRequiredViewAsType(source, R.id.rc_number_layout, "field 'rcNumberLayout'", LinearLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.mobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.mobile_number_layout, "field 'mobileNumberLayout'", LinearLayout.class);
    target.networkProviderLayout = Utils.findRequiredViewAsType(source, R.id.network_provider_layout, "field 'networkProviderLayout'", LinearLayout.class);
    target.licenseNumberLayout = Utils.findRequiredViewAsType(source, R.id.license_number_layout, "field 'licenseNumberLayout'", LinearLayout.class);
    // Bound like the others, so these two ids must also exist in the layout or binding throws.
    target.deviceTypeLayout = Utils.findRequiredViewAsType(source, R.id.device_type_layout, "field 'deviceTypeLayout'", LinearLayout.class);
    target.deviceIdLayout = Utils.findRequiredViewAsType(source, R.id.device_id_layout, "field 'deviceIdLayout'", LinearLayout.class);
    target.driverDetailsTitle = Utils.findRequiredViewAsType(source, R.id.driver_details_title, "field 'driverDetailsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment keeps no references into the old view
    // tree. The fragment must not touch these fields after unbinding.
    target.back = null;
    target.truckNumberTextView = null;
    target.truckTypeTextView = null;
    target.carryingCapacityTextView = null;
    target.chassisNumberTextView = null;
    target.insuranceValidityTextView = null;
    target.permitValidityTextView = null;
    target.pucValidityTextView = null;
    target.rcNumberTextView = null;
    target.rcImages = null;
    target.truckNumberTitle = null;
    target.carryingCapacityTitle = null;
    target.chassisNumberTitle = null;
    target.insuranceValidityTitle = null;
    target.permitValidityTitle = null;
    target.pucValidityTitle = null;
    target.rcNumberTitle = null;
    target.driverName = null;
    target.mobileNumber = null;
    target.networkProviderTextview = null;
    target.licenseNumber = null;
    target.truckNumberLayout = null;
    target.truckTypeLayout = null;
    target.carryingCapacityLayout = null;
    target.chassisNumberLayout = null;
    target.insuranceValidityLayout = null;
    target.permitValidityLayout = null;
    target.pucValidityLayout = null;
    target.rcNumberLayout = null;
    target.nameLayout = null;
    target.mobileNumberLayout = null;
    target.networkProviderLayout = null;
    target.licenseNumberLayout = null;
    target.deviceTypeLayout = null;
    target.deviceIdLayout = null;
    target.driverDetailsTitle = null;
  }
}
