/*
 * Keeps an editable copy of a lead location settings record and reports whether it differs from
 * that record. Assigning settings copies its values into the pending fields and emits false. Each
 * later change to a pending value or to the postcode list reruns the comparison and emits the
 * result on changeStateObservable. toLeadLocationSettingsData combines the pending values with the
 * other fields of settings.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class LeadLocationSettingsUpdateInfo {

    /**
     * The pending setters run checkStatus while they are being copied, so the trailing false is
     * the value subscribers see last.
     */
    var settings: LeadLocationSettingsData? = null
        set(value) {
            field = value
            updatePending()
            changeStateObservable.onNext(false)
        }
    var licenseHandling = LeadLocationLicenseHandling.ADD_POSTCODE_WITH_REQUIRED_LICENSE
    var pendingRadius = 0
        set(value) {
            if(field == value) return
            field = value
            checkStatus()
        }
    var pendingHomePostcode: Int = 0
        set(value) {
            if(field == value) return
            field = value
            checkStatus()
        }
    var pendingHomeSuburb: String = ""
        set(value) {
            if(field == value) return
            field = value
            checkStatus()
        }
    /**
     * This has no setter hook, so mutating it directly skips checkStatus; addPendingPostcode and
     * removePendingPostcode keep the flag current.
     */
    var pendingPostcodes = ArrayList<Int>()
    var pendingSmartAreaEnabled = false
        set(value) {
            if (field == value) return
            field = value
            checkStatus()
        }
    /**
     * A BehaviorSubject replays its latest value to each new subscriber; true means the pending
     * values differ from settings.
     */
    var changeStateObservable: Subject<Boolean> = BehaviorSubject.create()

    fun addPendingPostcode(id: Int) {
        // Skipping duplicates keeps the list free of repeats, which sameContentWith relies on.
        if (pendingPostcodes.contains(id)) return
        pendingPostcodes.add(id)
        checkStatus()
    }

    fun removePendingPostcode(id: Int) {
        if (!pendingPostcodes.contains(id)) return
        pendingPostcodes.remove(id)
        checkStatus()
    }

    fun reset() {
        updatePending()
        changeStateObservable.onNext(false)
    }

    /**
     * When settings is null, the fields taken from it fall back to 0, 0.0, 0 and true.
     */
    fun toLeadLocationSettingsData(): LeadLocationSettingsData {
        return LeadLocationSettingsData(
                radius = pendingRadius,
                suburb = pendingHomeSuburb,
                postcode = pendingHomePostcode,
                selectedPostcodes = pendingPostcodes,
                smartAreaEnabled = pendingSmartAreaEnabled,
                furthestDistance = settings?.furthestDistance ?: 0,
                leadsPerDay = settings?.leadsPerDay ?: 0.0,
                maxDistance = settings?.maxDistance ?: 0,
                canEditSettings = settings?.canEditSettings ?: true
        )
    }

    private fun checkStatus() {
        // If settings is null nothing is compared, so false is emitted.
        var value = false
        settings?.let {
            value = value || pendingRadius != it.radius
            value = value || pendingHomePostcode != it.postcode
            value = value || pendingHomeSuburb != it.suburb
            // Order is ignored: [3000, 3001] against [3001, 3000] has the same size and passes
            // containsAll, so no change is reported.
            value = value || !pendingPostcodes.sameContentWith(it.selectedPostcodes)
            value = value || pendingSmartAreaEnabled != it.smartAreaEnabled
        }
        changeStateObservable.onNext(value)
    }

    private fun updatePending() {
        settings?.let {
            pendingRadius = it.radius
            pendingHomePostcode = it.postcode
            pendingHomeSuburb = it.suburb
            // The copy gives the pending list its own storage, so adding and removing postcodes
            // leaves settings untouched.
            pendingPostcodes = ArrayList(it.selectedPostcodes)
            pendingSmartAreaEnabled = it.smartAreaEnabled
        }
    }

    private fun <T> Collection<T>.sameContentWith(items: Collection<T>): Boolean {
        return size == items.size && containsAll(items)
    }

}
