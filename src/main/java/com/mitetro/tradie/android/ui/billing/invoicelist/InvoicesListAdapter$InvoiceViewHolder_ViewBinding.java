/*
 * Connects an InvoiceViewHolder to the views in its item layout; ButterKnife.bind in the holder's
 * constructor locates this class by the holder's name. The constructor looks up nine views into
 * the holder's fields, then attaches debounced click listeners to three more that call the
 * holder's view, leads and pay handlers. unbind reverses this exactly once: it nulls the holder's
 * view fields and detaches the listeners, so neither side keeps a reference to the other.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class InvoicesListAdapter$InvoiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means unbind has already run.
   */
  private InvoicesListAdapter.InvoiceViewHolder target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewInvoiceLayout;

  private View acceptedLeadsLayout;

  private View payNow;

  @UiThread
  public InvoicesListAdapter$InvoiceViewHolder_ViewBinding(final InvoicesListAdapter.InvoiceViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException when the id is absent from the layout or the
    // view has another type; the quoted description names the field in that message.
    target.myInvoiceOutstandingBanner = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgOutstandingBanner, "field 'myInvoiceOutstandingBanner'", TextView.class);
    target.myInvoiceIssueDate = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgIssueDate, "field 'myInvoiceIssueDate'", TextView.class);
    target.myInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgInvoiceNumber, "field 'myInvoiceNumber'", TextView.class);
    target.myInvoiceTerms = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgTerms, "field 'myInvoiceTerms'", TextView.class);
    target.myInvoiceTotal = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgInvoiceTotal, "field 'myInvoiceTotal'", TextView.class);
    target.myInvoicePayments = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgPayments, "field 'myInvoicePayments'", TextView.class);
    target.myInvoiceOutstandingAmount = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgOutstandingAmount, "field 'myInvoiceOutstandingAmount'", TextView.class);
    target.myInvoicePaidLayout = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgPaidLayout, "field 'myInvoicePaidLayout'", LinearLayout.class);
    target.myInvoiceOutstandingLayout = Utils.findRequiredViewAsType(source, R.id.invoiceItem_vgOutstandingLayout, "field 'myInvoiceOutstandingLayout'", LinearLayout.class);
    // Clickable views need only to be present, not of a particular type; the description names the
    // handler method for the error message.
    view = Utils.findRequiredView(source, R.id.invoiceItem_vgViewInvoiceLayout, "method 'onViewInvoiceClicked'");
    viewInvoiceLayout = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset has been posted back
    // to the main thread, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewInvoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.invoiceItem_vgAcceptedLeadsLayout, "method 'onAcceptedLeadsClicked'");
    acceptedLeadsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptedLeadsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.invoiceItem_vgPayNow, "method 'onPayInvoiceClicked'");
    payNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayInvoiceClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoicesListAdapter.InvoiceViewHolder target = this.target;
    // A second unbind fails fast rather than clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myInvoiceOutstandingBanner = null;
    target.myInvoiceIssueDate = null;
    target.myInvoiceNumber = null;
    target.myInvoiceTerms = null;
    target.myInvoiceTotal = null;
    target.myInvoicePayments = null;
    target.myInvoiceOutstandingAmount = null;
    target.myInvoicePaidLayout = null;
    target.myInvoiceOutstandingLayout = null;

    // The listeners are removed as well, because each one holds a reference to the holder.
    viewInvoiceLayout.setOnClickListener(null);
    viewInvoiceLayout = null;
    acceptedLeadsLayout.setOnClickListener(null);
    acceptedLeadsLayout = null;
    payNow.setOnClickListener(null);
    payNow = null;
  }
}
