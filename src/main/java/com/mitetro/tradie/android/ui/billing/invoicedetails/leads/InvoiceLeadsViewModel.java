/*
 * ViewModel that forwards the load to its InvoiceLeadsRequestManager and exposes that manager's
 * LiveData, so observers of getLiveData see the results of loadInvoiceLeads on the same object.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import androidx.lifecycle.ViewModel;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.tradie.android.pojo.InvoiceLeadsList;

public class InvoiceLeadsViewModel extends ViewModel
{
	private InvoiceLeadsRequestManager myInvoiceLeadsRequestManager;

	public InvoiceLeadsViewModel(InvoiceLeadsRequestManager invoiceLeadsRequestManager)
	{
		myInvoiceLeadsRequestManager = invoiceLeadsRequestManager;
	}

	public void loadInvoiceLeads(long invoiceId)
	{
		myInvoiceLeadsRequestManager.loadInvoiceLeads(invoiceId);
	}

	public ApiLiveData<InvoiceLeadsList, Void> getLiveData()
	{
		return myInvoiceLeadsRequestManager.getInvoiceLeadsLiveData();
	}

}
