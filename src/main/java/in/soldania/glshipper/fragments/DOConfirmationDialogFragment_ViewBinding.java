/*
 * Sets four of the fragment's fields from the dialog's root view, each looked up by id and checked
 * against its class. unbind later clears them, and it may run only once per binding.
 */
package in.soldania.glshipper.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

/**
 * Binds the DO confirmation dialog's submit, cancel, issued and number views into the fragment's fields.
 */
public class DOConfirmationDialogFragment_ViewBinding implements Unbinder {
  private DOConfirmationDialogFragment target;

  @UiThread
  public DOConfirmationDialogFragment_ViewBinding(DOConfirmationDialogFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails with the quoted field name instead of
    // leaving the field null.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
    target.doIssued = Utils.findRequiredViewAsType(source, R.id.do_issued, "field 'doIssued'", CheckBox.class);
    target.doNumber = Utils.findRequiredViewAsType(source, R.id.do_number, "field 'doNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    DOConfirmationDialogFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.cancel = null;
    target.doIssued = null;
    target.doNumber = null;
  }
}
