/*
 * Connects AccountFragment's five view fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks up each view by ID and type, and fails with a message
 * naming the field if the view is missing or has another type. unbind nulls the fields; it can run
 * once, and a second call throws IllegalStateException.
 */
package in.soldania.glshipper.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userId'", TextView.class);
    target.logoutLayout = Utils.findRequiredViewAsType(source, R.id.logout_layout, "field 'logoutLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.userName = null;
    target.userId = null;
    target.logoutLayout = null;
  }
}
