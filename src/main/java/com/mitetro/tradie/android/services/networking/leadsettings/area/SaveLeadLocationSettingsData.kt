/*
 * Result of a save: the updated settings, an error message, or both.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

data class SaveLeadLocationSettingsData(var settings : LeadLocationSettingsData? = null, var errorMessage : LeadMessageData? = null)
