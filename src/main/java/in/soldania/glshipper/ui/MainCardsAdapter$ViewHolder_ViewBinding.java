/*
 * Fills the three view fields of a MainCardsAdapter.ViewHolder from a card row and clears them on
 * unbind, which may run only once. A view that is missing or has the wrong type makes the
 * constructor fail, and the error names the field.
 */
package in.soldania.glshipper.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.soldania.tms.R;

public class MainCardsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainCardsAdapter.ViewHolder target;

  public MainCardsAdapter$ViewHolder_ViewBinding(MainCardsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", TextView.class);
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mCardTitle'", TextView.class);
    target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", CardView.class);
  }

  @Override
  public void unbind() {
    MainCardsAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumber = null;
    target.mCardTitle = null;
    target.mCardLayout = null;
  }
}
