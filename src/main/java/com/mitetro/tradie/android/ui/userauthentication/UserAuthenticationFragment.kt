package com.mitetro.tradie.android.ui.userauthentication

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.pojo.MessageDialogData

/**
 * What the email and password login steps share: their view model, kept across configuration
 * changes, and the loader and message dialog their contracts ask for.
 */
abstract class UserAuthenticationFragment<P : HipPresenter<*>> : HipFragment<P>() {

    protected inline fun <reified VM : ViewModel> viewModel(crossinline create: () -> VM): VM =
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
        }).get(VM::class.java)

    fun showLoader() {
        showProgressBar()
    }

    fun hideLoader() {
        hideProgressBar()
    }

    fun showDialog(data: MessageDialogData) {
        data.showOver(this)
    }
}
