/*
 * Builds the unauthenticated request that sends a verification email. It posts the common server
 * parameters plus the email to the base API.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.IApiInterface
import com.mitetro.common.android.services.networking.ApiCall
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Asks the server to email a log-in link (IApiInterface.sendVerifyEmailRequest, payload[email]).
 * The user has no session yet.
 */
class SendVerifyEmailCall : ApiCall() {

    /**
     * Stays null until setEmail is called; until then the request carries only the server
     * parameters.
     */
    private var myEmail: String? = null

    companion object {
        const val PARAM_EMAIL = "payload[email]"
    }

    init {
        setAuthenticatedCall(false)
    }

    /**
     * Returns the call itself so that setting the email can be chained onto construction.
     */
    fun setEmail(email: String): SendVerifyEmailCall {
        myEmail = email
        return this
    }

    override fun getBaseUrl(): String {
        // 0 = ApiSetter.API_TYPE_BASE
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val params = mutableMapOf<String, Any>()
        params.putAll(createServerParams())
        // The email is added after the server parameters, so it replaces any entry with the same
        // key.
        myEmail?.let { params[PARAM_EMAIL] = it }
        return retrofit.create(IApiInterface::class.java).sendVerifyEmailRequest(params)
    }
}
