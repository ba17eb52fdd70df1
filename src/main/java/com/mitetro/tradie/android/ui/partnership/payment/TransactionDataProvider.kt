/*
 * Fetches an update for an invoice transaction. fetchInvoiceUpdate takes an ApiService from the
 * injected Provider on each call and configures its apiCall as an INVOICE transaction with the
 * given UUID and job assignment. It then returns a Single that reads the response as a ModelBase
 * of PingInvoiceTransactionMessage.
 */
package com.mitetro.tradie.android.ui.partnership.payment

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.PingInvoiceTransactionMessage
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.networking.partnership.payment.GetTransactionUpdateCall
import com.mitetro.tradie.android.services.networking.partnership.payment.GetTransactionUpdateResponse

import io.reactivex.Single

import javax.inject.Provider

class TransactionDataProvider(
    private val getInvoiceUpdateApiServiceProvider: Provider<ApiService<GetTransactionUpdateCall, GetTransactionUpdateResponse>>
) {

    fun fetchInvoiceUpdate(
        invoiceUuid: String,
        jobAssignment: TradieJobAssignment
    ): Single<ModelBase<PingInvoiceTransactionMessage>> {
        val apiService = getInvoiceUpdateApiServiceProvider.get()
        // The setters run before executing so that the request carries the type, UUID and
        // assignment.
        apiService.apiCall
            .setTransactionType(Transaction.TransactionType.INVOICE)
            .setUuid(invoiceUuid)
            .jobAssignment = jobAssignment
        return apiService.executeWithModelbaseObservable(PingInvoiceTransactionMessage::class.java)
    }
}
