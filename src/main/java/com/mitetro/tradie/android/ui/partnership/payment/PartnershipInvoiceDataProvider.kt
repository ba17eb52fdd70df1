/*
 * Submits an invoice request for a tradie job assignment. createInvoice takes a service from the
 * injected provider and copies these onto its call object: the requested amount, variance reason,
 * optional invoice id, work description and bank details. It then runs the service through one
 * live-data wrapper shared by all calls and returns an Observable of messages.
 */
package com.mitetro.tradie.android.ui.partnership.payment

import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceCall
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceResponse
import io.reactivex.Observable
import javax.inject.Provider

class PartnershipInvoiceDataProvider(private val invoiceDataProvider: Provider<ApiService<CreateInvoiceCall, CreateInvoiceResponse>>) {
    /**
     * Typed on ModelBase<Messages> rather than CreateInvoiceResponse, so callers receive the
     * messages model.
     */
    private val myCreateInvoiceLiveData = ApiLiveData2<ModelBase<Messages>, Void>()

    fun createInvoice(jobAssignment: TradieJobAssignment,
                      requestedAmount: Double,
                      varianceReason: String,
                      invoiceId: String?,descriptionOfWorks: String,bsb: String,accountNumber: String,accountName: String)
            : Observable<ModelBase<Messages>> {
        val service = invoiceDataProvider.get()
        return service.apiCall.run {
            setJobAssignment(jobAssignment)
            setRequestedAmount(requestedAmount)
            setVarianceReason(varianceReason)
            // invoiceId is the only nullable argument, and null goes straight to the call.
            setInvoiceId(invoiceId)
            setDescriptionOfOfWorks(descriptionOfWorks)
            setBsb(bsb)
            setAccountNumber(accountNumber)
            setAccountName(accountName)
            // As the last expression of run, this Observable is what createInvoice returns, and it
            // runs only after every setter.
            myCreateInvoiceLiveData.executeApiCall(service)
        }
    }

}
