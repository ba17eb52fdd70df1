/*
 * Web view screen for the vaccine certificate page that reacts to events the page sends through a
 * bridge, named by getInterfaceName. getWebInterface supplies the bridge object. Its send method
 * closes the activity on the close event, opens the message centre on the support event, and
 * ignores any other or null event. Which message centre opens depends on a permission check: the
 * messages activity with the support channel URL, or otherwise the message activity with default
 * arguments.
 */
package com.mitetro.tradie.android.ui.account.covidsafe

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.WebInterface
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity

private const val VACCINE_CERTIFICATE_WEB_INTERFACE_NAME = "android_bridge"
private const val BRIDGE_EVENT_CLOSE_PAGE = "CLOSE_PAGE"
private const val BRIDGE_EVENT_REDIRECT_TO_SUPPORT = "REDIRECT_TO_SUPPORT"

class VaccineCertificateWebViewActivity : AuthenticatedWebViewActivity() {

    override fun getWebInterface(fragment: Fragment): WebInterface = VaccineCertificateWebViewInterface()

    inner class VaccineCertificateWebViewInterface : WebInterface {

        override fun getInterfaceName(): String = VACCINE_CERTIFICATE_WEB_INTERFACE_NAME

        // data is never read; only the event name picks the action.
        override fun send(event: String?, data: JsonObject?) {
            when (event) {
                // close activity when the page asks to be closed
                BRIDGE_EVENT_CLOSE_PAGE -> finish()
                // open message centre when the page redirects to support
                BRIDGE_EVENT_REDIRECT_TO_SUPPORT -> openMessageCentre()
            }
        }
    }

    private fun openMessageCentre() {
        // When the support channel or its URL is null, orEmpty substitutes an empty string rather
        // than passing null.
        if (context.checkPermissionHasFullAccess(TradiePermissions.ENABLE_MC_SEND_BIRD)) {
            startActivity(
                TradieMessagesActivity.getStartActivityIntent(
                    context,
                    appServicesComponent.messageCentreSyncer.supportChannel?.url.orEmpty()
                )
            )
        } else {
            startActivity(Intent(context, MessageActivity::class.java).apply {
                putExtra("MESSAGE_ARGS", MessagesFragment.MessageArgs(0, 0))
            })
        }
    }
}
