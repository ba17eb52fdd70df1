/*
 * Exposes one LeadSuburbSearchViewModel, the interface's only member.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSuburbSearchViewModel

interface UpdateHomeSuburbComponent {
    val leadSuburbSearchViewModel: LeadSuburbSearchViewModel
}
