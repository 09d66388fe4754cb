/*
 * Assigns the dialog's two buttons from its inflated layout by id, failing if either view is
 * missing, and clears both fields on unbind. A second unbind throws IllegalStateException.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class NotApplyingTrackliteFragment_ViewBinding implements Unbinder {
  private NotApplyingTrackliteFragment target;

  public NotApplyingTrackliteFragment_ViewBinding(NotApplyingTrackliteFragment target,
      View source) {
    this.target = target;

    target.notDone = Utils.findRequiredViewAsType(source, R.id.not_done, "field 'notDone'", Button.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
  }

  @Override
  public void unbind() {
    NotApplyingTrackliteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notDone = null;
    target.done = null;
  }
}
