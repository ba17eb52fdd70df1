/*
 * View side of the similar-categories screen. The presenter drives it through loader,
 * toggle-state, category-list and dialog calls, and it observes against this view's lifecycle.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem

interface SimilarCategoriesSettingsContract : PresenterContract {

    override fun getLifecycle(): Lifecycle
    fun hideCategories()
    fun hideLoader()
    fun showCategories(categories: List<CategoryItem>)
    fun showSimilarCategoryState(state: Boolean)
    fun showDialog(data: MessageDialogData)
    fun showLoader()
}
