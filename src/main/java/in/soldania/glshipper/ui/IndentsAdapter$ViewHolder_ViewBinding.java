/*
 * Connects each view field of an IndentsAdapter.ViewHolder to the matching view in a row layout,
 * and clears those fields again on unbind. The constructor looks up every id inside the row's
 * source view and casts it to the expected widget type. unbind nulls the same fields and may run
 * only once per binding.
 */
package in.soldania.glshipper.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class IndentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private IndentsAdapter.ViewHolder target;

  public IndentsAdapter$ViewHolder_ViewBinding(IndentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the source view or has another widget
    // type, the lookup fails and its message names the quoted field.
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mIndentNumber = Utils.findRequiredViewAsType(source, R.id.indent_number, "field 'mIndentNumber'", TextView.class);
    target.nextStepButton = Utils.findRequiredViewAsType(source, R.id.next_step_button, "field 'nextStepButton'", Button.class);
    target.mTruckNumber = Utils.findRequiredViewAsType(source, R.id.truck_number, "field 'mTruckNumber'", TextView.class);
    target.mTransporter = Utils.findRequiredViewAsType(source, R.id.transporter, "field 'mTransporter'", TextView.class);
    target.mSkuType = Utils.findRequiredViewAsType(source, R.id.sku_type, "field 'mSkuType'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
    target.truckPurpose = Utils.findRequiredViewAsType(source, R.id.truck_purpose, "field 'truckPurpose'", TextView.class);
  }

  @Override
  public void unbind() {
    IndentsAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here instead of passing silently, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder drop its view references once the binding ends.
    target.mLocation = null;
    target.mIndentNumber = null;
    target.nextStepButton = null;
    target.mTruckNumber = null;
    target.mTransporter = null;
    target.mSkuType = null;
    target.mCardView = null;
    target.menuButton = null;
    target.truckPurpose = null;
  }
}
