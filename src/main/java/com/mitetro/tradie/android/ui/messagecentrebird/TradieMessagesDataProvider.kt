/*
 * Wraps the payment and message centre network calls used by the tradie message centre. Each
 * method takes a service from its injected Provider, sets the call's data, then executes it.
 * Invoice cancel, receipt confirm and UI config results go through ApiLiveData2 fields held here,
 * shared by every call to the matching method, and are also returned as Observables. Invoice and
 * receipt lookups return RxJava Singles only.
 */
package com.mitetro.tradie.android.ui.messagecentrebird

import com.google.gson.reflect.TypeToken
import com.mitetro.common.android.pojo.MessageRequestWrapper
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesCall
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesResponse
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentReceiptCall
import com.mitetro.common.android.services.networking.calls.payments.GetReceiptInvoicesResponse
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentInvoiceCall
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentReceiptCall
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.UIConfig
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceCall
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceResponse
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptCall
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptResponse
import com.mitetro.tradie.android.services.networking.partnership.config.GetMcUiConfigCall

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Provider

class TradieMessagesDataProvider(
    val paymentInvoiceApiProvider: Provider<ApiService<GetPaymentInvoicesCall, GetPaymentInvoicesResponse>>,
    val paymentReceiptApiProvider: Provider<ApiService<GetPaymentReceiptCall, GetReceiptInvoicesResponse>>,
    val singleInvoiceApiProvider: Provider<ApiService<GetSinglePaymentInvoiceCall, VoidResponse>>,
    val singleReceiptApiProvider: Provider<ApiService<GetSinglePaymentReceiptCall, VoidResponse>>,
    val cancelInvoiceApiProvider: Provider<ApiService<CancelInvoiceCall, CancelInvoiceResponse>>,
    val confirmRequestReceiptApiProviderApiProvider: Provider<ApiService<ConfirmReceiptCall, ConfirmReceiptResponse>>,
    val getMcUiConfigApiProvider: Provider<ApiService<GetMcUiConfigCall, VoidResponse>>
) {
    /**
     * Shared by all cancelInvoice calls, so its observers see the result of each one.
     */
    val cancelPaymentInvoiceLiveData = ApiLiveData2<ModelBase<Messages>, String>()

    fun cancelInvoice(uuid: String, jobAssignment: TradieJobAssignment): Observable<ModelBase<Messages>> {
        val service = cancelInvoiceApiProvider.get()
        // Set before executeApiCall so the request carries this invoice's uuid and job assignment.
        service.apiCall.setCallData(uuid, jobAssignment)
        // uuid also serves as the String argument of executeApiCall.
        return cancelPaymentInvoiceLiveData.executeApiCall(service, uuid)
    }

    /**
     * Shared across confirmRequestReceipt calls, like cancelPaymentInvoiceLiveData.
     */
    val confirmRequestReceiptLiveData = ApiLiveData2<ModelBase<MessageRequestWrapper>, String>()

    fun confirmRequestReceipt(uuid: String, jobAssignment: TradieJobAssignment): Observable<ModelBase<MessageRequestWrapper>> {
        val service = confirmRequestReceiptApiProviderApiProvider.get()
        service.apiCall.setCallData(uuid, jobAssignment)
        return confirmRequestReceiptLiveData.executeApiCall(service, uuid)
    }

    @Suppress("UNCHECKED_CAST")
    fun getPaymentInvoicesObserver(buyerUserId: String?): Single<List<PaymentInvoice>> {
        val service = paymentInvoiceApiProvider.get()
        service.apiCall.buyerUserId = buyerUserId
        // Invoice lookups, unlike receipt lookups, also request the extra payment data named by
        // this constant.
        service.apiCall.includeData = INCLUDE_WESTPAC_PAYMENT_INFO
        // TypeToken.rawType of List<PaymentInvoice> is just the List class, so the element type is
        // lost and the result needs an unchecked cast, hence the suppression.
        return service.executeWithObservable(
            object : TypeToken<List<PaymentInvoice>>() {}.rawType!!
        ) as Single<List<PaymentInvoice>>
    }

    @Suppress("UNCHECKED_CAST")
    fun getPaymentReceiptsObserver(fromUserId: String?): Single<List<PaymentReceipt>> {
        val service = paymentReceiptApiProvider.get()
        // A null fromUserId is passed through unchanged.
        service.apiCall.fromUserId = fromUserId
        return service.executeWithObservable(
            object : TypeToken<List<PaymentReceipt>>() {}.rawType!!
        ) as Single<List<PaymentReceipt>>
    }

    @Suppress("UNCHECKED_CAST")
    fun getSinglePaymentInvoiceObserver(uuid: String): Single<PaymentInvoice> {
        val service = singleInvoiceApiProvider.get()
        service.apiCall.setUuid(uuid)
        // Here rawType is the PaymentInvoice class itself, since the type has no type arguments.
        return service.executeWithObservable(
            object : TypeToken<PaymentInvoice>() {}.rawType
        ) as Single<PaymentInvoice>
    }

    @Suppress("UNCHECKED_CAST")
    fun getSinglePaymentReceiptObserver(uuid: String): Single<PaymentReceipt> {
        val service = singleReceiptApiProvider.get()
        // Same pattern as the single invoice lookup, but using the receipt service.
        service.apiCall.setUuid(uuid)
        return service.executeWithObservable(
            object : TypeToken<PaymentReceipt>() {}.rawType
        ) as Single<PaymentReceipt>
    }

    /**
     * Shared by every getMcUiConfig call, including those made through McUiConfigFetcherImp, which
     * exposes this same instance.
     */
    val mcUiConfigApiLiveData = ApiLiveData2<ModelBase<UIConfig>, String>()

    fun getMcUiConfig(members: List<String>, includePages: List<String>, channelUrl: String): Observable<ModelBase<UIConfig>> {
        val service = getMcUiConfigApiProvider.get()
        // The call's setters return the call, which allows the chain; members and includePages are
        // set on the call itself.
        service.apiCall
            .setMembers(members)
            .setIncludePages(includePages)
        // channelUrl is not set on the call; it only reaches executeApiCall.
        return mcUiConfigApiLiveData.executeApiCall(service, channelUrl)
    }
}
