/*
 * Hosts the chat channel list on top of the chat UI kit's list screen and wires it to a presenter
 * that a subclass supplies along with the list adapter. On creation the subclass presenter is
 * requested, and the support channel it delivers is handed to the lazily built adapter. When a
 * connection is requested, the message syncer is initialised if needed, then the kit connects and
 * readiness is reported through onReady, possibly later, after a reconnection. A connection
 * handler registered under a per-instance id is removed once a reconnection result arrives or the
 * fragment is destroyed.
 */
package com.mitetro.common.android.ui.messagecentrebird.channels

import android.os.Bundle
import com.mitetro.client.tracking.EventTracking.trackScreenView
import com.mitetro.common.android.getAppServices
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.injection.components.AppServicesComponent
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.MessageCentreEventPlatforms
import com.mitetro.common.android.track.MessageCentreOptimizelyContext
import com.mitetro.common.android.track.context.AccountContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.HipagesDialog
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.uikit.SendBirdUIKit
import com.sendbird.uikit.fragments.ChannelListFragment
import com.sendbird.uikit.model.ReadyStatus

abstract class ConversationsFragment : ChannelListFragment(), ConversationsPresenter.Contract {

    /**
     * Combines the class name with the creation time so each fragment instance registers and
     * removes its own connection handler without touching another instance's handler.
     */
    private val CONNECTION_HANDLER_ID = "${javaClass.name}${System.currentTimeMillis()}"

    override fun getAppServicesComponent(): AppServicesComponent = HipApplication.getAppContext().appServicesComponent
    override fun checkAppPermission(permission: PermissionNamer): Int = HipApplication.getAppContext().permissions.checkPermission(permission)

    override fun openMessages(channelUrl: String) {
        TODO("not implemented")
    }

    /**
     * Called from onCreate only for its side effects; the returned presenter is not kept here.
     */
    abstract fun getPresenter(): ConversationsPresenter
    abstract fun initAdapter(): ConversationsAdapter

    /**
     * Built on first access, for example when the support channel first arrives, so initAdapter
     * runs at most once per fragment.
     */
    val adapter: ConversationsAdapter by lazy {
        initAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPresenter()
    }

    override fun setSupportChannel(channel: GroupChannel) {
        adapter.setSupportChannel(channel)
    }

    override fun showDialog(dialogBuilder: HipagesDialog.Builder, tag: String) {
        dialogBuilder.showAllowingStateLoss(this, tag)
    }

    override fun onResume() {
        super.onResume()
        trackScreenView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any reconnection handler still pending, so it cannot call onReady after the
        // fragment is gone.
        SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID)
    }

    override fun connect() {
        requireContext().getAppServices().run {
            // The syncer must be initialised with the account manager before the kit connects;
            // this check keeps init from running twice.
            if (!messageCentreSyncer.isInitialized()) {
                messageCentreSyncer.init(requireContext(), userAccountMgr)
            }
        }

        SendBirdUIKit.connect { user, e ->
            val status: ReadyStatus = if (e == null) ReadyStatus.READY else {
                if (user != null) {
                    // The user is known, so wait for the reconnection before reporting readiness
                    SendBird.addConnectionHandler(
                        CONNECTION_HANDLER_ID,
                        object : SendBird.ConnectionHandler {
                            override fun onReconnectSucceeded() {
                                // Only reports while the fragment is active, and removes the
                                // handler first so a later reconnection does not report readiness
                                // again.
                                if (isActive) {
                                    SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID)
                                    onReady(user, ReadyStatus.READY)
                                }
                            }

                            override fun onReconnectFailed() {
                                if (isActive) {
                                    SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID)
                                    onReady(null, ReadyStatus.ERROR)
                                }
                            }

                            override fun onReconnectStarted() {

                            }

                        })
                    // Leaves the callback without reporting, so onReady is called only from the
                    // reconnection handler in this case.
                    return@connect
                }
                ReadyStatus.ERROR
            }

            // Skips reporting when the fragment is no longer active by the time the connection
            // result arrives.
            if (isActive) {
                onReady(user, status)
            }
        }
    }

    private fun trackScreenView() {
        // Nothing is tracked when no user is signed in.
        getAppServicesComponent().userAccountMgr.getUser()?.let {
            val context = AccountContext(it.accountId, it.accountType)
            MessageCentreOptimizelyContext.testContext
            getAppServicesComponent().eventBuilder
                .trackScreenView(EventScreenNames.MESSAGES.toString(),
                    context,
                    PlatformFeatureContext()
                        .addValue(
                            PlatformFeatureContext.PLATFORM_LEVEL_ONE,
                            MessageCentreEventPlatforms.MESSAGE_CENTER.toString()
                        ))
        }
    }
}
