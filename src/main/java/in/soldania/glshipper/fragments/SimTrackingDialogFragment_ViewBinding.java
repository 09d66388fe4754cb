/*
 * Assigns SimTrackingDialogFragment's three view fields from a root view by id and clears them
 * again in unbind, which throws if called a second time.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class SimTrackingDialogFragment_ViewBinding implements Unbinder {
    private SimTrackingDialogFragment target;

    /**
     * Each lookup throws, naming the field, when its id is missing or the view has another type.
     */
    public SimTrackingDialogFragment_ViewBinding(SimTrackingDialogFragment target, View source) {
        this.target = target;

        target.notDone = Utils.findRequiredViewAsType(source, R.id.not_done, "field 'notDone'", Button.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    }

    @Override
    public void unbind() {
        SimTrackingDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notDone = null;
        target.done = null;
        target.message = null;
    }
}
