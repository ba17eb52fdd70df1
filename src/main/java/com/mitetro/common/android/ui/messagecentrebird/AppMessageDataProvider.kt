/*
 * Abstracts the data a message centre reads from its host app. It covers observable jobs and
 * tradie company details, the current user id, and RxJava Single lookups of payment receipts and
 * invoices, either one by id or as a list for a job id.
 */
package com.mitetro.common.android.ui.messagecentrebird

import androidx.lifecycle.LiveData
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.TradieCompanyDetails
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import io.reactivex.Single

interface AppMessageDataProvider {
    fun getJobsLiveData(): LiveData<Array<JobAssignment>>
    fun getTradieCompanyDetailsLiveData(): LiveData<TradieCompanyDetails>
    /**
     * Gives a synchronous snapshot of the LiveData's current value, which is null until a value
     * has been set.
     */
    fun getTradieCompanyDetails(): TradieCompanyDetails? = getTradieCompanyDetailsLiveData().value
    fun getLatestJob(): JobAssignment?

    fun getCurrentUserId(): Int

    fun getSinglePaymentReceiptObserver(receiptId: String): Single<PaymentReceipt>
    fun getSinglePaymentInvoiceObserver(invoiceId:String): Single<PaymentInvoice>

    fun getPaymentReceiptsObserver(jobId: String?): Single<List<PaymentReceipt>>
    fun getPaymentInvoicesObserver(jobId: String?): Single<List<PaymentInvoice>>
}
