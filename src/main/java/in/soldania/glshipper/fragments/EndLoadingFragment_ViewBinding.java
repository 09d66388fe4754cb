/*
 * Connects EndLoadingFragment's @BindView fields to the views in its inflated layout and clears
 * them again. The constructor looks up each id in source and casts the view to the field's type,
 * failing when a view is absent. unbind nulls every field and may run only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class EndLoadingFragment_ViewBinding implements Unbinder {
  private EndLoadingFragment target;

  public EndLoadingFragment_ViewBinding(EndLoadingFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.loadedTruckImageTitle = Utils.findRequiredViewAsType(source, R.id.loaded_truck_image_title, "field 'loadedTruckImageTitle'", TextView.class);
    target.endLoading = Utils.findRequiredViewAsType(source, R.id.end_loading_button, "field 'endLoading'", Button.class);
    target.endLoadingImages = Utils.findRequiredViewAsType(source, R.id.end_loading_images, "field 'endLoadingImages'", LinearLayout.class);
    target.captureMoreEndLoadingImages = Utils.findRequiredViewAsType(source, R.id.capture_more_end_loading_images, "field 'captureMoreEndLoadingImages'", TextView.class);
  }

  @Override
  public void unbind() {
    EndLoadingFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.loadedTruckImageTitle = null;
    target.endLoading = null;
    target.endLoadingImages = null;
    target.captureMoreEndLoadingImages = null;
  }
}
