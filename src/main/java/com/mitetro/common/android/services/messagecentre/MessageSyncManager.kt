/*
 * Sets up the Sendbird UI Kit for the logged-in user, connects it, and publishes readiness through
 * onReadyObservable. Lookup of the support channel is handed to SupportChannelFetcherImpl. init
 * must come first, and myIsSendbirdInitialised turns true only once the UI Kit asks for the app
 * ID, so connect does nothing before then. A connection, or a later successful reconnection, loads
 * the support channel and posts READY, while a failed reconnection posts ERROR. LoginRetry is an
 * Rx retry function that limits how many times a failed stream is resubscribed.
 */
package com.mitetro.common.android.services.messagecentre

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.R
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.ui.messagecentrebird.SupportChannelFetcher
import com.mitetro.common.android.ui.messagecentrebird.SupportChannelFetcherImpl
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.sendbird.android.User
import com.sendbird.uikit.SendBirdUIKit
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter
import com.sendbird.uikit.interfaces.UserInfo
import com.sendbird.uikit.model.ReadyStatus
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class MessageSyncManager : SupportChannelFetcher {

    private var isInitialized: Boolean = false
    /**
     * This is set inside getAppId, when the UI Kit requests the app ID, not when init returns.
     */
    private var myIsSendbirdInitialised: Boolean = false
    private val delegate = SupportChannelFetcherImpl()

    fun isInitialized(): Boolean {
        return myIsSendbirdInitialised
    }


    /**
     * The timestamp suffix makes the ID differ between instances, so removing it leaves other
     * managers' handlers registered.
     */
    private val CONNECTION_HANDLER_ID = MessageSyncManager::class.java.name + System.currentTimeMillis()

    /**
     * It is assigned with setValue, which LiveData requires to happen on the main thread.
     */
    val onReadyObservable: MutableLiveData<ReadyStatus> = MutableLiveData<ReadyStatus>()


    /**
     * With no logged-in user nothing is initialised, and later connect calls stay no-ops.
     */
    fun init(context: Context, userMgr: UserAccountMgr) {

        if (userMgr.isUserLoggedIn()) {
            val user = userMgr.getUser()

            SendBirdUIKit.init(object : SendBirdUIKitAdapter() {
                override fun getAppId(): String {
                    myIsSendbirdInitialised = true
                    return context.getString(R.string.send_bird_app_id) // Specifies the Sendbird application ID.
                }

                override fun getAccessToken(): String {
                    // The !! throws if the user has no messaging access token when the UI Kit asks
                    // for it.
                    return user.messagingAccessToken!!
                }

                override fun getUserInfo(): UserInfo {
                    return object : UserInfo {

                        override fun getUserId(): String {
                            return user.id.toString() // Specifies the user ID.
                        }

                        override fun getNickname(): String {
                            // Example: first name "A" and surname "Bc" give "AB"; a null surname
                            // gives just "A"; a null first name throws.
                            return user.firstName!! + (user.surname?.firstOrNull() ?: "") // First name followed by the surname's initial.
                        }

                        override fun getProfileUrl(): String {
                            return user.profileUrl ?: ""
                        }
                    }
                }

            }, context)
        }
    }

    fun connect() {

        // Until the UI Kit has requested the app ID, no connection is tried and no status is
        // posted.
        if (myIsSendbirdInitialised) {

            // When the connection is already open, the support channel is reloaded every time and
            // READY is posted without reconnecting.
            if (isConnected()) {
                loadSupportChannelUrl()
                onReadyObservable.value = ReadyStatus.READY
            } else {

                SendBirdUIKit.connect { _: User?, e: SendBirdException? ->
                    if (e == null) {
                        // The user has been authenticated and the chat has been connected.
                        if (supportChannel == null)
                            // An already-loaded support channel is not fetched again.
                            loadSupportChannelUrl()
                        onReadyObservable.value = ReadyStatus.READY
                    } else {
                        // Connecting failed; wait for a reconnection only when a current user is set.
                        if (SendBird.getCurrentUser() != null) {
                            // A handler is added only when Sendbird has a current user; otherwise
                            // the failure leaves onReadyObservable unchanged.
                            SendBird.addConnectionHandler(CONNECTION_HANDLER_ID, object : SendBird.ConnectionHandler {
                                override fun onReconnectStarted() {
                                    // Called when a reconnection attempt happens.
                                }

                                // The handler is removed before anything else, so only the first
                                // reconnection outcome is acted on.
                                override fun onReconnectSucceeded() {
                                    // Called upon successful reconnection.
                                    removeConnectionHandlers()
                                    if (supportChannel == null)
                                        loadSupportChannelUrl()
                                    onReadyObservable.value = ReadyStatus.READY
                                }

                                override fun onReconnectFailed() {
                                    // Called upon reconnection failure.
                                    removeConnectionHandlers()
                                    onReadyObservable.value = (ReadyStatus.ERROR)
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    fun removeConnectionHandlers() {
        // Removal is skipped while the connection state is CLOSED.
        if (SendBird.getConnectionState() != SendBird.ConnectionState.CLOSED) {
            SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID) // Remove only one of the ConnectionHandlers using a handler ID.
        }
    }


    fun isConnected(): Boolean {
        // Only OPEN counts, so a connection still being set up reports false.
        return (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN)
    }


    internal fun loadSupportChannelUrl() {

        // Success is only logged, and failures go to ErrorReportingMgr as non-fatal errors; the
        // channel is read through the delegate properties below.
        supportChannelObserverable.subscribe(
                {
                    Log.d("MessageSyncManager", "Support Thread loaded");
                },
                {
                    ErrorReportingMgr.logNonFatalError("Failed to get support group channel", it)
                }
        )
    }


    /**
     * All three support-channel properties simply forward to the delegate.
     */
    override val supportChannel: GroupChannel?
        get() = delegate.supportChannel

    override val supportChannelLiveData: LiveData<GroupChannel>
        get() = delegate.supportChannelLiveData

    override val supportChannelObserverable: Single<GroupChannel>
        get() = delegate.supportChannelObserverable








    /**
     * Meant for retryWhen: each error from attempts either causes one resubscription or ends the
     * stream with that error.
     */
    class LoginRetry(
        private val myMaxRetries: Int,
        val myMessageSyncManager: MessageSyncManager
    ) : Function<Flowable<Throwable>, Publisher<*>> {

        private var retryCount = 0

        override fun apply(attempts: Flowable<Throwable>): Publisher<*> {
            return attempts.flatMap { error ->
                if (++retryCount < myMaxRetries && !myMessageSyncManager.isConnected()) {
                    Flowable.just(true)
                } else {

                    //Return error and stop retrying
                    Flowable.error(error)
                }
            }
        }
    }
}
