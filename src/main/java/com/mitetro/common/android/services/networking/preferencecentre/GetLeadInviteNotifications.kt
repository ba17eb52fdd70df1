/*
 * Builds the gateway request that fetches lead invite notification preferences. It needs no input,
 * so the ApiCall framework can build it as soon as it is constructed, using the gateway base URL
 * and the unified API interface.
 */
package com.mitetro.common.android.services.networking.preferencecentre

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class GetLeadInviteNotifications : ApiCall() {

    // 4 is the gateway API type
    override fun getBaseUrl(): String =
        ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)

    /**
     * Creates a Retrofit implementation of IUnifiedApis each time the call is built.
     */
    override fun createApiCall(retrofit: Retrofit): Call<*> =
            retrofit.create(IUnifiedApis::class.java).getLeadInviteNotificationPreferences()
}
