/*
 * Connects InvoicePayFragment's @BindView fields and @OnClick methods to the inflated layout and
 * disconnects them again. The constructor looks up each required view by id, assigns the fields
 * and installs debouncing click listeners that call the fragment's handlers. unbind clears the
 * fields, the listeners and the target, and can run only once per binding.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.common.android.ui.BankCardView;
import com.mitetro.tradie.android.R;

public class InvoicePayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private InvoicePayFragment target;

  /**
   * Clicked views are kept so that unbind can remove their listeners.
   */
  private View updateCreditCardClickView;

  private View payWithAnotherCardView;

  private View payWithNewCardView;

  @UiThread
  public InvoicePayFragment_ViewBinding(final InvoicePayFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent from the layout or the view has another type;
    // the quoted text names the field in that error.
    target.myBankCardView = Utils.findRequiredViewAsType(source, R.id.invoicePayNow_bankCardView, "field 'myBankCardView'", BankCardView.class);
    target.myInvoicePayCardPaymentView = Utils.findRequiredViewAsType(source, R.id.invoicePayNow_cardPaymentView, "field 'myInvoicePayCardPaymentView'", LinearLayout.class);
    target.myInvoicePayEmptyView = Utils.findRequiredViewAsType(source, R.id.invoicePayNow_emptyView, "field 'myInvoicePayEmptyView'", LinearLayout.class);
    target.myCreditCardExpiredMsg = Utils.findRequiredViewAsType(source, R.id.invoicePayNow_creditCardExpiredMsg, "field 'myCreditCardExpiredMsg'", TextView.class);
    // The update button is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.invoicePayNow_updateCreditCard, "field 'myUpdateCreditCard' and method 'onUpdateCreditCardClicked'");
    target.myUpdateCreditCard = Utils.castView(view, R.id.invoicePayNow_updateCreditCard, "field 'myUpdateCreditCard'", Button.class);
    updateCreditCardClickView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap does not reach
    // the fragment's handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes a TextView, so the clicked view is cast; a Button qualifies because it
        // is a TextView subclass.
        target.onUpdateCreditCardClicked(Utils.castParam(p0, "doClick", 0, "onUpdateCreditCardClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.invoicePayNow_payWithAnotherCard, "method 'payUsingAnotherCard'");
    payWithAnotherCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payUsingAnotherCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.invoicePayNow_payWithNewCard, "method 'onPayByNewCard'");
    payWithNewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayByNewCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoicePayFragment target = this.target;
    // Throws on a second call; the fragment avoids this by nulling its unbinder after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBankCardView = null;
    target.myInvoicePayCardPaymentView = null;
    target.myInvoicePayEmptyView = null;
    target.myCreditCardExpiredMsg = null;
    target.myUpdateCreditCard = null;

    // Removing the listeners lets the views drop their reference back to the fragment.
    updateCreditCardClickView.setOnClickListener(null);
    updateCreditCardClickView = null;
    payWithAnotherCardView.setOnClickListener(null);
    payWithAnotherCardView = null;
    payWithNewCardView.setOnClickListener(null);
    payWithNewCardView = null;
  }
}
