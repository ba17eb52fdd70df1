/*
 * Loader step that initialises the message-centre syncer with the user account manager, both taken
 * from the application's services component. It requires the context's application to be a
 * HipApplication, or the cast throws.
 */
package com.mitetro.common.android.services.appLoading

import android.content.Context

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.permissions.PermissionNamer

class MessageCentreLoader(loaderId: Int, private val featureFlag: PermissionNamer) : AppLoader(loaderId) {

    override fun load(context: Context) {
        val hipApplication = context.applicationContext as HipApplication
        val userAccountMgr = hipApplication.appServicesComponent.userAccountMgr

        hipApplication.appServicesComponent.messageCentreSyncer.init(context, userAccountMgr)
    }

    companion object {
        const val APP_ID = "YOUR_APP_ID"
        const val ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"
        const val USER_ID = "123456"
    }
}
