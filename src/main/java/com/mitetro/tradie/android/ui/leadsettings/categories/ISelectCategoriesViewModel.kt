/*
 * Defines the state and actions of the category selection screen. It exposes live data for the
 * sectioned category list and for whether unsaved edits exist. It also holds the sub-categories
 * queued for adding and removing, and a lifecycle-bound stream that reports the API result of
 * saving those edits.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult

interface ISelectCategoriesViewModel {
    val pendingEditStatusObservable: MutableLiveData<Boolean>
    val categoriesSectionObservable: MutableLiveData<List<SectionCategoryItem>>
    val editCategoriesObservable: LifecycleSubject<ApiStateObserver<CategoriesUpdateResult, Void>>
    val categoriesToBeRemoved: MutableList<SubCategory>
    val categoriesToBeAdded: MutableList<SubCategory>
    val categoriesSection: List<SectionCategoryItem>

    fun saveCategoriesEdit()
    fun deselectCategory(subCategory: SubCategory)
    fun selectCategory(subCategory: SubCategory)
    fun setCategories(items: ArrayList<SectionCategoryItem>)
    fun updateEditStatus()
    fun hasLicenses(): Boolean
    fun initLicenses(accountId: Long)
    fun hasChanges(): Boolean
    fun saveEdit()
    fun resetEdit()
}
