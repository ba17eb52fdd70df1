/*
 * Fragment base that implements the messaging presenter contract by showing error and success
 * toasts through the Sendbird UIKit helpers. It also reports whether it can still take UI updates.
 */
package com.mitetro.common.android.ui.messagecentrebird.base

import com.mitetro.common.android.ui.HipFragment
import com.sendbird.uikit.utils.ContextUtils

open class BaseMessagesFragment<T : BaseMessagesPresenter.Contract, U : BaseMessagesPresenter<T>> :
    HipFragment<U>(), BaseMessagesPresenter.Contract {

    override fun toastError(message: String) {
        ContextUtils.toastError(requireContext(), message)
    }

    override fun toastError(messageId: Int) {
        ContextUtils.toastError(requireContext(), messageId)
    }

    override fun toastSuccess(message: String) {
        ContextUtils.toastSuccess(requireContext(), message)
    }

    override fun toastSuccess(messageId: Int) {
        ContextUtils.toastSuccess(requireContext(), messageId)
    }

    /**
     * Active means the fragment is not being removed, is not detached and still has a context. The
     * toast methods call requireContext, which throws once the context is gone.
     */
    override fun isActive(): Boolean {
        return this.isRemoving == false && this.isDetached == false && this.context != null
    }
}
