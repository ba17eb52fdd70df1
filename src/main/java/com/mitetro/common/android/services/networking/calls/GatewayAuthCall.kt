/*
 * Builds the gateway authorisation request. It targets the gateway base URL and posts the
 * device-info server parameters, wrapped in AuthServerParamsWrapper, to the getAuthTokens
 * endpoint.
 */
package com.mitetro.common.android.services.networking.calls

import android.util.Log
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GatewayAuthCall : ApiCall() {

    override fun getBaseUrl(): String {
        // 4 is the gateway API type
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    /**
     * The parameters come from the inherited helper, typed as AuthServerParams. The wrapper, not
     * the raw parameters, is what gateway/authorise receives as its request body.
     */
    override fun createApiCall(retrofit: Retrofit): Call<*> {
        return super.getPostServerParamsWithDeviceInfoInset(AuthServerParams::class.java).let { params ->
            retrofit.create(IUnifiedApis::class.java).let {
                val wrapper = AuthServerParamsWrapper(params)
                Log.d("GatewayAuthTracking", "Auth to gateway payload prepared")
                it.getAuthTokens(wrapper)
            }
        }
    }

}
