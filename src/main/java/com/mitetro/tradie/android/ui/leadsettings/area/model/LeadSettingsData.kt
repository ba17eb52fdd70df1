/*
 * Pairs the area settings with the categories settings in one value.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.tradie.android.ui.leadsettings.categories.LeadSettings

data class LeadSettingsData(
        val areaSettings: LeadLocationSettings,
        val categoriesSettings: LeadSettings
)
