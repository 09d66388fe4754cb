/*
 * Assigns the dialog fragment's done and notDone buttons from the dialog view passed to
 * ButterKnife.bind, and nulls both again on unbind, which may be called only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class TrackLiteDialogFragment_ViewBinding implements Unbinder {
  private TrackLiteDialogFragment target;

  public TrackLiteDialogFragment_ViewBinding(TrackLiteDialogFragment target, View source) {
    this.target = target;

    // Both ids are required, and either one missing or not being a Button throws during binding.
    target.notDone = Utils.findRequiredViewAsType(source, R.id.not_done, "field 'notDone'", Button.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
  }

  @Override
  public void unbind() {
    TrackLiteDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notDone = null;
    target.done = null;
  }
}
