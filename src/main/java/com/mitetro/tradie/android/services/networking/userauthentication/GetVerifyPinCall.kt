/*
 * Builds the request that calls sendSMSLoginCode on the base API with an email and a device token,
 * each sent as a payload[...] form field next to the inherited server parameters.
 */
package com.mitetro.tradie.android.services.networking.userauthentication

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GetVerifyPinCall : TradieApiCall() {

    private var myEmail : String ?= null
    private var myDeviceToken : String ?= null

    companion object {
        const val PARAM_EMAIL = "payload[email]"
        const val PARAM_DEVICE_TOKEN = "payload[device_token]"
    }

    fun setEmail(email : String) : GetVerifyPinCall {
        myEmail = email
        return this
    }

    /**
     * Takes a non-null token, so once a token is set it cannot be cleared through this setter.
     */
    fun setDeviceToken(deviceToken : String) : GetVerifyPinCall {
        myDeviceToken = deviceToken
        return this
    }

    /**
     * The only call among these that reports itself as not authenticated.
     */
    override fun isAuthenticatedCall() = false

    override fun getBaseUrl(): String {
        // 0 = ApiSetter.API_TYPE_BASE
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val params = getParams()

        val service = retrofit.create(ITradieApis::class.java)
        return service.sendSMSLoginCode(params)
    }

    private fun getParams() : MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        params.putAll(createServerParams())

        // Fields are added only when they are set, so if neither setter was called the request
        // carries just the inherited server parameters.
        if (myEmail != null) {
            params[PARAM_EMAIL] = myEmail!!
        }
        if (myDeviceToken != null) {
            params[PARAM_DEVICE_TOKEN] = myDeviceToken!!
        }

        return params
    }
}
