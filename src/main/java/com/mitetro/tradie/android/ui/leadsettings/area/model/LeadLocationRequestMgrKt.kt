/*
 * Names the Int type used for postcode identifiers in requests.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

typealias PostcodeId = Int
