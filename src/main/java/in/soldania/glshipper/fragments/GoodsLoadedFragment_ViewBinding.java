/*
 * Connects GoodsLoadedFragment's nine view fields to the views of its inflated layout and releases
 * them again. The constructor finds each view by resource id, casts it to the declared type and
 * assigns it into the fragment. unbind nulls the same fields and is allowed only once.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class GoodsLoadedFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards.
     */
    private GoodsLoadedFragment target;

    public GoodsLoadedFragment_ViewBinding(GoodsLoadedFragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, with the quoted field
        // description in the message.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.startLoadingTimeTitle = Utils.findRequiredViewAsType(source, R.id.start_loading_time_title, "field 'startLoadingTimeTitle'", TextView.class);
        target.startLoadingTime = Utils.findRequiredViewAsType(source, R.id.start_loading_time_textview, "field 'startLoadingTime'", TextView.class);
        target.endLoadingTimeTitle = Utils.findRequiredViewAsType(source, R.id.end_loading_time_title, "field 'endLoadingTimeTitle'", TextView.class);
        target.endLoadingTime = Utils.findRequiredViewAsType(source, R.id.end_loading_time_textview, "field 'endLoadingTime'", TextView.class);
        target.emptyTruckPicTitle = Utils.findRequiredViewAsType(source, R.id.empty_truck_pic_title, "field 'emptyTruckPicTitle'", TextView.class);
        target.loadedTruckPicTitle = Utils.findRequiredViewAsType(source, R.id.loaded_truck_pic_title, "field 'loadedTruckPicTitle'", TextView.class);
        // These two containers are where the empty-truck and loaded-truck image rows get appended.
        target.emptyTruckImages = Utils.findRequiredViewAsType(source, R.id.empty_truck_images, "field 'emptyTruckImages'", LinearLayout.class);
        target.loadedTruckImages = Utils.findRequiredViewAsType(source, R.id.loaded_truck_images, "field 'loadedTruckImages'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GoodsLoadedFragment target = this.target;
        // Throws on a repeated unbind, since the first call already set target to null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.startLoadingTimeTitle = null;
        target.startLoadingTime = null;
        target.endLoadingTimeTitle = null;
        target.endLoadingTime = null;
        target.emptyTruckPicTitle = null;
        target.loadedTruckPicTitle = null;
        target.emptyTruckImages = null;
        target.loadedTruckImages = null;

    }
}
