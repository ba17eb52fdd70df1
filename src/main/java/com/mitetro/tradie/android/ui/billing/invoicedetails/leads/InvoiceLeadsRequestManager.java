/*
 * Sends the invoice-leads request and holds the LiveData its result lands in. loadInvoiceLeads
 * puts the invoice id into the ApiService's call, runs it and hands the result to an
 * ApiDisposableObserver built on that LiveData, which getInvoiceLeadsLiveData exposes for
 * observing.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.utils.ApiDisposableObserver;
import com.mitetro.tradie.android.pojo.InvoiceLeadsList;
import com.mitetro.tradie.android.services.networking.InvoiceLeadsListCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InvoiceLeadsRequestManager
{
	private ApiLiveData<InvoiceLeadsList, Void> myInvoiceLeadsLiveData;
	private ApiService<InvoiceLeadsListCall, VoidResponse> myApiService;

	public InvoiceLeadsRequestManager(ApiLiveData<InvoiceLeadsList, Void> invoiceLeadsLiveData
			, ApiService<InvoiceLeadsListCall, VoidResponse> apiService)
	{
		myInvoiceLeadsLiveData = invoiceLeadsLiveData;
		myApiService = apiService;
	}

	public void loadInvoiceLeads(long invoiceId)
	{
		// The id is set on the call object before execution so the request runs for this invoice.
		myApiService.getApiCall().setInvoiceId(invoiceId);
		// The request runs on an I/O thread and its result is observed on the Android main thread,
		// where the UI may be updated.
		myApiService.executeWithModelbaseObservable(InvoiceLeadsList.class)
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new ApiDisposableObserver(myInvoiceLeadsLiveData));
	}

	public ApiLiveData<InvoiceLeadsList, Void> getInvoiceLeadsLiveData()
	{
		return myInvoiceLeadsLiveData;
	}
}
