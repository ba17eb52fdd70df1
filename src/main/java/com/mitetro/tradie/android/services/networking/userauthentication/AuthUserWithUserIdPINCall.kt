/*
 * Builds the login request that checks a user ID and PIN, optionally with a device token, on the
 * same authenticate endpoint as the email login but under FUNCTION_NAME auth_code. Values set
 * through the chaining setters become flat payload[...] form fields next to the inherited server
 * parameters, with no JSON or Base64 step.
 */
package com.mitetro.tradie.android.services.networking.userauthentication

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.IApiInterface
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class AuthUserWithUserIdPINCall : TradieApiCall() {

    private var myUserId : String ?= null
    private var myPIN : String ?= null
    private var myDeviceToken : String ?= null

    companion object {
        const val FUNCTION_NAME = "auth_code"

        const val PARAM_USER_ID = "payload[user_id]"
        const val PARAM_PIN = "payload[code]"
        const val PARAM_DEVICE_TOKEN = "payload[device_token]"
    }

    fun setUserId(userId : String) : AuthUserWithUserIdPINCall {
        myUserId = userId
        return this
    }

    fun setPIN(pin : String) : AuthUserWithUserIdPINCall {
        myPIN = pin
        return this
    }

    /**
     * Unlike the other setters this accepts null, and passing null clears a token set earlier so
     * that it is left out of the request.
     */
    fun setDeviceToken(deviceToken : String?) : AuthUserWithUserIdPINCall {
        myDeviceToken = deviceToken
        return this
    }

    override fun getBaseUrl(): String {
        // 0 = ApiSetter.API_TYPE_BASE
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val params = getParams()

        val service = retrofit.create(IApiInterface::class.java)
        return service.authenticate(FUNCTION_NAME, params)
    }

    private fun getParams() : MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        params.putAll(createServerParams())

        // Each value is added only when it is set, so an unset one is absent from the map rather
        // than sent as null or empty.
        if (myUserId != null) {
            params[PARAM_USER_ID] = myUserId!!
        }
        if (myPIN != null) {
            params[PARAM_PIN] = myPIN!!
        }
        if (myDeviceToken != null) {
            params[PARAM_DEVICE_TOKEN] = myDeviceToken!!
        }

        return params
    }
}
