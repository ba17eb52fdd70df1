/*
 * Serves ABN data by running three API services (get ABNs, get a site's DoE ABN list, add an ABN)
 * through matching ApiLiveData2 holders, and reads a cached ABN status from shared preferences.
 * Each method gets a service from its Provider and sets any request parameters on the service's
 * apiCall. It then passes the service to its holder's executeApiCall and returns the resulting
 * Observable, while the same holders are exposed as properties for observers.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.services.networking.partnership.payment.GetDoeAbnListCall
import com.mitetro.tradie.android.services.networking.profile.credentials.AddAbnCall
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnCall
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnResponse
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import io.reactivex.Observable
import javax.inject.Provider

class AbnDataProvider(
    private val getAbnApiServiceProvider: Provider<ApiService<GetAbnCall, GetAbnResponse>>,
    private val getDoeAbnServiceProvider: Provider<ApiService<GetDoeAbnListCall, VoidResponse>>,
    private val addAbnApiServiceProvider: Provider<ApiService<AddAbnCall, VoidResponse>>
): IABNDataProvider {

    /**
     * Each holder is created once per provider and its getter always returns that instance, so
     * anything observing it sees every later call made through it.
     */
    private val myAbnLiveData = ApiLiveData2<ModelBase<List<AbnStatus>>, Void>()
    override val abnLiveData: ApiLiveData2<ModelBase<List<AbnStatus>>, Void>
        get() = myAbnLiveData

    private val myAddAbnLiveData = ApiLiveData2<ModelBase<List<AbnStatus>>, Void>()
    override val addAbnLiveData: ApiLiveData2<ModelBase<List<AbnStatus>>, Void>
        get() = myAddAbnLiveData

    private val myDoeAbnListLiveData = ApiLiveData2<ModelBase<String>, Void>()
    override val doeAbnListLiveData: ApiLiveData2<ModelBase<String>, Void>
        get() = myDoeAbnListLiveData

    override fun fetchAbn(): Observable<ModelBase<List<AbnStatus>>> {
        val getAbnService: ApiService<GetAbnCall, GetAbnResponse> = getAbnApiServiceProvider.get()

        return myAbnLiveData.executeApiCall(getAbnService)
    }

    override fun fetchDoeAbnList(siteId: Int): Observable<ModelBase<String>> {
        val getDoeAbnListService = getDoeAbnServiceProvider.get()
        // The site id has to be set on the call before executeApiCall runs it.
        getDoeAbnListService.apiCall.setSiteId(siteId)

        return myDoeAbnListLiveData.executeApiCall(getDoeAbnListService)
    }

    override fun addAbn(abn: String): Observable<ModelBase<List<AbnStatus>>> {
        val addAbnService = addAbnApiServiceProvider.get()
        val apiCall = addAbnService.apiCall
        // No format check happens here, because NewAbnViewModel validates the ABN before it calls
        // this method.
        apiCall.setAbnStatus(abn)

        return myAddAbnLiveData.executeApiCall(addAbnService)
    }

    /**
     * This is read from shared preferences on each access, not from the network, and nothing in
     * this class writes it.
     */
    override val cachedAbn: AbnStatus?
        get() = TradieSharedPreferenceMgr.getAbnStatus()
}
