package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

interface PaymentApiLoaderInteractor {
    val currentUuid: String?
    fun getApiLoadingUuids(): Set<String>
    fun showApiLoader()
    fun hideApiLoader()

    /**
     * The emitted set is not read. The state comes from `getApiLoadingUuids()`, so implementers must
     * keep it in step with this live data.
     */
    fun setupApiLoader(
        liveData: MutableLiveData<Set<String>>,
        lifecycleOwner: LifecycleOwner
    ) {
        liveData.observe(lifecycleOwner) { apiLoadingUuids ->
            updateApiLoadingState()
        }
    }

    fun updateApiLoadingState() {
        // The loader shows only while `currentUuid` is in the set.
        if (getApiLoadingUuids().contains(currentUuid)) {
            showApiLoader()
        } else {
            hideApiLoader()
        }
    }
}
