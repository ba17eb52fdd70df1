/*
 * Binds the fragment's leads RecyclerView and empty-view LinearLayout from its inflated layout and
 * clears them on unbind. Each lookup fails with an error naming the field when the id is absent or
 * the view has another type; unbind nulls its own target first, so calling it twice throws
 * IllegalStateException.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class InvoiceLeadsFragment_ViewBinding implements Unbinder
{
	private InvoiceLeadsFragment target;

	public InvoiceLeadsFragment_ViewBinding(InvoiceLeadsFragment target, View source)
	{
		this.target = target;

		target.myInvoiceLeadsListView =
				Utils.findRequiredViewAsType(source, R.id.invoiceleads_leadsList, "field "
						+ "'myInvoiceLeadsListView'", RecyclerView.class);
		target.myInvoiceleadsEmptyView =
				Utils.findRequiredViewAsType(source, R.id.invoiceleads_emptyView, "field "
						+ "'myInvoiceleadsEmptyView'", LinearLayout.class);
	}

	@Override
	public void unbind()
	{
		InvoiceLeadsFragment target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.myInvoiceLeadsListView = null;
		target.myInvoiceleadsEmptyView = null;
	}
}
