/*
 * Defines what the ABN screens need from a data source: live-data holders to observe each ABN
 * call, methods that start those calls and return their Observables, and the locally cached ABN
 * status.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.pojo.AbnStatus
import io.reactivex.Observable

interface IABNDataProvider {
    val abnLiveData: ApiLiveData2<ModelBase<List<AbnStatus>>, Void>
    val addAbnLiveData: ApiLiveData2<ModelBase<List<AbnStatus>>, Void>
    val doeAbnListLiveData: ApiLiveData2<ModelBase<String>, Void>

    fun fetchAbn(): Observable<ModelBase<List<AbnStatus>>>

    fun fetchDoeAbnList(siteId: Int): Observable<ModelBase<String>>

    fun addAbn(abn: String): Observable<ModelBase<List<AbnStatus>>>

    val cachedAbn: AbnStatus?
}
