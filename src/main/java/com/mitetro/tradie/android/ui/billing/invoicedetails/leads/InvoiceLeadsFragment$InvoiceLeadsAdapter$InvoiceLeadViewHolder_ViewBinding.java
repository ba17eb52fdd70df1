/*
 * Fills the eight TextView fields of a lead detail holder from its item view, then empties them on
 * unbind. Each lookup is by resource id within the source view, and the quoted field name only
 * appears in the error raised when a required view is missing or has the wrong type.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class InvoiceLeadsFragment$InvoiceLeadsAdapter$InvoiceLeadViewHolder_ViewBinding
			 implements Unbinder
{
	private InvoiceLeadsFragment.InvoiceLeadsAdapter.InvoiceLeadViewHolder target;

	public InvoiceLeadsFragment$InvoiceLeadsAdapter$InvoiceLeadViewHolder_ViewBinding(
			InvoiceLeadsFragment.InvoiceLeadsAdapter.InvoiceLeadViewHolder target, View source)
	{
		this.target = target;

		target.myDescriptionTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvDescription, "field"
						+ " 'myDescriptionTextView'", TextView.class);
		target.myPriceTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvPrice, "field "
						+ "'myPriceTextView'", TextView.class);
		target.myJobIdTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvJobid, "field "
						+ "'myJobIdTextView'", TextView.class);
		target.myLocationTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvLocation, "field "
						+ "'myLocationTextView'", TextView.class);
		target.myDateClaimedTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvDate, "field "
						+ "'myDateClaimedTextView'", TextView.class);
		target.myNameTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvName, "field "
						+ "'myNameTextView'", TextView.class);
		target.myEmailTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvEmail, "field "
						+ "'myEmailTextView'", TextView.class);
		target.myPhoneTextView =
				Utils.findRequiredViewAsType(source, R.id.invoiceLead_tvPhone, "field "
						+ "'myPhoneTextView'", TextView.class);
	}

	@Override
	public void unbind()
	{
		// Copying to a local and nulling the field before clearing views makes a repeated unbind
		// see null and throw "Bindings already cleared." instead of passing silently.
		InvoiceLeadsFragment.InvoiceLeadsAdapter.InvoiceLeadViewHolder target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Releases the eight view references set in the constructor, so the holder drops its links
		// to the item's widgets.
		target.myDescriptionTextView = null;
		target.myPriceTextView = null;
		target.myJobIdTextView = null;
		target.myLocationTextView = null;
		target.myDateClaimedTextView = null;
		target.myNameTextView = null;
		target.myEmailTextView = null;
		target.myPhoneTextView = null;
	}
}
