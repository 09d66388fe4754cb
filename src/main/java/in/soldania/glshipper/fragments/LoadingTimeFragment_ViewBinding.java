/*
 * Assigns the dialog's submit button, cancel button and loading-time field from an inflated view
 * by id, and clears them in unbind.
 */
package in.soldania.glshipper.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class LoadingTimeFragment_ViewBinding implements Unbinder {
  private LoadingTimeFragment target;

  /**
   * Each view is required; a missing id or wrong type makes the lookup fail with the quoted field
   * name.
   */
  @UiThread
  public LoadingTimeFragment_ViewBinding(LoadingTimeFragment target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit'",
        Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'",
        Button.class);
    target.loading_time = Utils.findRequiredViewAsType(source, R.id.loading_time,
        "field 'loading_time'", EditText.class);
  }

  @Override
  public void unbind() {
    LoadingTimeFragment target = this.target;
    // Allowed once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.cancel = null;
    target.loading_time = null;
  }
}
