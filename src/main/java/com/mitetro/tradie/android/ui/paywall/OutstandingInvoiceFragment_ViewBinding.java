/*
 * Connects an OutstandingInvoiceFragment to its inflated layout. The constructor looks up the
 * title text and pay button into the fragment's fields, then wires the call and message buttons to
 * onCallSupport and onMessageSupport. unbind reverses all of this once; a second call throws.
 */
package com.mitetro.tradie.android.ui.paywall;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class OutstandingInvoiceFragment_ViewBinding implements Unbinder {
  private OutstandingInvoiceFragment target;

  private View callSupportView;

  private View messageSupportView;

  @UiThread
  public OutstandingInvoiceFragment_ViewBinding(final OutstandingInvoiceFragment target,
      View source) {
    this.target = target;

    target.myTextViewTitle = Utils.findRequiredViewAsType(source, R.id.invoice_textTitle, "field 'myTextViewTitle'", TextView.class);
    target.myButtonPayInvoice = Utils.findRequiredViewAsType(source, R.id.invoice_btnPay, "field 'myButtonPayInvoice'", Button.class);
    callSupportView = Utils.findRequiredView(source, R.id.invoice_btnCall, "method 'onCallSupport'");
    // DebouncingOnClickListener drops a click that arrives straight after another, so a double tap
    // does not open the dialer twice.
    callSupportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallSupport();
      }
    });
    messageSupportView = Utils.findRequiredView(source, R.id.invoice_btnMessage, "method 'onMessageSupport'");
    messageSupportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageSupport();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first, which makes any later unbind call hit the
    // already-cleared check.
    OutstandingInvoiceFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.myTextViewTitle = null;
    target.myButtonPayInvoice = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    callSupportView.setOnClickListener(null);
    callSupportView = null;
    messageSupportView.setOnClickListener(null);
    messageSupportView = null;
  }
}
