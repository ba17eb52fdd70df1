/*
 * Loads the combined area and category lead settings, first from local storage and then from the
 * server. load() starts the cached read, which publishes as soon as it completes, and then zips
 * the server category settings with the fetched area settings. When the server result arrives, it
 * disposes the cached subscription to stop a cached read still in flight from replacing fresher
 * data. Only server failures reach errorMessageObservable; a failed cached read is dropped.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel

import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettings
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsData
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadCategoriesSettingsMgr
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadSettings

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class LeadSettingsViewModel(private val areaSettingsMgr: LeadLocationSettingsMgrInterface,
                            private val categoriesSettingsMgr: LeadCategoriesSettingsMgr): HipViewModel(), ILeadSettingsViewModel{

    private val myLoadingStateVisibilityObservable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val myLeadSettingsDataObservable: MutableLiveData<LeadSettingsData> by lazy { MutableLiveData<LeadSettingsData>() }
    private val myErrorMessageObservable: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Holds the server-load subscriptions so onCleared can stop them. The cached load is tracked
     * separately in cachedDisposable.
     */
    private val disposables = CompositeDisposable()
    /**
     * The most recent cached-load subscription; each load replaces it.
     */
    private var cachedDisposable: Disposable? = null


    override val loadingStateVisibilityObservable: MutableLiveData<Boolean>
        get() = myLoadingStateVisibilityObservable
    override val leadSettingsDataObservable: MutableLiveData<LeadSettingsData>
        get() = myLeadSettingsDataObservable
    override val errorMessageObservable: MutableLiveData<String>
        get() = myErrorMessageObservable

    /**
     * showLoader controls only whether the loader is shown at the start. Both paths hide it when
     * they finish, and a cached success hides it even while the server request is still running.
     */
    override fun load(showLoader:Boolean) {
        // The cached read subscribes first, and its onSubscribe runs during this call.
        // cachedDisposable is therefore set before the server request can succeed.
        loadCached()
        val settings = areaSettingsMgr.getSettings()
        Single.zip(categoriesSettingsMgr.getSettingsFromServer(),
                settings,
                BiFunction<LeadSettings,LeadLocationSettings,LeadSettingsData>{
                    // The area settings go first in LeadSettingsData, even though the category
                    // Single is listed first in the zip.
                    t1, t2 -> LeadSettingsData(t2,t1) }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<LeadSettingsData>{

                    private lateinit var disposable: Disposable

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        disposables.add(d)
                        myLoadingStateVisibilityObservable.value = showLoader
                    }

                    override fun onSuccess(t: LeadSettingsData) {
                       // Stops a cached read that has not finished yet, so it cannot replace the
                       // server data.
                       cachedDisposable?.dispose()
                       myLeadSettingsDataObservable.value = t
                       myLoadingStateVisibilityObservable.value = false
                    }

                    override fun onError(e: Throwable) {
                        myErrorMessageObservable.value = e.localizedMessage
                        myLoadingStateVisibilityObservable.value = false
                    }
                })
    }

    override fun reload(){
       // Refreshes in the background without showing the loader.
       load(false)
    }

    override fun onCleared() {
        // Disposing here stops pending callbacks from writing to the LiveData after the view model
        // is cleared.
        disposables.dispose()
        cachedDisposable?.dispose()
        super.onCleared()
    }

    private fun loadCached(){
        Single.zip(
                categoriesSettingsMgr.getSettingsFromDisk(),
                areaSettingsMgr.getSavedSettings(),
                BiFunction<LeadSettings,LeadLocationSettings,LeadSettingsData>{
                    t1, t2 -> LeadSettingsData(t2,t1) }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<LeadSettingsData> {

                    private lateinit var disposable: Disposable

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        cachedDisposable = d
                    }

                    override fun onSuccess(t: LeadSettingsData) {
                        disposable.dispose()
                        myLeadSettingsDataObservable.value = t
                        myLoadingStateVisibilityObservable.value = false
                    }

                    override fun onError(e: Throwable) {
                        // A failed cached read is ignored; the server load still runs and reports
                        // its own errors.
                        disposable.dispose()
                    }
                })

    }

}
