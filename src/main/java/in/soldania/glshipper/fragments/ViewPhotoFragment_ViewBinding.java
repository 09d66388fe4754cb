/*
 * Binds the back ImageView and the zoomable TouchImageView of ViewPhotoFragment from its root
 * view. unbind nulls both fields and throws on a second call.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ortiz.touchview.TouchImageView;

import in.soldania.tms.R;

public class ViewPhotoFragment_ViewBinding implements Unbinder {
  private ViewPhotoFragment target;

  public ViewPhotoFragment_ViewBinding(ViewPhotoFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is of another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    ViewPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so any repeated call fails at the check above.
    this.target = null;

    target.back = null;
    target.imageView = null;
  }
}
