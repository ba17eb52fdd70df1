/*
 * Builds the gateway request that sends one notification preference to the unified API's update
 * endpoint. The caller must assign preference before the ApiCall framework calls createApiCall,
 * which passes that preference's id and the preference itself as the two arguments.
 */
package com.mitetro.common.android.services.networking.preferencecentre

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.notifications.NotificationPreferences
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit
import java.util.Objects

class UpdateLeadInviteNotifications : ApiCall() {

    /**
     * Null until the caller sets it, and read only in createApiCall.
     */
    var preference: NotificationPreferences.NotificationPreference? = null

    // 4 is the gateway API type
    override fun getBaseUrl(): String =
        ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        // Throws a NullPointerException with this message when preference was never set, before
        // any Retrofit call is created.
        Objects.requireNonNull(preference, "The preference needs to be setup before the call can be made")
        // The same preference supplies both the id and the second argument, so the two always
        // refer to the same object.
        return retrofit.create(IUnifiedApis::class.java)
                .updateLeadInviteNotificationPreferences(preference!!.id, preference!!)
    }

}
