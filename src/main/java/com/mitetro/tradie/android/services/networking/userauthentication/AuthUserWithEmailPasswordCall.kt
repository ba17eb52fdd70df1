/*
 * Builds the email-and-password login request against the base API. The caller sets both values
 * through the chaining setters, then createApiCall sends the inherited server parameters plus one
 * extra entry to the authenticate endpoint, using the name in FUNCTION_NAME. The credentials are
 * not sent as separate form fields: they go into one JSON object, which is Base64-encoded into
 * that entry.
 */
package com.mitetro.tradie.android.services.networking.userauthentication

import android.util.Base64
import com.google.gson.JsonObject
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.IApiInterface
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class AuthUserWithEmailPasswordCall : TradieApiCall() {

    private var myEmail : String?= null
    private var myPassword : String ?= null

    companion object {
        /**
         * Passed to authenticate to select the server-side action; AuthUserWithUserIdPINCall uses
         * the same endpoint with its own name.
         */
        const val FUNCTION_NAME = "ta"

        const val PARAM_INFORMATION = "payload[information]"
        const val PARAM_EMAIL = "user"
        const val PARAM_PASSWORD = "pass"
    }

    fun setEmail(email : String) : AuthUserWithEmailPasswordCall {
        myEmail = email
        return this
    }

    fun setPassword(password : String) : AuthUserWithEmailPasswordCall {
        myPassword = password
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

        val payload = JsonObject()
        // Gson's addProperty stores JSON null for a null value, so an unset email or password is
        // sent as null inside the encoded payload rather than left out.
        payload.addProperty(PARAM_EMAIL, myEmail)
        payload.addProperty(PARAM_PASSWORD, myPassword)

        val payloadString = payload.toString()

        // NO_PADDING drops the trailing '='. For example, {"user":"a","pass":"b"} is 23 bytes and
        // encodes to 31 characters instead of 32. NO_WRAP keeps long output free of line
        // breaks.
        val information = Base64.encodeToString(payloadString.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP)
        params[PARAM_INFORMATION] = information

        return params
    }
}
