/*
 * Fills the indent details fragment's @BindView fields from its inflated layout and clears them
 * again. The fields form groups: header views (back, title, menu button); six CardView items, each
 * with a tick image, a timestamp text and a title text; and texts for truck number, purpose,
 * transporter, indent number and location. Each lookup throws with the quoted field name if the
 * view is absent or has another type, so the layout must contain every id below. unbind nulls the
 * same fields after clearing target, and a repeated call throws.
 */
package in.soldania.glshipper.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class IndentDetailsFragment_ViewBinding implements Unbinder {
  private IndentDetailsFragment target;

  public IndentDetailsFragment_ViewBinding(IndentDetailsFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The cards are typed as the support v7 CardView, so the layout must use that class or a
    // subclass for the cast to pass.
    target.reported_card = Utils.findRequiredViewAsType(source, R.id.reported_card, "field 'reported_card'", CardView.class);
    target.gate_in_card = Utils.findRequiredViewAsType(source, R.id.gate_in_card, "field 'gate_in_card'", CardView.class);
    target.tare_weight_card = Utils.findRequiredViewAsType(source, R.id.tare_weight_card, "field 'tare_weight_card'", CardView.class);
    target.goods_loaded_card = Utils.findRequiredViewAsType(source, R.id.goods_loaded_card, "field 'goods_loaded_card'", CardView.class);
    target.gross_weight_card = Utils.findRequiredViewAsType(source, R.id.gross_weight_card, "field 'gross_weight_card'", CardView.class);
    target.gate_out_card = Utils.findRequiredViewAsType(source, R.id.gate_out_card, "field 'gate_out_card'", CardView.class);
    // loading_mark reads R.id.loading_tick_mark. Field names here often differ from their ids, so
    // search by id when editing the layout.
    target.loading_mark = Utils.findRequiredViewAsType(source, R.id.loading_tick_mark, "field 'loading_mark'", ImageView.class);
    target.reported_mark = Utils.findRequiredViewAsType(source, R.id.reported_tick_mark, "field 'reported_mark'", ImageView.class);
    target.gatein_mark = Utils.findRequiredViewAsType(source, R.id.gatein_tick_mark, "field 'gatein_mark'", ImageView.class);
    target.tareweight_mark = Utils.findRequiredViewAsType(source, R.id.tareweight_tick_mark, "field 'tareweight_mark'", ImageView.class);
    target.grossweight_mark = Utils.findRequiredViewAsType(source, R.id.grossweight_tick_mark, "field 'grossweight_mark'", ImageView.class);
    target.gateout_mark = Utils.findRequiredViewAsType(source, R.id.gateout_tick_mark, "field 'gateout_mark'", ImageView.class);
    target.goods_loaded_timestamp = Utils.findRequiredViewAsType(source, R.id.goods_loaded_timestamp, "field 'goods_loaded_timestamp'", TextView.class);
    target.reported_timestamp = Utils.findRequiredViewAsType(source, R.id.reported_timestamp, "field 'reported_timestamp'", TextView.class);
    // tareweight_timestamp reads R.id.tare_weight_timestamp and grossweight_timestamp reads
    // R.id.gross_weight_timestamp; only the underscores differ between field and id.
    target.tareweight_timestamp = Utils.findRequiredViewAsType(source, R.id.tare_weight_timestamp, "field 'tareweight_timestamp'", TextView.class);
    target.grossweight_timestamp = Utils.findRequiredViewAsType(source, R.id.gross_weight_timestamp, "field 'grossweight_timestamp'", TextView.class);
    target.gatedIn_timestamp = Utils.findRequiredViewAsType(source, R.id.gated_in_timestamp, "field 'gatedIn_timestamp'", TextView.class);
    target.gatedOut_timestamp = Utils.findRequiredViewAsType(source, R.id.gated_out_timestamp, "field 'gatedOut_timestamp'", TextView.class);
    // skuType maps to sku_type, and transporterType maps to transport_type rather than any
    // transporter id.
    target.skuType = Utils.findRequiredViewAsType(source, R.id.sku_type, "field 'skuType'", TextView.class);
    target.transporterType = Utils.findRequiredViewAsType(source, R.id.transport_type, "field 'transporterType'", TextView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
    target.reportedTitle = Utils.findRequiredViewAsType(source, R.id.reported_title, "field 'reportedTitle'", TextView.class);
    target.gatedInTitle = Utils.findRequiredViewAsType(source, R.id.gated_in_title, "field 'gatedInTitle'", TextView.class);
    target.tareWeightTitle = Utils.findRequiredViewAsType(source, R.id.tare_weight_title, "field 'tareWeightTitle'", TextView.class);
    target.goodsLoadedTitle = Utils.findRequiredViewAsType(source, R.id.goods_loaded_title, "field 'goodsLoadedTitle'", TextView.class);
    // R.id.gross_weight_title is a view id. The same name under R.string in the gross weight
    // dialog is a separate resource, so renaming one leaves the other untouched.
    target.grossWeightTitle = Utils.findRequiredViewAsType(source, R.id.gross_weight_title, "field 'grossWeightTitle'", TextView.class);
    target.gatedOutTitle = Utils.findRequiredViewAsType(source, R.id.gated_out_title, "field 'gatedOutTitle'", TextView.class);
    target.truckNumber = Utils.findRequiredViewAsType(source, R.id.truck_number, "field 'truckNumber'", TextView.class);
    target.truckPurpose = Utils.findRequiredViewAsType(source, R.id.truck_purpose, "field 'truckPurpose'", TextView.class);
    target.transporter = Utils.findRequiredViewAsType(source, R.id.transporter, "field 'transporter'", TextView.class);
    // The only LinearLayout among these fields, so its layout element must be a LinearLayout or
    // the cast fails.
    target.transporterLayout = Utils.findRequiredViewAsType(source, R.id.transporter_layout, "field 'transporterLayout'", LinearLayout.class);
    target.indentNumber = Utils.findRequiredViewAsType(source, R.id.indent_number, "field 'indentNumber'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    IndentDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind stops at the check above instead of
    // running again.
    this.target = null;

    // The fields cleared here match those set in the constructor one for one, so a field added to
    // one list must be added to the other.
    target.back = null;
    target.title = null;
    target.reported_card = null;
    target.gate_in_card = null;
    target.tare_weight_card = null;
    target.goods_loaded_card = null;
    target.gross_weight_card = null;
    target.gate_out_card = null;
    target.loading_mark = null;
    target.reported_mark = null;
    target.gatein_mark = null;
    target.tareweight_mark = null;
    target.grossweight_mark = null;
    target.gateout_mark = null;
    target.goods_loaded_timestamp = null;
    target.reported_timestamp = null;
    target.tareweight_timestamp = null;
    target.grossweight_timestamp = null;
    target.gatedIn_timestamp = null;
    target.gatedOut_timestamp = null;
    target.skuType = null;
    target.transporterType = null;
    target.menuButton = null;
    target.reportedTitle = null;
    target.gatedInTitle = null;
    target.tareWeightTitle = null;
    target.goodsLoadedTitle = null;
    target.grossWeightTitle = null;
    target.gatedOutTitle = null;
    target.truckNumber = null;
    target.truckPurpose = null;
    target.transporter = null;
    target.transporterLayout = null;
    target.indentNumber = null;
    target.location = null;
  }
}
