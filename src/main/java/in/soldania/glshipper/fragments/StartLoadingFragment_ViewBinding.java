/*
 * Connects the five view fields of StartLoadingFragment to views in its inflated layout, and
 * clears them again on unbind. The constructor looks up each id once, and unbind may run only
 * once.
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

/**
 * Holds the fragment until unbind.
 */
public class StartLoadingFragment_ViewBinding implements Unbinder {
  private StartLoadingFragment target;

  public StartLoadingFragment_ViewBinding(StartLoadingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so a layout change fails here.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.emptyTruckImageTitle = Utils.findRequiredViewAsType(source, R.id.empty_truck_image_title, "field 'emptyTruckImageTitle'", TextView.class);
    target.startLoading = Utils.findRequiredViewAsType(source, R.id.start_loading_button, "field 'startLoading'", Button.class);
    target.startLoadingImages = Utils.findRequiredViewAsType(source, R.id.start_loading_images, "field 'startLoadingImages'", LinearLayout.class);
    target.captureMoreStartLoadingImages = Utils.findRequiredViewAsType(source, R.id.capture_more_start_loading_images, "field 'captureMoreStartLoadingImages'", TextView.class);
  }

  /**
   * Nulls each bound field so the fragment keeps no views after this call.
   */
  @Override
  public void unbind() {
    StartLoadingFragment target = this.target;
    // A second unbind throws, because the target reference is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.emptyTruckImageTitle = null;
    target.startLoading = null;
    target.startLoadingImages = null;
    target.captureMoreStartLoadingImages = null;
  }
}
