/*
 * Exposes DisplayLicencesViewModel, and AddLicencesViewModel under the property name
 * addLicensingViewModel.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences.DisplayLicencesViewModel

interface LicensingComponent {

    val displayLicencesViewModel: DisplayLicencesViewModel
    val addLicensingViewModel: AddLicencesViewModel
}
