/*
 * Holds the state for a suburb search screen: saved recent locations, search results and search
 * errors, each exposed as LiveData. Building the view model starts an io-thread read of the saved
 * recent locations from TradieSharedPreferenceMgr, which fills the in-memory list and publishes it
 * on the main thread. searchSuburb queries leadPersistenceMgr off the main thread and turns each
 * Suburb into a LeadHome, and only the newest search is kept running. Both subscriptions are
 * disposed in onCleared.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.pojo.Suburb
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LeadSuburbSearchViewModel(private val leadPersistenceMgr: LeadLocationPersistenceMgrInterface) :
    HipViewModel(),
    ILeadPostcodeSearchViewModel {

    private val mySearchResultLiveData = MutableLiveData<List<LeadHome>>()
    private val myRecentLocationLiveData = MutableLiveData<List<LeadHome>>()
    private val myErrorMessageLiveData = MutableLiveData<String>()

    /**
     * In-memory copy of the recent locations. It is replaced wholesale when the saved list loads,
     * then appended to by addRecentLocation, and is never handed to LiveData directly.
     */
    private val myRecentLocations: MutableList<LeadHome> = ArrayList()

    /**
     * Tracks only the latest search, so a new search can cancel one still in flight; null when no
     * search is running.
     */
    private var myRunningSearchDisposable: Disposable? = null

    private var mySavedLocationsDisposable: Disposable? = null

    init {
        loadSavedLocations()
    }

    override fun onCleared() {
        myRunningSearchDisposable?.dispose()
        myRunningSearchDisposable = null
        mySavedLocationsDisposable?.dispose()
        mySavedLocationsDisposable = null
        super.onCleared()
    }

    override fun recentLocationLiveData(): LiveData<List<LeadHome>> {
        return myRecentLocationLiveData
    }

    override fun searchResultLiveData(): LiveData<List<LeadHome>> {
        return mySearchResultLiveData
    }

    override fun errorMessageLiveData(): LiveData<String> {
        return myErrorMessageLiveData
    }

    /**
     * Pairs with addRecentLocation, which changes the list without publishing; call this to push
     * the current entries to observers.
     */
    override fun loadRecentLocations() {
        // Publishes a copy of the backing list.
        myRecentLocationLiveData.value = ArrayList(myRecentLocations);
    }

    /**
     * A duplicate, judged by LeadHome equality, is ignored without touching preferences; otherwise
     * the whole list is rewritten to preferences.
     */
    override fun addRecentLocation(location: LeadHome) {
        if (myRecentLocations.contains(location)) return
        myRecentLocations.add(location)
        TradieSharedPreferenceMgr.setLeadRecentLocations(myRecentLocations)
    }

    override fun searchSuburb(searchTerm: String) {
        leadPersistenceMgr.searchSuburb(searchTerm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Suburb>> {
                lateinit var disposable: Disposable
                override fun onSubscribe(d: Disposable) {
                    // Cancels an earlier search that has not finished, so its result is never
                    // delivered and cannot overwrite the newer one.
                    myRunningSearchDisposable?.let { if (!it.isDisposed) it.dispose() }
                    myRunningSearchDisposable = d
                    disposable = d
                }

                override fun onSuccess(t: List<Suburb>) {
                    val responseList: ArrayList<LeadHome> = ArrayList()
                    // postCode is parsed as an integer, so a Suburb with postcode "2000" yields
                    // LeadHome(2000, suburbName).
                    t.forEach { responseList.add(LeadHome(it.postCode.toInt(), it.suburbName)) }
                    mySearchResultLiveData.value = responseList
                    // Clears the shared slot after completion, so onCleared and the next search
                    // see no running search.
                    disposable.dispose()
                    myRunningSearchDisposable = null
                }

                override fun onError(e: Throwable) {
                    // An error appears only as its localized message; the search results LiveData
                    // keeps its previous value.
                    myErrorMessageLiveData.value = e.localizedMessage
                    disposable.dispose()
                    myRunningSearchDisposable = null
                }

            })
    }

    private fun loadSavedLocations() {
        Single.create<List<LeadHome>> {
            it.onSuccess(TradieSharedPreferenceMgr.getLeadRecentLocations())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<LeadHome>> {

                lateinit var disposable: Disposable

                override fun onSubscribe(d: Disposable) {
                    // Uses its own slot, separate from searchSuburb, so a search does not cancel
                    // this load.
                    mySavedLocationsDisposable = d
                    disposable = d
                }

                override fun onSuccess(t: List<LeadHome>) {
                    myRecentLocations.clear()
                    myRecentLocations.addAll(t)
                    myRecentLocationLiveData.value = t
                    disposable.dispose()
                    mySavedLocationsDisposable = null
                }

                // A failed read leaves the in-memory list as it was and publishes nothing.
                override fun onError(e: Throwable) {
                    disposable.dispose()
                    mySavedLocationsDisposable = null
                }

            })
    }
}
