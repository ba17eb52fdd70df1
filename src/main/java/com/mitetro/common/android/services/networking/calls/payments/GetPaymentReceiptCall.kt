/*
 * Fetches offline payment receipts from the gateway, addressed either to or from a user, depending
 * on which id the caller sets before the call is created.
 */
package com.mitetro.common.android.services.networking.calls.payments

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class GetPaymentReceiptCall : ApiCall() {

    var fromUserId: String? = null
    var toUserId: String? = null

    override fun getBaseUrl(): String {
        // 4 is the gateway API type
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val calls = retrofit.create(IUnifiedApis::class.java)
        // toUserId wins when both ids are set. Otherwise fromUserId is passed even when null, and
        // Retrofit then sends the request with no from filter.
        return toUserId?.let {
            calls.getPaymentsReceiptsToUser(it)
        } ?: calls.getPaymentsReceiptsFromUser(fromUserId)
    }

}
