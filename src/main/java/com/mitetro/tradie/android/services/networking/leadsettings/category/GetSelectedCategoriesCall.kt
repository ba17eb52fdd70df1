/*
 * Describes the call that fetches selected categories: it targets the base API URL from the
 * application registry and builds its request from the Retrofit interface and the shared server
 * parameters.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GetSelectedCategoriesCall: TradieApiCall(){

    override fun getBaseUrl(): String = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)

    override fun createApiCall(retrofit: Retrofit): Call<*> =
        retrofit.create(ITradieApis::class.java).getSelectedCategories(createServerParams())
}
