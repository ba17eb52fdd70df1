/*
 * Wraps local datastore queries for licensing authorities and stored licences, plus two network
 * calls: one uploads a new licence and one fetches an account's existing licences. Each network
 * call takes an ApiService from its Provider, fills in the request fields on its apiCall and runs
 * it through an ApiLiveData2 field. Uploads return nothing, so their progress and results reach
 * callers only through uploadLicenseLiveData. The fetch also returns an Observable.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.utils.executeQueryWithSingle
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.mitetro.tradie.android.pojo.LicencingAuthority
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceCall
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceResponse
import com.mitetro.tradie.android.services.networking.leadsettings.category.UploadLicenceCall
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Provider

class AddLicencesDataProvider(
    private val myDatastore: Datastore,
    private val uploadLicenseApiService: Provider<ApiService<UploadLicenceCall, VoidResponse>>,
    private val fetchLicenseApiService: Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>>
) {

    /**
     * One instance serves every upload; the presenter subscribes to it through the view model to
     * receive each call's start, failure and completion.
     */
    val uploadLicenseLiveData: ApiLiveData2<ModelBase<Any>, Void> = ApiLiveData2()

    val fetchExistingLicenseLiveData: ApiLiveData2<ModelBase<CategoryLicence>, Void> = ApiLiveData2()


    init {
        watchLicenceAuthTables()
    }

    /**
     * Reads every row of the table with an unfiltered query and emits them as a single array
     * through the Single.
     */
    fun getLicensingAuthorities(): Single<Array<LicencingAuthority>> {
        return myDatastore.executeQueryWithSingle(
            Query("LICENSING_AUTHORITIES"),
            LicencingAuthority::class.java
        )
    }

    fun getExistingLicenses(): Single<Array<CategoryLicence.Licence>> {
        return myDatastore.executeQueryWithSingle(
            Query("LICENCES"), CategoryLicence.Licence::class.java
        )
    }

    fun uploadLicense(
        state: String,
        licensingAuthority: LicencingAuthority,
        licenseNumber: String
    ) {
        // Taken from the Provider on each upload, before the authority, state and number fields
        // are set on its request.
        val uploadLicense = uploadLicenseApiService.get()
        val apiCall = uploadLicense.apiCall
        apiCall.authorityId = licensingAuthority.id
        apiCall.stateId = state
        apiCall.licenseNumber = licenseNumber
        uploadLicenseLiveData.executeApiCall(uploadLicense)
    }

    fun fetchExistingLicenses(accountId: Long): Observable<ModelBase<CategoryLicence>> {
        val fetchLiceneses = fetchLicenseApiService.get()
        fetchLiceneses.apiCall.accountId = accountId

        // Unlike uploads, the fetch also hands back the Observable from executeApiCall, so callers
        // can subscribe directly as well as through the live data.
        return fetchExistingLicenseLiveData.executeApiCall(fetchLiceneses)
    }

    private fun watchLicenceAuthTables() {

    }

}
