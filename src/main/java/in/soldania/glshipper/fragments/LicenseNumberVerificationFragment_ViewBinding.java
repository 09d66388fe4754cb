/*
 * Connects the fragment's view fields to views in an inflated layout by resource id and later
 * clears them. The constructor looks up each required view in source and assigns it to the
 * matching field on target. unbind nulls those fields and drops the target, so it can run only
 * once.
 */
package in.soldania.glshipper.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class LicenseNumberVerificationFragment_ViewBinding implements Unbinder {
  private LicenseNumberVerificationFragment target;

  /**
   * Each lookup fails if the id is absent or the view is not of the given class; the quoted field
   * name is used in that error.
   */
  @UiThread
  public LicenseNumberVerificationFragment_ViewBinding(LicenseNumberVerificationFragment target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rejectButton = Utils.findRequiredViewAsType(source, R.id.reject_button,
        "field 'rejectButton'", Button.class);
    target.verifyButton = Utils.findRequiredViewAsType(source, R.id.verify_button,
        "field 'verifyButton'", Button.class);
    target.licenseNumbertitle = Utils.findRequiredViewAsType(source, R.id.license_number_title,
        "field 'licenseNumbertitle'", TextView.class);
    target.licenseNumberEditText = Utils.findRequiredViewAsType(source, R.id.license_number_edittext,
        "field 'licenseNumberEditText'", EditText.class);
    target.licenseNumberTextview = Utils.findRequiredViewAsType(source, R.id.license_number_textview,
        "field 'licenseNumberTextview'", TextView.class);
    target.licenseNumberVerification = Utils.findRequiredViewAsType(source,
        R.id.license_number_verification, "field 'licenseNumberVerification'", ImageView.class);
  }

  @Override
  public void unbind() {
    LicenseNumberVerificationFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to the old view tree.
    target.back = null;
    target.rejectButton = null;
    target.verifyButton = null;
    target.licenseNumbertitle = null;
    target.licenseNumberEditText = null;
    target.licenseNumberTextview = null;
    target.licenseNumberVerification = null;
  }
}
