/*
 * Declares Retrofit endpoints for account pause state, onboarding status, ABN and licence records,
 * profile image upload and UI configuration; each returns a Call that has not yet run. Most
 * methods take a header map from the caller; the others rely on whatever the Retrofit client adds.
 * Most responses are wrapped in ModelBase, except the two pause-state calls, which parse directly
 * into their types.
 */
package com.mitetro.tradie.android.services

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.pojo.AccountPausedState
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.mitetro.tradie.android.pojo.ImageProfileUrl
import com.mitetro.tradie.android.pojo.StartedPausedState
import com.mitetro.tradie.android.pojo.UIConfig
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.services.networking.leadsettings.category.LicenseCallData
import com.mitetro.tradie.android.services.networking.profile.thumbnail.ProfileThumbnailCallData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Stops Kotlin from adding wildcard types to the generic parameters in the JVM signatures that
 * Retrofit reads.
 */
@JvmSuppressWildcards
interface ITradieHipnewApis {

    @GET("me/pause-state")
    fun fetchAccountPausedState(): Call<AccountPausedState>

    /**
     * encoded = true puts the path values into the URL as given, without percent-encoding, so the
     * caller must pass URL-safe values.
     */
    @GET("accounts/{accountId}/value-products/{valueProductId}/started-pause")
    fun fetchStartedPausedState(@HeaderMap headerMaps: Map<String, Any?>, @Path(value = "accountId", encoded = true) accountId: Long, @Path(value = "valueProductId", encoded = true) valueProductId: String): Call<StartedPausedState>

    @GET("user/onboarding-status")
    fun fetchOnboardingStatus(@HeaderMap headerMaps: Map<String, Any?>): Call<ModelBase<UserOnboardingList>>

    /**
     * The update is carried only in query parameters from apQuery; there is no request body.
     */
    @PUT("user/onboarding-status")
    fun setOnboardingItemStatus(@HeaderMap headerMaps: Map<String, Any?>, @QueryMap apQuery: Map<String, Any?>): Call<ModelBase<UserOnboardingList>>

    @PUT("user/onboarding-status/mark-skipped")
    fun setOnboardingAsSkipped(@HeaderMap headerMaps: Map<String, Any?>): Call<ModelBase<Void>>

    @GET("user/existing-abns")
    fun fetchUserABN(@HeaderMap headerMaps: Map<String, Any?>): Call<ModelBase<List<AbnStatus>>>

    @GET("user/existing-licenses")
    fun fetchExistingLicences(@QueryMap apQuery: Map<String, Any?>): Call<ModelBase<CategoryLicence>>

    /**
     * The body object is serialized by the Retrofit converter, and this header declares it as
     * JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("user/submit-license")
    fun uploadLicense(@Body apQuery: LicenseCallData): Call<ModelBase<Any>>

    @POST("user/existing-abns/{abn}")
    fun addNewAbn(@HeaderMap headerMaps: Map<String, Any?>, @Path(value = "abn", encoded = true) abnId: String): Call<ModelBase<List<AbnStatus>>>

    @Headers("Content-Type: application/json")
    @POST("profile/image")
    fun uploadProfileThumbnail(@Body pcd: ProfileThumbnailCallData): Call<ModelBase<ImageProfileUrl>>

    @GET("user/existing-doe-abn-list")
    fun fetchDoeAbnList(@HeaderMap headerMaps: Map<String, Any?>, @Query("site_id") siteId: Int): Call<ModelBase<String>>

    /**
     * Each list element becomes a repeated query parameter, so listOf("a", "b") for
     * include-pages[] yields include-pages[]=a&include-pages[]=b.
     */
    @GET("ui-config")
    fun getMcUiConfig(@HeaderMap headerMaps: Map<String, Any?>, @Query("include-pages[]") includePaged: List<String>,
                      @Query("members[]") members: List<String>): Call<ModelBase<UIConfig>>

}
