/*
 * Connects MainFragment's view fields to its inflated layout and disconnects them again. The
 * constructor looks up each view by id, casts it to the field's type and stores it in the matching
 * package-private field; unbind sets every one of those fields back to null. Each lookup is
 * required, so a missing view or a view of the wrong type fails at bind time with a message that
 * names the field.
 */
package in.soldania.glshipper.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // One lookup for each @BindView field in MainFragment, eight in all.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", ImageView.class);
    target.customerLogo = Utils.findRequiredViewAsType(source, R.id.customer_logo, "field 'customerLogo'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.search1 = Utils.findRequiredViewAsType(source, R.id.search1, "field 'search1'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account = null;
    target.customerLogo = null;
    target.search = null;
    target.search1 = null;
    target.mRecyclerView = null;
    target.mTabLayout = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
