/*
 * Holds ButterKnife's field bindings for RcVerificationFragment, which ButterKnife.bind in
 * onCreateView looks up and creates. The constructor finds each of the nine views by id in the
 * inflated layout and assigns it to the matching field. unbind clears the same fields and can run
 * only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class RcVerificationFragment_ViewBinding implements Unbinder {
  private RcVerificationFragment target;

  public RcVerificationFragment_ViewBinding(RcVerificationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message, so a layout mismatch fails at bind time.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rcNumberTextView = Utils.findRequiredViewAsType(source, R.id.rc_number_textview, "field 'rcNumberTextView'", TextView.class);
    target.rcNumberEditText = Utils.findRequiredViewAsType(source, R.id.rc_number_edittext, "field 'rcNumberEditText'", EditText.class);
    target.rcNumberVerification = Utils.findRequiredViewAsType(source, R.id.rc_number_verification, "field 'rcNumberVerification'", ImageView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject_button, "field 'reject'", Button.class);
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify_button, "field 'verify'", Button.class);
    target.rcImages = Utils.findRequiredViewAsType(source, R.id.rc_images, "field 'rcImages'", LinearLayout.class);
    target.rcImagesExisting = Utils.findRequiredViewAsType(source, R.id.rc_images_existing, "field 'rcImagesExisting'", LinearLayout.class);
    target.captureMoreRcImages = Utils.findRequiredViewAsType(source, R.id.capture_more_rc_images, "field 'captureMoreRcImages'", TextView.class);
  }

  @Override
  public void unbind() {
    RcVerificationFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.back = null;
    target.rcNumberTextView = null;
    target.rcNumberEditText = null;
    target.rcNumberVerification = null;
    target.reject = null;
    target.verify = null;
    target.rcImages = null;
    target.rcImagesExisting = null;
    target.captureMoreRcImages = null;
  }
}
