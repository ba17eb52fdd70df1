package com.mitetro.tradie.android.ui.leadsettings.area.model

/**
 * Codes are given explicitly, so reordering constants leaves each code unchanged.
 */
enum class LeadLocationLicenseHandling(val code: Int) {
	CHECK_NEW_REQUIREMENTS(1), //Review settings with new license requirements
	REMOVE_POSTCODES_WITH_REQUIRED_LICENSE(2), //Remove the postcode requires license
	ADD_POSTCODE_WITH_REQUIRED_LICENSE(3)
}
