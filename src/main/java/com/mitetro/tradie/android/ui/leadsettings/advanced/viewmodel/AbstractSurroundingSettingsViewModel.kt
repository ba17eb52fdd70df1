/*
 * Declares the contract for the surrounding-postcodes screen: LiveData for the switch state,
 * loading indicator and error text, with load() to fetch settings and setSurroundingPostcodesState
 * to change it.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel

import androidx.lifecycle.LiveData
import com.mitetro.common.android.ui.viewmodels.HipViewModel

abstract class AbstractSurroundingSettingsViewModel : HipViewModel()
{
    abstract val surroundingPostcodesStateObservable: LiveData<Boolean>
    abstract val loadingStateVisibilityObservable: LiveData<Boolean>
    abstract val errorMessageObservable: LiveData<String>

    abstract fun setSurroundingPostcodesState(enabled: Boolean)

    abstract fun load()
}
