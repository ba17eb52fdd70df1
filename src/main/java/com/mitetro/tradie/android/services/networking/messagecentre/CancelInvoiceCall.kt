/*
 * Builds the request that cancels one invoice on the base API. setCallData has to run first: uuId
 * becomes the invoice key in the form params, while jobAssignment is held for
 * CancelInvoiceResponse, which uses it to build its deserializer and to mark the matching
 * transaction cancelled.
 */
package com.mitetro.tradie.android.services.networking.messagecentre

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

private const val PARAM_INVOICE_UUID = "payload[invoice_uuid]"

class CancelInvoiceCall: TradieApiCall() {
    // 0 is the base API type
    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    var jobAssignment: TradieJobAssignment? = null
        private set
    var uuId: String? = null
        private set

    /**
     * The fields have private setters, so this is the only way to fill them, and both are set
     * together.
     */
    fun setCallData(uuId: String, jobAssignment: TradieJobAssignment) {
        this.uuId = uuId
        this.jobAssignment = jobAssignment
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val apis = retrofit.create(ITradieApis::class.java)
        // If setCallData was never called, uuId is null and that null goes into the map as the
        // invoice uuid.
        val params = createServerParams().apply {
            put(PARAM_INVOICE_UUID, uuId)
        }
        val call: Call<ModelBase<Messages>> = apis.cancelInvoice(params)

        return call
    }
}
