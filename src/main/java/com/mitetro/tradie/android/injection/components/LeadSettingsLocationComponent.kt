/*
 * Exposes a lead location view model and a surrounding postcodes settings view model, both
 * read-only.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SurroundingPostcodesSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadLocationViewModel

interface LeadSettingsLocationComponent {

    val leadLocationViewModel: LeadLocationViewModel
    val surroundingPostcodesViewModel: SurroundingPostcodesSettingsViewModel
}
