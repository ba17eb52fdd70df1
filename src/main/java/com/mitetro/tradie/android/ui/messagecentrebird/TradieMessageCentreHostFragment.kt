/*
 * Supplies the shared host fragment with a permission flag and with the old and new message centre
 * fragments.
 */
package com.mitetro.tradie.android.ui.messagecentrebird

import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.ui.messagecentrebird.MessageCentreHostFragment
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.ui.messagecentre.MessageCentreFragment
import com.mitetro.tradie.android.ui.messagecentrebird.channels.TradieConversationsFragment

class TradieMessageCentreHostFragment : MessageCentreHostFragment() {
    companion object {
        fun newInstance() = TradieMessageCentreHostFragment()
    }

    /**
     * Built on first request and reused after that.
     */
    private val myOldMessageCentreFragment by lazy { MessageCentreFragment() }
    /**
     * Lazy, so requireContext() runs only on first access, which must happen once the fragment is
     * attached; later calls to the getter return the same instance.
     */
    private val myNewMessageCentreFragment by lazy { TradieConversationsFragment.newInstance(requireContext()) }

    override fun getMessageCentreFeatureFlag(): PermissionNamer {
        return TradiePermissions.ENABLE_MC_SEND_BIRD
    }

    override fun getOldMessageCentre(): MessageCentreFragment {
        return myOldMessageCentreFragment
    }

    override fun getNewMessageCentre(): TradieConversationsFragment {
        return myNewMessageCentreFragment
    }
}
