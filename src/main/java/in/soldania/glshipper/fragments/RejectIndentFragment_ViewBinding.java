/*
 * ButterKnife binding for RejectIndentFragment. The constructor copies the six views from the
 * inflated reject layout into the fragment's fields, and unbind nulls them again.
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

public class RejectIndentFragment_ViewBinding implements Unbinder {
  private RejectIndentFragment target;

  public RejectIndentFragment_ViewBinding(RejectIndentFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the layout lacks that id or the view
    // is not of the requested type. A renamed layout id therefore fails at bind time, not later in
    // setupViews.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirm'", Button.class);
    target.remarksEdittext = Utils.findRequiredViewAsType(source, R.id.remarks_edittext, "field 'remarksEdittext'", EditText.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reason_layout, "field 'reasonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RejectIndentFragment target = this.target;
    // Nulling target first makes any second unbind call throw, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the released layout.
    target.back = null;
    target.title = null;
    target.cancel = null;
    target.confirm = null;
    target.remarksEdittext = null;
    target.reasonLayout = null;
  }
}
