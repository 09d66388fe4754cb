/*
 * Connects SignInFragment's view fields to the views in its layout: the constructor finds each of
 * the eleven views by id under the given root and assigns it, and unbind sets them all back to
 * null. A binding is cleared once; a second unbind throws.
 */
package in.soldania.glshipper.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class SignInFragment_ViewBinding implements Unbinder {
    private SignInFragment target;

    /**
     * findRequiredViewAsType throws if a view is missing or of another type, with a message naming
     * the field, such as field 'otp'.
     */
    public SignInFragment_ViewBinding(SignInFragment target, View source) {
        this.target = target;

        target.signInLayout = Utils.findRequiredViewAsType(source, R.id.sign_in_layout, "field 'signInLayout'", CardView.class);
        target.otpLayout = Utils.findRequiredViewAsType(source, R.id.otp_layout, "field 'otpLayout'", CardView.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
        target.request_otp = Utils.findRequiredViewAsType(source, R.id.request_otp, "field 'request_otp'", Button.class);
        target.errorMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'errorMsg'", TextView.class);
        target.otpMobileNumber = Utils.findRequiredViewAsType(source, R.id.otp_mobile_number, "field 'otpMobileNumber'", TextView.class);
        target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", EditText.class);
        target.resend = Utils.findRequiredViewAsType(source, R.id.resend, "field 'resend'", TextView.class);
        target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", Button.class);
        target.changeMobileNumber = Utils.findRequiredViewAsType(source, R.id.change_mobile_number, "field 'changeMobileNumber'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        SignInFragment target = this.target;
        // target is cleared before the fields, so a second call finds it null and throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old layout's views.
        target.signInLayout = null;
        target.otpLayout = null;
        target.phoneNumber = null;
        target.request_otp = null;
        target.errorMsg = null;
        target.otpMobileNumber = null;
        target.otp = null;
        target.resend = null;
        target.verify = null;
        target.changeMobileNumber = null;
        target.title = null;
    }
}
