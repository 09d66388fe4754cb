/*
 * Connects GatedOutFragment's fourteen view fields to the views of its inflated layout and
 * releases them again. The constructor looks up each field by resource id, casts it to the
 * declared widget type and assigns it straight into the fragment's package-visible fields. unbind
 * clears the same fields, so the fragment keeps no view references after its layout is gone.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GatedOutFragment_ViewBinding implements Unbinder{
    /**
     * Holds the fragment only until unbind, and a null value marks the bindings as cleared.
     */
    private GatedOutFragment target;

    public GatedOutFragment_ViewBinding(GatedOutFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes it throw, and the
        // quoted field description goes into that exception's message.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.shipmentNumberTitle = Utils.findRequiredViewAsType(source, R.id.shippment_number_title, "field 'shipmentNumberTitle'", TextView.class);
        target.shipmentNumber = Utils.findRequiredViewAsType(source, R.id.shippment_number_textview, "field 'shipmentNumber'", TextView.class);
        target.goodsWeightValueTitle = Utils.findRequiredViewAsType(source, R.id.goods_weight_value_title, "field 'goodsWeightValueTitle'", TextView.class);
        target.goodsWeightValue = Utils.findRequiredViewAsType(source, R.id.goods_weight_value_textview, "field 'goodsWeightValue'", TextView.class);
        target.lrNumberTitle = Utils.findRequiredViewAsType(source, R.id.lr_number_title, "field 'lrNumberTitle'", TextView.class);
        target.lrNumber = Utils.findRequiredViewAsType(source, R.id.lr_number_textview, "field 'lrNumber'", TextView.class);
        target.gatedOutTitle = Utils.findRequiredViewAsType(source, R.id.gated_out_title, "field 'gatedOutTitle'", TextView.class);
        target.gatedOutTime = Utils.findRequiredViewAsType(source, R.id.gated_out_textview, "field 'gatedOutTime'", TextView.class);
        // The row containers are bound as well, because initViews hides whole rows through them
        // rather than only the value text.
        target.shipmentNumberLayout = Utils.findRequiredViewAsType(source, R.id.shippment_number_layout, "field 'shipmentNumberLayout'", LinearLayout.class);
        target.gatedOutTimeLayout = Utils.findRequiredViewAsType(source, R.id.gated_out_time_layout, "field 'gatedOutTimeLayout'", LinearLayout.class);
        target.goodsWeightValueLayout = Utils.findRequiredViewAsType(source, R.id.goods_weight_value_layout, "field 'goodsWeightValueLayout'", LinearLayout.class);
        target.lrNumberLayout = Utils.findRequiredViewAsType(source, R.id.lr_number_layout, "field 'lrNumberLayout'", LinearLayout.class);
        // lrImages is the container that showDocumentImages appends the fetched image rows into.
        target.lrImages = Utils.findRequiredViewAsType(source, R.id.lr_images, "field 'lrImages'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GatedOutFragment target = this.target;
        // A second call finds target already null and throws.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above sees null on any later call.
        this.target = null;

        // The fields are nulled in the same order they were assigned, one for each lookup in the
        // constructor.
        target.back = null;
        target.shipmentNumberTitle = null;
        target.shipmentNumber = null;
        target.goodsWeightValueTitle = null;
        target.goodsWeightValue = null;
        target.lrNumberTitle = null;
        target.lrNumber = null;
        target.gatedOutTitle = null;
        target.gatedOutTime = null;
        target.shipmentNumberLayout = null;
        target.gatedOutTimeLayout = null;
        target.goodsWeightValueLayout = null;
        target.lrNumberLayout = null;
        target.lrImages = null;

    }
}
