/*
 * Backs the lead area settings screen. It loads saved and fetched location settings, keeps a
 * pending edit of home postcode, suburb, radius and postcode selection, and saves that edit.
 * load() merges saved and server settings, and each distinct result resets the baseline in
 * myCurrentLeadLocationSettings, the region list and the pending update. The base location, radius
 * and selection calls then change only myPendingSettingsUpdate, while
 * updateReachablePostcodeWithin rebuilds the selected postcodes and the region list the view
 * shows. saveUpdate sends the pending update with the active regions, and on success the returned
 * settings become the new baseline.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel

import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationLicenseHandling
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettings
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsUpdateInfo
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadPostcode
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LeadLocationViewModel(private val settingsMgr: LeadLocationSettingsMgrInterface): HipViewModel(), ILeadLocationViewModel{

    private val myHasPendingUpdateObservable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val myLoadingStateVisibilityObservable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val myLeadSettingsObservable: MutableLiveData<LeadLocationSettingsData> by lazy { MutableLiveData<LeadLocationSettingsData>() }
    private val myReachablePostcodesObservable: MutableLiveData<List<LeadRegion>> by lazy { MutableLiveData<List<LeadRegion>>() }
    /**
     * Carries the same ApiStateObserver instance more than once per save: once when the request
     * starts, and again after it is marked COMPLETED or FAILED.
     */
    private val mySaveLeadSettingsObservable: LifecycleSubject<ApiStateObserver<SaveLeadLocationSettingsData, LeadLocationLicenseHandling>> by lazy {
        LifecycleSubject<ApiStateObserver<SaveLeadLocationSettingsData, LeadLocationLicenseHandling>>()
    }
    private val myErrorMessageObservable: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    override val hasPendingUpdateObservable: MutableLiveData<Boolean>
        get() = myHasPendingUpdateObservable
    override val leadSettingsObservable: MutableLiveData<LeadLocationSettingsData>
        get() = myLeadSettingsObservable
    override val reachablePostcodesObservable: MutableLiveData<List<LeadRegion>>
        get() = myReachablePostcodesObservable
    override val saveLeadSettingsObservable: LifecycleSubject<ApiStateObserver<SaveLeadLocationSettingsData, LeadLocationLicenseHandling>>
        get() = mySaveLeadSettingsObservable
    override val errorMessageObservable: MutableLiveData<String>
        get() = myErrorMessageObservable
    override val loadingStateVisibilityObservable: MutableLiveData<Boolean>
        get() = myLoadingStateVisibilityObservable

    /**
     * Baseline settings from the last load or successful save. Radius comparisons and the saved
     * postcode selection are read from it, and it stays null until the first load result arrives.
     */
    private var myCurrentLeadLocationSettings: LeadLocationSettingsData?=null
    /**
     * Regions with their postcodes and distances for the current base location. They are replaced
     * on load and on a successful base-location lookup, and are sent with the pending update on
     * save.
     */
    private var myActiveReachablePostcodes: List<LeadRegion> = emptyList()
    /**
     * The edit in progress. Its changeStateObservable drives hasPendingUpdateObservable, and
     * updateReachablePostcodeWithin rewrites its pending postcodes.
     */
    private val myPendingSettingsUpdate : LeadLocationSettingsUpdateInfo by lazy { LeadLocationSettingsUpdateInfo() }

    init {

        // distinctUntilChanged stops a repeated change flag from posting the same value to the
        // LiveData again.
        val t1 = myPendingSettingsUpdate.changeStateObservable.distinctUntilChanged().subscribe{
            myHasPendingUpdateObservable.value = it
        }
        myDisposableBag.add(t1)
    }

    override fun load() {
        // mergeDelayError lets one source fail without cutting off the other's result.
        // distinctUntilChanged on settings drops a later emission equal to the earlier one, so an
        // unchanged server reply does not reset the pending edit.
        Observable.mergeDelayError(settingsMgr.getSavedSettings().toObservable() , settingsMgr.getSettings().toObservable())
                .distinctUntilChanged{ it: LeadLocationSettings ->
                    it.settings
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(),true)
                .subscribe(object: Observer<LeadLocationSettings> {

                    private lateinit var disposable: Disposable

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: LeadLocationSettings) {
                        // Each distinct result replaces the baseline and the pending update and
                        // publishes a copy, so the view gets a separate object. It then rebuilds
                        // the list with addAll false, which selects only the saved selection.
                        myCurrentLeadLocationSettings = t.settings
                        myActiveReachablePostcodes = t.reachableRegions
                        myPendingSettingsUpdate.settings = t.settings
                        myLeadSettingsObservable.value = t.settings.copy()
                        updateReachablePostcodeWithin(t.settings.radius,false)
                    }

                    override fun onComplete() {
                        disposable.dispose()
                    }

                    override fun onError(e: Throwable) {
                        // Because errors are delayed, this can run after the other source's
                        // settings have already been published.
                        myErrorMessageObservable.value = e.localizedMessage
                    }

                })


    }

    /**
     * Looks up reachable regions for a new home postcode. On success it stages the postcode and
     * suburb, resets the pending radius to the saved one, and selects every postcode within that
     * radius.
     */
    override fun updateBaseLocation(postcode: Int, suburb: String) {
        settingsMgr.getReachablePostcodes(postcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<List<LeadRegion>> {

                    lateinit var disposable: Disposable

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        myLoadingStateVisibilityObservable.value = true
                    }

                    override fun onSuccess(t: List<LeadRegion>) {
                        disposable.dispose()
                        myLoadingStateVisibilityObservable.value = false
                        // Resetting to the baseline radius drops any unsaved radius change made
                        // before the lookup.
                        myCurrentLeadLocationSettings?.let{ settings->
                            myPendingSettingsUpdate.pendingRadius = settings.radius
                        }
                        myPendingSettingsUpdate.pendingHomePostcode = postcode
                        myPendingSettingsUpdate.pendingHomeSuburb = suburb
                        myActiveReachablePostcodes = t
                        // With no baseline yet, the regions are stored but the published region
                        // list is not rebuilt.
                        myCurrentLeadLocationSettings?.let{ settings->
                            updateReachablePostcodeWithin(settings.radius)
                        }
                        // Publishes the pending update rather than the baseline, so the view shows
                        // the new location before it is saved.
                        myLeadSettingsObservable.value = myPendingSettingsUpdate.toLeadLocationSettingsData()
                    }

                    override fun onError(e: Throwable) {
                        disposable.dispose()
                        myLoadingStateVisibilityObservable.value = false
                        myErrorMessageObservable.value = e.localizedMessage
                    }
                })
    }

    override fun updateReachableRadius(i: Int) {
        myPendingSettingsUpdate.pendingRadius = i
        // A null baseline counts as changed. Example: with a saved radius of 20, picking 30
        // selects every postcode with distance up to 30, while picking 20 again restores the saved
        // selection instead of selecting everything within 20.
        val radiusChanged = i != myCurrentLeadLocationSettings?.radius
        updateReachablePostcodeWithin(i,radiusChanged)
    }

    override fun selectPostcode(vararg postcodes: Int) {
        // Each postcode is staged separately. This method itself neither sets isSelected nor
        // republishes the region list.
        for(postcode in postcodes){
            myPendingSettingsUpdate.addPendingPostcode(postcode)
        }
    }

    override fun deselectPostcode(vararg postcodes: Int) {
        for(postcode in postcodes){
            myPendingSettingsUpdate.removePendingPostcode(postcode)
        }
    }

    override fun saveUpdate(licenseHandling: LeadLocationLicenseHandling) {
        // An empty selection is refused with a message before the pending-change check, so the
        // message appears even when nothing has changed.
        if(myPendingSettingsUpdate.pendingPostcodes.isEmpty()){
            myErrorMessageObservable.value = "You must select at least one postcode."
            return
        }
        // Only an explicit false stops the save. A null value, before any change flag has arrived,
        // lets it proceed.
        if(myHasPendingUpdateObservable.value == false) return
        myPendingSettingsUpdate.licenseHandling = licenseHandling
        // One ApiStateObserver is created per save. It is emitted when the request starts and
        // again after its state is set.
        val apiStateObserver = ApiStateObserver<SaveLeadLocationSettingsData, LeadLocationLicenseHandling>(licenseHandling)
        settingsMgr.save(myPendingSettingsUpdate,myActiveReachablePostcodes).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<SaveLeadLocationSettingsData> {

                    private lateinit var disposable: Disposable

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        myLoadingStateVisibilityObservable.value = true
                        mySaveLeadSettingsObservable.onNext(apiStateObserver)
                    }

                    override fun onSuccess(t: SaveLeadLocationSettingsData) {
                        disposable.dispose()
                        myLoadingStateVisibilityObservable.value = false
                        // A response without settings leaves the baseline and pending update
                        // unchanged but is still reported as COMPLETED.
                        t.settings?.let{ it->
                            myPendingSettingsUpdate.settings = it
                            myCurrentLeadLocationSettings = it
                        }
                        apiStateObserver.setCurrentState(ApiStateObserver.ApiState.COMPLETED)
                        apiStateObserver.setData(t)
                        mySaveLeadSettingsObservable.onNext(apiStateObserver)
                    }

                    override fun onError(e: Throwable) {
                        disposable.dispose()
                        apiStateObserver.setCurrentState(ApiStateObserver.ApiState.FAILED)
                        apiStateObserver.setThrowable(e)
                        mySaveLeadSettingsObservable.onNext(apiStateObserver)
                        myErrorMessageObservable.value = e.localizedMessage
                        myLoadingStateVisibilityObservable.value = false
                    }
                })
    }

    override fun cancelUpdate() {
        // As in saveUpdate, only an explicit false skips the reset.
        if(myHasPendingUpdateObservable.value == false) return
        myPendingSettingsUpdate.reset()
    }

    // With addAll, every postcode within the radius is selected; otherwise only the saved selection is kept.
    private fun updateReachablePostcodeWithin(radius: Int, addAll: Boolean = true){

        // Pending postcodes are rebuilt from scratch, so selections made through selectPostcode
        // are lost on every radius or location change.
        myPendingSettingsUpdate.pendingPostcodes.clear()
        val reachableReg = ArrayList<LeadRegion>()
        for(region in myActiveReachablePostcodes){
            val postcodes = region.postcodes
            val regionPostcode = ArrayList<LeadPostcode>()
            for(postcode in postcodes){
                // Example with radius 10 and postcodes at distances 5 and 15, where only the 15
                // one was saved: addAll selects only the 5 one, and otherwise only the 15 one is
                // selected, whatever its distance.
                val current = postcode.distance <= radius
                val currentSelected = myCurrentLeadLocationSettings?.selectedPostcodes?.contains(postcode.id)?:false
                val added = if(addAll) current else currentSelected
                if(added){
                    myPendingSettingsUpdate.addPendingPostcode(postcode.id)
                }
                // isSelected is written on the LeadPostcode objects held in
                // myActiveReachablePostcodes, so the view reads the selection from them. The value
                // always equals added.
                postcode.isSelected = if(addAll) added else currentSelected
                if(added){
                    regionPostcode.add(postcode)
                }
            }
            // A region is shown only if at least one of its postcodes was added. It is then shown
            // whole, including its unselected postcodes.
            if(regionPostcode.size > 0){
                reachableReg.add(region)
            }
        }
        myReachablePostcodesObservable.value = reachableReg
    }

}
