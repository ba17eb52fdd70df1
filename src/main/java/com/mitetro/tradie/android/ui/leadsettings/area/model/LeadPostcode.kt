/*
 * Holds one postcode with its distance and suburbs, plus mutable selection and expansion flags.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import com.mitetro.common.android.pojo.Suburb

data class LeadPostcode(
    val id: Int,
    val distance: Int,
    val suburbs: List<Suburb>,
    var isSelected: Boolean = false,
    var isExpanded: Boolean = false
)
