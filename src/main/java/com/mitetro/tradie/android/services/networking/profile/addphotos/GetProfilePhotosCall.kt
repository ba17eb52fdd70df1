/*
 * Builds the request that fetches the profile photos from the base API, sending -1 as the page
 * size in the server params.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GetProfilePhotosCall : TradieApiCall() {
    private val PARAM_PAGE_SIZE = "payload[page_size]"
    /**
     * Sent as the page size instead of a positive count.
     */
    private val PAGE_SIZE_ALL = -1

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val objectsToReturn = createServerParams()
        // Added to the shared server params, so the request keeps whatever those params already
        // hold.
        objectsToReturn[PARAM_PAGE_SIZE] = PAGE_SIZE_ALL

        return retrofit.create(ITradieApis::class.java).getProfilePhotos(objectsToReturn)
    }
}
