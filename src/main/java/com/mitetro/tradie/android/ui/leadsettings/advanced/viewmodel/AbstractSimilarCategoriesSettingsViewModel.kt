/*
 * Declares the contract for the similar-categories screen: LiveData streams for the on/off state,
 * the category list, the loading indicator and error text, plus load() to fetch settings and
 * setSimilarCategoriesState to change the state.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel

import androidx.lifecycle.LiveData
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem

abstract class AbstractSimilarCategoriesSettingsViewModel : HipViewModel()
{
    abstract val similarCategoriesStateObservable: LiveData<Boolean>
    abstract val similarCategoriesObservable: LiveData<List<CategoryItem>>
    abstract val loadingStateVisibilityObservable: LiveData<Boolean>
    abstract val errorMessageObservable: LiveData<String>

    abstract fun setSimilarCategoriesState(enabled: Boolean)

    abstract fun load()
}
