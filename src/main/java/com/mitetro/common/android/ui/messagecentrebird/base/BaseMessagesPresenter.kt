/*
 * Presenter base that ties a screen's lifecycle to the Sendbird connection. It subscribes to the
 * view model's connection status on construction, starts connecting once the view is created, and
 * removes the reconnection handler on destroy. Subclasses receive each status through onReady.
 */
package com.mitetro.common.android.ui.messagecentrebird.base

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.sendbird.android.User
import com.sendbird.uikit.model.ReadyStatus

abstract class BaseMessagesPresenter<T : BaseMessagesPresenter.Contract>(
    contract: T,
    private val viewModel: BaseMessagesViewModel,
) : HipPresenter<T>(contract, viewModel) {

    init {
        registerObservables()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        viewModel.connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters any reconnection handler that connect left waiting, so it does not stay
        // registered with the SDK after the screen ends.
        viewModel.removeConnectionHandler()
    }

    private fun registerObservables() {
        // The contract is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is removed when it is destroyed.
        viewModel.connectionStatusLiveData.observe(contract) {
            onReady(it.user, it.status)
        }
    }

    abstract fun onReady(user: User?, status: ReadyStatus)

    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle

        fun isActive(): Boolean

        fun toastError(messageId: Int)

        fun toastError(message: String)

        fun toastSuccess(messageId: Int)

        fun toastSuccess(message: String)
    }
}
