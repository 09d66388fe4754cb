/*
 * Looks up twenty views of the driver verification screen in the root view, each by id and checked
 * against its class, and stores them on the fragment's fields; unbind clears all twenty and the
 * target. The name, mobile number and network provider groups each have a title, an ImageView, an
 * input and a TextView. The OTP group has a title, a container and an input. There are also the
 * reject and request buttons, the resend text, the back image and the scroll view.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

/**
 * Binds every view field of DriverVerificationFragment from driver_verification_layout.
 */
public class DriverVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as spent.
   */
  private DriverVerificationFragment target;

  public DriverVerificationFragment_ViewBinding(DriverVerificationFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // class, so the layout and the field types must stay in step.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.nameVerification = Utils.findRequiredViewAsType(source, R.id.name_verification, "field 'nameVerification'", ImageView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.mobileNumberVerification = Utils.findRequiredViewAsType(source, R.id.mobile_number_verification, "field 'mobileNumberVerification'", ImageView.class);
    target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile_number_edit_text, "field 'mobileNumberEditText'", EditText.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobile_number_text_view, "field 'mobileNumberTextView'", TextView.class);
    target.networkProviderVerification = Utils.findRequiredViewAsType(source, R.id.network_provider_verification, "field 'networkProviderVerification'", ImageView.class);
    // The network provider input is a Spinner rather than an EditText like the name and number
    // inputs, so its id must be on a Spinner in the layout.
    target.networkProviderSpinner = Utils.findRequiredViewAsType(source, R.id.network_provider_spinner, "field 'networkProviderSpinner'", Spinner.class);
    target.networkProviderTextView = Utils.findRequiredViewAsType(source, R.id.network_provider_text_view, "field 'networkProviderTextView'", TextView.class);
    // The OTP group is bound as a LinearLayout container plus its own EditText.
    target.otpLayout = Utils.findRequiredViewAsType(source, R.id.otp_layout, "field 'otpLayout'", LinearLayout.class);
    target.otpEditText = Utils.findRequiredViewAsType(source, R.id.otp_edit_text, "field 'otpEditText'", EditText.class);
    target.rejectButton = Utils.findRequiredViewAsType(source, R.id.reject_button, "field 'rejectButton'", Button.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.request_button, "field 'requestButton'", Button.class);
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'nameTitle'", TextView.class);
    target.mobileNumberTitle = Utils.findRequiredViewAsType(source, R.id.mobile_number_title, "field 'mobileNumberTitle'", TextView.class);
    target.networkProviderTitle = Utils.findRequiredViewAsType(source, R.id.network_provider_title, "field 'networkProviderTitle'", TextView.class);
    target.otpTitle = Utils.findRequiredViewAsType(source, R.id.otp_title, "field 'otpTitle'", TextView.class);
    // resend_otp is bound as a TextView, not a Button.
    target.resendOTP = Utils.findRequiredViewAsType(source, R.id.resend_otp, "field 'resendOTP'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DriverVerificationFragment target = this.target;
    // Calling unbind twice throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no reference to the
    // old view tree; a field added above needs a matching line here.
    target.back = null;
    target.nameVerification = null;
    target.nameEditText = null;
    target.nameTextView = null;
    target.mobileNumberVerification = null;
    target.mobileNumberEditText = null;
    target.mobileNumberTextView = null;
    target.networkProviderVerification = null;
    target.networkProviderSpinner = null;
    target.networkProviderTextView = null;
    target.otpLayout = null;
    target.otpEditText = null;
    target.rejectButton = null;
    target.requestButton = null;
    target.nameTitle = null;
    target.mobileNumberTitle = null;
    target.networkProviderTitle = null;
    target.otpTitle = null;
    target.resendOTP = null;
    target.scrollView = null;
  }
}
