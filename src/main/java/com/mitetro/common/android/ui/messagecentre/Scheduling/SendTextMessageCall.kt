/*
 * Builds the Retrofit call that sends a text message. The base URL comes from the registry's
 * on-demand API. The parameter map starts from postServerParams, gets subclass entries through
 * addParams, then gets the message body under "message_body". A subclass's getApi turns the
 * finished map into the call. Set message before createApiCall runs.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit

abstract class SendTextMessageCall : ApiCall() {
    var message: Message? = null

    override fun getBaseUrl(): String {
        // API type 1 is the on-demand API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_ON_DEMAND)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val map = postServerParams
        addParams(map)

        // message is nullable, so an unset message passes a null body to addToMap.
        addToMap(map, "message_body", message?.body)
        RequestBody.create("text/plain".toMediaTypeOrNull(), "4")
        return getApi(map, retrofit)
    }

    /**
     * Subclasses add their own request parameters here, before the body is added.
     */
    abstract fun addParams(map: Map<String, RequestBody>)

    abstract fun getApi(map: Map<String, RequestBody>, retrofit: Retrofit): Call<ModelBase<SendingMessage>>
}
