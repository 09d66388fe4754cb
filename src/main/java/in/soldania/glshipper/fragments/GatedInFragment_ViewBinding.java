/*
 * Connects GatedInFragment's three view fields to the views of its inflated layout and releases
 * them again. The constructor looks up each view by id and assigns it straight into the fragment.
 * unbind clears the same fields and may be called only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GatedInFragment_ViewBinding implements Unbinder{
    private GatedInFragment target;

    public GatedInFragment_ViewBinding(GatedInFragment target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.gatedInTitle = Utils.findRequiredViewAsType(source, R.id.gated_in_title, "field 'gatedInTitle'", TextView.class);
        target.gatedInTime = Utils.findRequiredViewAsType(source, R.id.gated_in_textview, "field 'gatedInTime'", TextView.class);
    }

    @Override
    public void unbind() {
        GatedInFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.gatedInTitle = null;
        target.gatedInTime = null;
    }
}
