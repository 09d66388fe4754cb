/*
 * Looks up the ten views of the verification screen in an inflated layout, assigns them to the
 * fragment's package-visible fields, and nulls them all on unbind.
 */
package in.soldania.glshipper.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GateOutVerificationFragment_ViewBinding implements Unbinder {
  private GateOutVerificationFragment target;

  @UiThread
  public GateOutVerificationFragment_ViewBinding(GateOutVerificationFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, when the id is absent or the
    // view has another type.
    target.goodsWeightTitle = Utils.findRequiredViewAsType(source, R.id.goodsweight_title, "field 'goodsWeightTitle'", TextView.class);
    target.lrNumberTitle = Utils.findRequiredViewAsType(source, R.id.lr_number_title, "field 'lrNumberTitle'", TextView.class);
    target.lrNumber = Utils.findRequiredViewAsType(source, R.id.lr_number, "field 'lrNumber'", EditText.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.shipmentNumber = Utils.findRequiredViewAsType(source, R.id.shipment_number, "field 'shipmentNumber'", EditText.class);
    target.shipmentTitle = Utils.findRequiredViewAsType(source, R.id.shipment_title, "field 'shipmentTitle'", TextView.class);
    target.gateOutButton = Utils.findRequiredViewAsType(source, R.id.gateout_button, "field 'gateOutButton'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.lrImages = Utils.findRequiredViewAsType(source, R.id.lr_images, "field 'lrImages'", LinearLayout.class);
    // captureMoreLrImages is declared as a plain View, so it is found without a type check.
    target.captureMoreLrImages = Utils.findRequiredView(source, R.id.capture_more_lr_images, "field 'captureMoreLrImages'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GateOutVerificationFragment target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsWeightTitle = null;
    target.lrNumberTitle = null;
    target.lrNumber = null;
    target.weight = null;
    target.shipmentNumber = null;
    target.shipmentTitle = null;
    target.gateOutButton = null;
    target.back = null;
    target.lrImages = null;
    target.captureMoreLrImages = null;
  }
}
