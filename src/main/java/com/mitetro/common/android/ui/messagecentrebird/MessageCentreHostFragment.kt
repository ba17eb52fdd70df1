/*
 * Shows either the new or the old message centre in its child container. The choice depends on
 * whether the user has full access to a feature flag that the subclass supplies. The choice is
 * made again on every resume, so a change in access takes effect when the screen comes back.
 * Before the new centre is attached, the message centre syncer is initialised with the user
 * account manager.
 */
package com.mitetro.common.android.ui.messagecentrebird

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mitetro.common.android.R
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.getAppServices
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.utils.FragmentUtils

abstract class MessageCentreHostFragment : Fragment() {

    abstract fun getOldMessageCentre(): Fragment
    abstract fun getNewMessageCentre(): Fragment
    abstract fun getMessageCentreFeatureFlag(): PermissionNamer

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_centre_host, container, false)
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    fun reload() {

        if (requireContext().checkPermissionHasFullAccess(getMessageCentreFeatureFlag())) {

            val appServices = requireContext().getAppServices()
            // Runs on every reload that picks the new centre, ahead of the fragment swap.
            appServices.messageCentreSyncer.init(requireContext(), appServices.userAccountMgr)

            FragmentUtils.replace(childFragmentManager, R.id.message_centre_host, getNewMessageCentre())
        } else {
            FragmentUtils.replace(childFragmentManager, R.id.message_centre_host, getOldMessageCentre())
        }
    }
}
