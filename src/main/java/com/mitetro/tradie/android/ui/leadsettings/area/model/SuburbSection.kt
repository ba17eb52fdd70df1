/*
 * Holds a titled group of LeadHome entries, with data-class value equality.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

data class SuburbSection (
    val title: String,
    val suburbs: List<LeadHome>
)
