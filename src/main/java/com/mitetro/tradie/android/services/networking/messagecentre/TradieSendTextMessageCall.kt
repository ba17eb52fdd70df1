/*
 * Sends a text message from the tradie app through the on-demand API, reusing the sending flow of
 * SendTextMessageCall. This subclass supplies the base URL and fills the multipart payload with
 * site, contact and recipient type. It also creates the Retrofit call to postMessage and reports
 * the tradie app id.
 */
package com.mitetro.tradie.android.services.networking.messagecentre

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.ui.messagecentre.Scheduling.SendTextMessageCall
import com.mitetro.tradie.android.services.ITradieApis
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit

class TradieSendTextMessageCall : SendTextMessageCall() {
    // 1 is the on-demand API type
    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_ON_DEMAND)
    }

    /**
     * When message is null, siteId.toString() on the null yields the text "null", and that text is
     * still added.
     */
    override fun addParams(payload: Map<String, RequestBody>) {
        addToMap(payload, PARAM_SITE_ID, message?.siteId.toString())
        // A contact id decides the recipient: with one, contact_id and the consumer type are
        // added; without one, only the support type is sent and no contact_id key appears.
        if (message?.contactId != null) {
            addToMap(payload, PARAM_CONTACT_ID, message?.contactId.toString())
            addToMap(payload, PARAM_TYPE, PARAM_SENDING_TO_CONSUMER)
        } else {
            addToMap(payload, PARAM_TYPE, PARAM_SENDING_TO_SUPPORT)
        }
    }

    /**
     * A new ITradieApis proxy is created from the given Retrofit instance on each call.
     */
    override fun getApi(payload: Map<String, RequestBody>, retrofit: Retrofit): Call<ModelBase<SendingMessage>> {
        return retrofit.create(ITradieApis::class.java).postMessage(payload)
    }

    override fun getAppId(): String {
        return ApiCall.APP_ID_TRADIE
    }

    companion object {
        val PARAM_SITE_ID = "site_id"
        val PARAM_CONTACT_ID = "contact_id"
        val PARAM_TYPE = "type" // type = 1 to send to support, type = 2 to send to consumer
        val PARAM_SENDING_TO_SUPPORT = "1"
        val PARAM_SENDING_TO_CONSUMER = "2"
    }


}
