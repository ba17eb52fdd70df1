/*
 * Callbacks a category fragment uses to report save, cancel and button visibility to its host.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.views

interface SaveCategoriesContract {
    fun saveCompleted()
    fun cancelSelectedCategories()
    fun showSaveCancelButtons()
    fun hideSaveCancelButtons()
}
