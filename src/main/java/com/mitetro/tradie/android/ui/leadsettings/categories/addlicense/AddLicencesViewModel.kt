/*
 * Exposes licensing authorities and upload state to the presenter and passes all data work to
 * AddLicencesDataProvider. On creation it seeds the authority live data with an empty array, then
 * loads the authorities off the main thread and publishes them on it.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.mitetro.tradie.android.pojo.LicencingAuthority

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddLicencesViewModel(
    val addLicencesDataProvider: AddLicencesDataProvider
) : HipViewModel() {

    private val myLicensingAuthorityLiveData = MutableLiveData<Array<LicencingAuthority>>()

    init {
        // Seeded so observers and onStateClick get an empty array rather than null before the
        // query finishes.
        myLicensingAuthorityLiveData.value = arrayOf()

        // The query runs on the io scheduler. Results arrive on the main thread, where setting
        // value directly is allowed.
        addLicencesDataProvider
            .getLicensingAuthorities()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                it -> myLicensingAuthorityLiveData.value = it
            }
    }

    fun licensingAuthorityLiveData(): LiveData<Array<LicencingAuthority>> {
        return myLicensingAuthorityLiveData
    }

    fun submitNewLicense(
        state: String,
        licensingAuthority: LicencingAuthority,
        licenseNumber: String
    ) {
        addLicencesDataProvider.uploadLicense(state, licensingAuthority, licenseNumber)
    }

    /**
     * Reads through to the provider each time, so presenter subscribers watch the provider's own
     * live data.
     */
    val uploadLicenseLiveData: ApiLiveData2<ModelBase<Any>, Void>
        get() = addLicencesDataProvider.uploadLicenseLiveData

    fun getfetchExistingLicenseLiveData(): ApiLiveData2<ModelBase<CategoryLicence>, Void> {
        return addLicencesDataProvider.fetchExistingLicenseLiveData
    }
}
