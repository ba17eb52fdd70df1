/*
 * Receives collapse and expand events for category rows; both default to no-ops.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem

interface ICategoryTogglePresenter {

    fun collapseCategory(item: CategoryItem) {}

    fun expandCategory(item: CategoryItem) {}

}
