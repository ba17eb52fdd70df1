/*
 * Supplies custom variables to the Qualtrics feedback interface, building a new map on each call
 * from the current account user.
 */
package com.mitetro.tradie.android.pojo

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.ui.feedback.QualtricsDataSourceInterface

class QualtricsDataSource : QualtricsDataSourceInterface {
    override fun getCustomVariables(): Map<String, String> {
        val user: AuthenticatedUser.User? = UserAccountMgr.getInstance().user
        val customVariables = mutableMapOf<String, String>()
        customVariables["Usertype"] = "Advertiser"
        // With no signed-in user, Accounttype becomes "Unknown" and Usertenure an empty string,
        // while Usertype is the same for every user.
        customVariables["Accounttype"] = user?.accountType ?: "Unknown"
        customVariables["Usertenure"] = user?.userTenureDescription ?: ""
        return customVariables
    }
}
