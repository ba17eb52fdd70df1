/*
 * Connects ManageCreditCardsFragment to its inflated layout. The constructor finds each bound view
 * by id and casts it to its field's type, then wires the update button to
 * onUpdateCreditCardClicked. unbind reverses this by nulling every field and detaching the click
 * listener, and may be called only once.
 */
package com.mitetro.tradie.android.ui.billing.managecreditcards;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.common.android.ui.BankCardView;
import com.mitetro.tradie.android.R;

// Generated code from Butter Knife. Do not modify!
public class ManageCreditCardsFragment_ViewBinding implements Unbinder {
  private ManageCreditCardsFragment target;

  /**
   * Holds the update button so unbind can remove its click listener.
   */
  private View view7f09018f;

  @UiThread
  public ManageCreditCardsFragment_ViewBinding(final ManageCreditCardsFragment target,
      View source) {
    this.target = target;

    target.myBankCardView = Utils.findRequiredViewAsType(source, R.id.creditCards_bankCardView, "field 'myBankCardView'", BankCardView.class);
    target.myCreditCardsExistingCardView = Utils.findRequiredViewAsType(source, R.id.creditCards_existingCardView, "field 'myCreditCardsExistingCardView'", LinearLayout.class);
    target.myCreditCardsEmptyView = Utils.findRequiredViewAsType(source, R.id.creditCards_emptyView, "field 'myCreditCardsEmptyView'", LinearLayout.class);
    View view;
    // The button is found once as a plain View. The same view is cast for the field and then given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.creditCards_updateCreditCard, "field 'myUpdateCreditCard' and method 'onUpdateCreditCardClicked'");
    target.myUpdateCreditCard = Utils.castView(view, R.id.creditCards_updateCreditCard, "field 'myUpdateCreditCard'", Button.class);
    view7f09018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match the handler's parameter type. A Button
        // passes this cast because it extends TextView.
        target.onUpdateCreditCardClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onUpdateCreditCardClicked", 0, TextView.class));
      }
    });
    target.myCreditCardsExpiredMsg = Utils.findRequiredViewAsType(source, R.id.creditCards_creditCardExpiredMsg, "field 'myCreditCardsExpiredMsg'", TextView.class);
    target.myCreditCardsExistingCardMsg = Utils.findRequiredViewAsType(source, R.id.creditCards_existingCardMsg, "field 'myCreditCardsExistingCardMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageCreditCardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBankCardView = null;
    target.myCreditCardsExistingCardView = null;
    target.myCreditCardsEmptyView = null;
    target.myUpdateCreditCard = null;
    target.myCreditCardsExpiredMsg = null;
    target.myCreditCardsExistingCardMsg = null;

    // Clearing the listener stops the button from holding a reference to the fragment after
    // unbind.
    view7f09018f.setOnClickListener(null);
    view7f09018f = null;
  }
}
