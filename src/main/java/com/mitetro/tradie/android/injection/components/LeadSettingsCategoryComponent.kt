/*
 * Exposes two category view models, one for selected and one for searchable categories, as
 * read-only properties.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel

interface LeadSettingsCategoryComponent {

    val selectedCategoriesViewModel: SelectedCategoriesViewModel

    val searchableCategoriesViewModel: SearchableCategoriesViewModel
}
