/*
 * Path fragment that marks a link inside the report page as a request to edit lead settings.
 */
@file:JvmName("ReportLeadFragmentKt")

package com.mitetro.tradie.android.ui.reportlead

internal const val EDIT_LEAD_SETTINGS_DEEP_LINK = "lead-settings/edit"
