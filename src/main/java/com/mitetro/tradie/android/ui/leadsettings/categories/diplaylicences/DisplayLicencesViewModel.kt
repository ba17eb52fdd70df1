/*
 * Holds the licence array shown on screen in a single LiveData that both loaders write to, so
 * whichever request finishes last sets what is displayed. Each loader runs the provider call on
 * the IO scheduler and delivers its result on the main thread, where setting the LiveData value
 * must happen.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DisplayLicencesViewModel(val addLicencesDataProvider: AddLicencesDataProvider): HipViewModel() {
    private val mutableLicencesLiveData = MutableLiveData<Array<CategoryLicence.Licence>>()

    fun licencesLiveData(): LiveData<Array<CategoryLicence.Licence>> = mutableLicencesLiveData

    fun getExistingLicenses(){
        addLicencesDataProvider.getExistingLicenses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { existingLicenses ->
                mutableLicencesLiveData.value = existingLicenses
            }
    }

    /**
     * Fetches licences for the given id instead of the general existing list and replaces the
     * current array.
     */
    fun initLicenses(licenseId: Long){
        addLicencesDataProvider.fetchExistingLicenses(licenseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result->
                mutableLicencesLiveData.value = result.data.licences.toTypedArray()
            }
    }
}
