/*
 * Connects TareWeightFragment's annotated view fields to the views in an inflated layout, and
 * later clears them again. ButterKnife.bind in the fragment finds and creates this class by its
 * name. The constructor looks up each id and casts the view to the field's type, and unbind sets
 * the same fields back to null.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class TareWeightFragment_ViewBinding implements Unbinder {
  private TareWeightFragment target;

  public TareWeightFragment_ViewBinding(TareWeightFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with an exception naming the field in
    // the quoted text, so the layout must contain all six views.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tareWeightValueTitle = Utils.findRequiredViewAsType(source, R.id.tare_weight_value_title, "field 'tareWeightValueTitle'", TextView.class);
    target.tareWeightValue = Utils.findRequiredViewAsType(source, R.id.tare_weight_value_textview, "field 'tareWeightValue'", TextView.class);
    target.tareWeightTimeTitle = Utils.findRequiredViewAsType(source, R.id.tare_weight_time_title, "field 'tareWeightTimeTitle'", TextView.class);
    target.tareWeightTime = Utils.findRequiredViewAsType(source, R.id.tare_weight_time_textview, "field 'tareWeightTime'", TextView.class);
    target.tareWeightValueLayout = Utils.findRequiredViewAsType(source, R.id.tare_weight_value_layout, "field 'tareWeightValueLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TareWeightFragment target = this.target;
    // A second unbind is rejected here. Because target is cleared on the first call, any later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tareWeightValueTitle = null;
    target.tareWeightValue = null;
    target.tareWeightTimeTitle = null;
    target.tareWeightTime = null;
    target.tareWeightValueLayout = null;
  }
}
