/*
 * Builds the request that confirms receipt of a recorded payment on the base API. setCallData
 * stores the payment uuid, which is sent under the recorded-payment form key, together with the
 * job assignment. ConfirmReceiptResponse reads neither field; it updates the stored transaction
 * from the reply instead.
 */
package com.mitetro.tradie.android.services.networking.messagecentre

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.MessageRequestWrapper
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

private const val PARAM_RECORDED_PAYMENT = "payload[recorded_payment_uuid]"

class ConfirmReceiptCall : TradieApiCall() {
    // 0 is the base API type
    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    var jobAssignment: TradieJobAssignment? = null
        private set
    var uuId: String? = null
        private set

    /**
     * With private setters, this is the only way to fill the fields; if it is skipped, uuId stays
     * null and null is put in the params.
     */
    fun setCallData(uuId: String, jobAssignment: TradieJobAssignment) {
        this.uuId = uuId
        this.jobAssignment = jobAssignment
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val apis = retrofit.create(ITradieApis::class.java)
        val params = createServerParams().apply {
            put(PARAM_RECORDED_PAYMENT, uuId)
        }

        val call: Call<ModelBase<MessageRequestWrapper>> = apis.confirmPayment(params)

        return call
    }
}
