/*
 * Builds the gateway request that passes a channel name to the unified API's ensureChannel
 * endpoint. setChannel must run before createApiCall, because the channel is read only when the
 * Retrofit call is built.
 */
package com.mitetro.common.android.services.networking.messagecentre

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class EnsureChannelCall : ApiCall() {

    /**
     * Holds an empty string until setChannel runs; createApiCall sends whatever value is held at
     * that moment.
     */
    private var myChannel = ""

    /**
     * Returns this so the setter can be chained straight after construction.
     */
    fun setChannel(channel: String): EnsureChannelCall {
        myChannel = channel
        return this
    }

    // 4 is the gateway API type
    override fun getBaseUrl(): String =
        ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)

    override fun createApiCall(retrofit: Retrofit): Call<*> =
            retrofit.create(IUnifiedApis::class.java).ensureChannel(myChannel) }
