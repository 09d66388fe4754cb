/*
 * Looks up each of the fragment's twelve view fields in the given root view by resource id, checks
 * its class and stores it on the target. unbind later clears the same twelve fields and the
 * target, so the fragment keeps no views once its layout is gone.
 */
package in.soldania.glshipper.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

/**
 * Wires AllIndentsFragment's view fields to the inflated all_indents_layout by id.
 */
public class AllIndentsFragment_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind knows whose fields to clear.
   */
  private AllIndentsFragment target;

  public AllIndentsFragment_ViewBinding(AllIndentsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view is not of the given class.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAddTrip = Utils.findRequiredViewAsType(source, R.id.add_trip, "field 'mAddTrip'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // search and search1 are two distinct EditText views with their own ids, and both must exist
    // in the layout.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.search1 = Utils.findRequiredViewAsType(source, R.id.search1, "field 'search1'", EditText.class);
    // The recycler, empty and empty-list containers are bound as layouts, so their ids must sit on
    // a FrameLayout and two LinearLayouts respectively.
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", FrameLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.empty_list_layout, "field 'emptyListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllIndentsFragment target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.back = null;
    target.mTitle = null;
    target.mAddTrip = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyText = null;
    target.search = null;
    target.search1 = null;
    target.recyclerLayout = null;
    target.emptyLayout = null;
    target.emptyListLayout = null;
  }
}
