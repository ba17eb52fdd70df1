/*
 * Sends a licence record made of authority, state and licence number to the combined API.
 * createApiCall wraps the device-info server params in a LicenseCallData, copies the three public
 * fields onto it and passes it to uploadLicense. The fields start as empty strings, so anything
 * not assigned before the call is created goes out empty.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.ServerParamsWithDeviceInfo
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class UploadLicenceCall: TradieApiCall() {
    var authorityId = ""
    var stateId = ""
    var licenseNumber = ""

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val postServerParamsWithDeviceInfoInset: ServerParamsWithDeviceInfo = this.postServerParamsWithDeviceInfoInset
        val data = LicenseCallData(postServerParamsWithDeviceInfoInset)
        data.authorityId = authorityId
        data.stateId = stateId
        data.licenceNumber = licenseNumber

        // Both the new and old device token are set to the current token; the !! throws a
        // NullPointerException when deviceToken is null, before any request is made.
        postServerParamsWithDeviceInfoInset.setDeviceTokenNew(postServerParamsWithDeviceInfoInset.deviceToken!!)
        postServerParamsWithDeviceInfoInset.setDeviceTokenOld(postServerParamsWithDeviceInfoInset.deviceToken!!)

        val gson = Gson()
        gson.toJson(data)

        val apis = retrofit.create(ITradieHipnewApis::class.java)
        return apis.uploadLicense(data)
    }

    // 2 is the combined new API type
    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }
}
