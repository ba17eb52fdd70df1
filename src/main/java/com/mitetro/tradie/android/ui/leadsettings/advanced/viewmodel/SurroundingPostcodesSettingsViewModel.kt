/*
 * Loads lead location settings from a saved source and a fetching source, publishes the smart-area
 * flag as the surrounding-postcodes switch state, and saves changes to it. load() keeps the latest
 * settings in two places: in myLeadLocationSettings, whose reachable regions a save needs, and in
 * mySettingsUpdateInfo, the object that save sends. setSurroundingPostcodesState therefore does
 * nothing until load() has delivered a result. Both flows show the loading indicator while running
 * and post failures to errorMessageObservable.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettings
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgr
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsUpdateInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SurroundingPostcodesSettingsViewModel : AbstractSurroundingSettingsViewModel
{
    private var myLeadLocationSettings: LeadLocationSettings? = null
    private val settingsManager: LeadLocationSettingsMgr
    private val myLoadingStateVisibilityObservable: MutableLiveData<Boolean>
    private val mySurroundingPostcodesStateObservable: MutableLiveData<Boolean>
    private val myErrorMessageObservable: MutableLiveData<String>
    private val mySettingsUpdateInfo: LeadLocationSettingsUpdateInfo

    override val loadingStateVisibilityObservable: LiveData<Boolean>
        get() = myLoadingStateVisibilityObservable

    override val surroundingPostcodesStateObservable: LiveData<Boolean>
        get() = mySurroundingPostcodesStateObservable


    override val errorMessageObservable: LiveData<String>
        get() = myErrorMessageObservable

    constructor(settingsManager: LeadLocationSettingsMgr)
    {
        this.settingsManager = settingsManager
        this.myLoadingStateVisibilityObservable = MutableLiveData()
        this.myErrorMessageObservable = MutableLiveData()
        this.mySurroundingPostcodesStateObservable = MutableLiveData()
        this.mySettingsUpdateInfo = LeadLocationSettingsUpdateInfo()
    }


    override fun load()
    {
        // Both sources run at once and their results arrive in finishing order, and
        // mergeDelayError holds an error from either source until the other has finished.
        // distinctUntilChanged compares the settings part of each result, so a second result whose
        // settings equal the first is dropped and the switch is not set twice. observeOn with
        // delayError true delivers results already queued before an error.
        val ob = Observable.mergeDelayError(settingsManager.getSavedSettings().toObservable(),
                settingsManager.getSettings().toObservable())
                .distinctUntilChanged(::settingsOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)

        ob.subscribe(object : Observer<LeadLocationSettings>
        {
            lateinit var disposable: Disposable

            /**
             * @see Observer.onSubscribe
             */
            override fun onSubscribe(d: Disposable)
            {
                // Unlike the similar-categories load, the indicator stays on until both sources
                // have finished or one has failed.
                myLoadingStateVisibilityObservable.value = true
                disposable = d
            }

            /**
             * @see Observer.onNext
             */
            override fun onNext(leadLocationSettings: LeadLocationSettings)
            {
                // Keeps the settings in the update info so a later save starts from the latest
                // loaded values.
                mySettingsUpdateInfo.settings = leadLocationSettings.settings
                myLeadLocationSettings = leadLocationSettings
                mySurroundingPostcodesStateObservable.value = leadLocationSettings.settings.smartAreaEnabled
            }

            /**
             * @see Observer.onComplete
             */
            override fun onComplete()
            {
                myLoadingStateVisibilityObservable.value = false
                disposable.dispose()
            }

            /**
             * @see Observer.onError
             */
            override fun onError(e: Throwable)
            {
                myErrorMessageObservable.value = e.localizedMessage
                myLoadingStateVisibilityObservable.value = false
                disposable.dispose()
            }
        })
    }


    // Key for distinctUntilChanged; two results count as equal when their settings objects are
    // equal, whatever else differs.
    private fun settingsOf(it: LeadLocationSettings): LeadLocationSettingsData
    {
        return it.settings
    }


    override fun setSurroundingPostcodesState(enabled: Boolean)
    {
        // Nothing has loaded yet, so there are no reachable regions to send with a save, and the
        // call is ignored.
        if (myLeadLocationSettings == null) return

        // The requested flag travels in the update info as pendingSmartAreaEnabled, next to the
        // loaded settings.
        mySettingsUpdateInfo.pendingSmartAreaEnabled = enabled
        settingsManager.save(mySettingsUpdateInfo, myLeadLocationSettings!!.reachableRegions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<SaveLeadLocationSettingsData>
                {
                    lateinit var disposable: Disposable

                    /**
                     * @see SingleObserver.onSubscribe
                     */
                    override fun onSubscribe(@NonNull d: Disposable)
                    {
                        disposable = d
                        myLoadingStateVisibilityObservable.value = true
                    }

                    /**
                     * @see SingleObserver.onSuccess
                     */
                    override fun onSuccess(@NonNull saveLeadLocationSettingsData: SaveLeadLocationSettingsData)
                    {
                        disposable.dispose()

                        // A reply without settings leaves the stored settings and the switch state
                        // as they were; the indicator is hidden either way.
                        val settings = saveLeadLocationSettingsData.settings
                        if (settings != null)
                        {
                            mySettingsUpdateInfo.settings = settings
                            mySurroundingPostcodesStateObservable.value = enabled
                        }
                        myLoadingStateVisibilityObservable.value = false
                    }

                    /**
                     * @see SingleObserver.onError
                     */
                    override fun onError(@NonNull e: Throwable)
                    {
                        disposable.dispose()

                        // Setting the current value again makes LiveData notify observers anew, so
                        // the switch is redrawn with the last confirmed state.
                        mySurroundingPostcodesStateObservable.value = mySurroundingPostcodesStateObservable.value
                        myErrorMessageObservable.value = e.localizedMessage
                        myLoadingStateVisibilityObservable.value = false
                    }
                })
    }
}
