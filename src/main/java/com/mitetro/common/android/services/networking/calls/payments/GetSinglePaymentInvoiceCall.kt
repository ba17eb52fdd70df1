/*
 * Fetches one payment invoice by uuid from the gateway. setUuid must be called first; it returns
 * the call itself, so creation and setup can be chained.
 */
package com.mitetro.common.android.services.networking.calls.payments

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class GetSinglePaymentInvoiceCall : ApiCall() {
    private var myUuid: String = ""

    /**
     * Returns this so the id can be set inline, as in GetSinglePaymentInvoiceCall().setUuid(id),
     * before the call is run.
     */
    fun setUuid(uuid: String): GetSinglePaymentInvoiceCall {
        myUuid = uuid
        return this
    }

    override fun getBaseUrl(): String {
        // 4 is the gateway API type
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        // myUuid fills the {uuid} path segment and is percent-encoded by Retrofit.
        return retrofit.create(IUnifiedApis::class.java).getPaymentInvoice(myUuid)
    }

}
