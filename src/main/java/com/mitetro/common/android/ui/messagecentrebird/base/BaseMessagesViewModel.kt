/*
 * Connects the Sendbird UIKit and publishes the outcome as a user plus ready status in a LiveData.
 * Success posts READY with the user, and failure without a user posts ERROR. Failure with a known
 * user registers a connection handler and waits. When reconnection ends, the handler unregisters
 * itself and posts READY or ERROR.
 */
package com.mitetro.common.android.ui.messagecentrebird.base

import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.sendbird.android.SendBird
import com.sendbird.uikit.SendBirdUIKit
import com.sendbird.uikit.model.ReadyStatus

open class BaseMessagesViewModel : HipViewModel() {

    /**
     * Key built from the class name and the creation time in milliseconds. The handler is added
     * and removed under this key.
     */
    private val CONNECTION_HANDLER_ID = javaClass.name + System.currentTimeMillis()
    val connectionStatusLiveData = MutableLiveData<SendbirdConnectionStatus>()

    fun connect() {
        SendBirdUIKit.connect { user, e ->
            val status = if (e != null) {
                if (user != null) {
                    // Connection failed but a user is known: wait for the reconnection result
                    SendBird.addConnectionHandler(CONNECTION_HANDLER_ID, object : SendBird.ConnectionHandler {
                        override fun onReconnectStarted() {
                        }

                        override fun onReconnectSucceeded() {
                            removeConnectionHandler()
                            connectionStatusLiveData.value = SendbirdConnectionStatus(user = user, status = ReadyStatus.READY)
                        }

                        override fun onReconnectFailed() {
                            removeConnectionHandler()
                            // The user is dropped on reconnection failure, matching the no-user
                            // error case below.
                            connectionStatusLiveData.value = SendbirdConnectionStatus(user = null, status = ReadyStatus.ERROR)
                        }
                    })
                    // Leaves the lambda without posting a status. The handler posts it later, so
                    // observers see nothing until reconnection ends.
                    return@connect
                }
                // Reached only when the connect error came with no user, so the posted status has
                // a null user.
                ReadyStatus.ERROR
            } else ReadyStatus.READY
            connectionStatusLiveData.value = SendbirdConnectionStatus(user, status)
        }
    }

    fun removeConnectionHandler() {
        SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID)
    }
}
