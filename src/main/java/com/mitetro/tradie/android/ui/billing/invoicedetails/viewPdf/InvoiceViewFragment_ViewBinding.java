/*
 * Binds the fragment's recycler view and download button from the inflated layout and routes
 * button clicks to onDownloadBtnClick. unbind clears those fields and the click listener, so the
 * views are not held after the fragment's view is gone.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class InvoiceViewFragment_ViewBinding implements Unbinder {
  private InvoiceViewFragment target;

  /**
   * The bound button view is kept so unbind can remove its click listener.
   */
  private View view7f0902a8;

  @UiThread
  public InvoiceViewFragment_ViewBinding(final InvoiceViewFragment target, View source) {
    this.target = target;

    View view;
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.invoice_recyclerView, "field 'myRecyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing from the layout, with this description naming
    // both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.invoice_downloadBtn, "field 'myDownloadPdfButton' and method 'onDownloadBtnClick'");
    target.myDownloadPdfButton = Utils.castView(view, R.id.invoice_downloadBtn, "field 'myDownloadPdfButton'", Button.class);
    view7f0902a8 = view;
    // DebouncingOnClickListener drops clicks that come in right after one it has already handled,
    // so one tap does not start the permission check and viewer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceViewFragment target = this.target;
    // A second call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.myDownloadPdfButton = null;

    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
  }
}
