/*
 * Wires the count header's TextView into its view holder and clears it again. The constructor
 * looks the view up by id inside the item view and stores it on the holder; unbind nulls the
 * holder's field and, because it clears its own reference first, a second unbind throws
 * IllegalStateException.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class InvoiceLeadsFragment$InvoiceLeadsAdapter$InvoiceLeadCountViewHolder_ViewBinding
			 implements Unbinder
{
	private InvoiceLeadsFragment.InvoiceLeadsAdapter.InvoiceLeadCountViewHolder target;

	public InvoiceLeadsFragment$InvoiceLeadsAdapter$InvoiceLeadCountViewHolder_ViewBinding(
			InvoiceLeadsFragment.InvoiceLeadsAdapter.InvoiceLeadCountViewHolder target
			, View source)
	{
		this.target = target;

		target.myInvoiceCountTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvCount, "field "
						+ "'myInvoiceCountTextView'", TextView.class);
	}

	@Override
	public void unbind()
	{
		InvoiceLeadsFragment.InvoiceLeadsAdapter.InvoiceLeadCountViewHolder target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.myInvoiceCountTextView = null;
	}
}
