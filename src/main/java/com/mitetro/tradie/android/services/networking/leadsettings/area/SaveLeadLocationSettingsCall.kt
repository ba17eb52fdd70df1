/*
 * Builds the request that saves a tradie's lead location settings, using the base API. A caller
 * passes the pending changes to setSettingsUpdateInfo, then the networking layer calls
 * createApiCall, which sends them as a flat parameter map. The setter returns this so both steps
 * can be chained.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsUpdateInfo
import retrofit2.Call
import retrofit2.Retrofit

class SaveLeadLocationSettingsCall : TradieApiCall() {
    private companion object{
        const val PARAM_RADIUS = "radius"
        const val PARAM_LICENSE_HANDLING = "licenseHandling"
        const val PARAM_HOME_POSTCODE = "homePostcode"
        const val PARAM_HOME_SUBURB = "homeSuburb"
        const val PARAM_SMART_AREA = "smartArea"
        const val PARAM_POSTCODES = "postcodes"
    }

    /**
     * Being lateinit, reading it before setSettingsUpdateInfo runs throws
     * UninitializedPropertyAccessException, so the setter must be called before createApiCall.
     */
    private lateinit var mySettingsUpdateInfo: LeadLocationSettingsUpdateInfo

    fun setSettingsUpdateInfo(updateInfo: LeadLocationSettingsUpdateInfo) : SaveLeadLocationSettingsCall{
        mySettingsUpdateInfo = updateInfo
        return this
    }

    // 0 is the base API type
    override fun getBaseUrl(): String = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        return retrofit.create(ITradieApis::class.java).saveLeadLocationSettings(getParams())
    }

    /**
     * A HashMap keeps no key order, and it may hold null values where a pending field is unset.
     * Licence handling is sent as its code, not as the object itself.
     */
    private fun getParams() = HashMap<String,Any?>().apply {
        put("payload", getServerParams)
        put(PARAM_RADIUS, mySettingsUpdateInfo.pendingRadius)
        put(PARAM_HOME_POSTCODE, mySettingsUpdateInfo.pendingHomePostcode)
        put(PARAM_HOME_SUBURB, mySettingsUpdateInfo.pendingHomeSuburb)
        put(PARAM_POSTCODES, mySettingsUpdateInfo.pendingPostcodes)
        put(PARAM_LICENSE_HANDLING, mySettingsUpdateInfo.licenseHandling.code)
        put(PARAM_SMART_AREA, mySettingsUpdateInfo.pendingSmartAreaEnabled)
    }
}
