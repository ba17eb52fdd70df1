package com.mitetro.common.android.ui.messagecentrebird

import androidx.lifecycle.LiveData
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.TradieCompanyDetails
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import io.reactivex.Single

/**
 * The message thread's view of the app's message data (jobs, company details, payments): each
 * member reads through to the app's AppMessageDataProvider when it is asked.
 */
class MessagesDataProvider(private val appDataProvider: AppMessageDataProvider) {

    val jobsLiveData: LiveData<Array<JobAssignment>>
        get() = appDataProvider.getJobsLiveData()

    /** Null until the app's jobs have loaded. */
    val latestJob: JobAssignment?
        get() = appDataProvider.getLatestJob()

    fun getTradieCompanyDetails(): TradieCompanyDetails? = appDataProvider.getTradieCompanyDetails()

    fun getTradieCompanyDetailsLiveData(): LiveData<TradieCompanyDetails> =
        appDataProvider.getTradieCompanyDetailsLiveData()

    /** The invoices the other party of the thread was sent. */
    fun getPaymentInvoicesObserver(userId: String?): Single<List<PaymentInvoice>> =
        appDataProvider.getPaymentInvoicesObserver(userId)

    /** The payments the other party of the thread recorded. */
    fun getPaymentReceiptsObserver(userId: String?): Single<List<PaymentReceipt>> =
        appDataProvider.getPaymentReceiptsObserver(userId)

    fun getSinglePaymentInvoiceObserver(uuid: String): Single<PaymentInvoice> =
        appDataProvider.getSinglePaymentInvoiceObserver(uuid)

    fun getSinglePaymentReceiptObserver(uuid: String): Single<PaymentReceipt> =
        appDataProvider.getSinglePaymentReceiptObserver(uuid)
}
