/*
 * Exposes LeadSettingsViewModel and SimilarCategoriesSettingsViewModel together as read-only
 * properties of one interface.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SimilarCategoriesSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSettingsViewModel

interface LeadSettingsComponent {

    val leadSettingsViewModel: LeadSettingsViewModel
    val similarCategoriesSettingsViewModel: SimilarCategoriesSettingsViewModel
}
