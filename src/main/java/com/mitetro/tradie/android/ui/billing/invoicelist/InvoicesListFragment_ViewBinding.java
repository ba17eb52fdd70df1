/*
 * Binds the two view fields of InvoicesListFragment from an inflated layout and clears them again
 * on unbind. The constructor finds each view by id and casts it to the field's type, and unbind
 * may run only once, after which both fragment fields are null.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

// Generated code from Butter Knife. Do not modify!
public class InvoicesListFragment_ViewBinding implements Unbinder {
  private InvoicesListFragment target;

  @UiThread
  public InvoicesListFragment_ViewBinding(InvoicesListFragment target, View source) {
    this.target = target;

    target.myInvoicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.invoices_recList, "field 'myInvoicesRecyclerView'", RecyclerView.class);
    target.myInvoicesEmptyView = Utils.findRequiredViewAsType(source, R.id.invoices_emptyView, "field 'myInvoicesEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvoicesListFragment target = this.target;
    // A second unbind finds target already null and throws here, so each binding object must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myInvoicesRecyclerView = null;
    target.myInvoicesEmptyView = null;
  }
}
