/*
 * Fills the display fragment's six @BindView fields from its inflated layout and releases them.
 * Each lookup uses findRequiredViewAsType, which throws with the quoted field name when a view is
 * absent or has another type, so the layout must carry all six ids. unbind drops target first and
 * then nulls each field, so a second call finds no target and throws.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GrossWeightFragment_ViewBinding implements Unbinder {
  private GrossWeightFragment target;

  public GrossWeightFragment_ViewBinding(GrossWeightFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.grossWeightValueTitle = Utils.findRequiredViewAsType(source, R.id.gross_weight_value_title, "field 'grossWeightValueTitle'", TextView.class);
    target.grossWeightValue = Utils.findRequiredViewAsType(source, R.id.gross_weight_value_textview, "field 'grossWeightValue'", TextView.class);
    target.grossWeightTimeTitle = Utils.findRequiredViewAsType(source, R.id.gross_weight_time_title, "field 'grossWeightTimeTitle'", TextView.class);
    target.grossWeightTime = Utils.findRequiredViewAsType(source, R.id.gross_weight_time_textview, "field 'grossWeightTime'", TextView.class);
    // The weight row is bound as a LinearLayout, because populateViews hides this whole container
    // when there is no weight to show.
    target.grossWeightValueLayout = Utils.findRequiredViewAsType(source, R.id.gross_weight_value_layout, "field 'grossWeightValueLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GrossWeightFragment target = this.target;
    // Makes a repeated unbind fail at once instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.grossWeightValueTitle = null;
    target.grossWeightValue = null;
    target.grossWeightTimeTitle = null;
    target.grossWeightTime = null;
    target.grossWeightValueLayout = null;
  }
}
