/*
 * Declares three Retrofit endpoints that return Calls not yet run: an accepted-quote lookup taking
 * caller-supplied headers and query parameters, and two status fetches with no parameters whose
 * responses parse directly into their types without a ModelBase wrapper.
 */
package com.mitetro.tradie.android.services

import com.mitetro.tradie.android.pojo.AcceptedQuote
import com.mitetro.tradie.android.services.networking.covidsafe.CovidSafeStatusData
import com.mitetro.tradie.android.services.networking.dunning.DunningNotificationStatusData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface ITradieUnifiedApis {

    @GET("api/doe/tradie/actualCostByList")
    fun getAcceptedQuote(@HeaderMap headers: Map<String, Any?>, @QueryMap query: Map<String, Any?>): Call<AcceptedQuote>

    @GET("me/covid-safe/status")
    fun getCovidSafeStatus(): Call<CovidSafeStatusData>

    @GET("me/notifications/dunning")
    fun getDunningNotificationStatus(): Call<DunningNotificationStatusData>
}
