/*
 * View-side contract the login presenter drives: it shows or hides the loader, shows message
 * dialogs, opens the business registration page and receives successful PIN request data.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogData

interface IFrictionlessLoginMainContract : PresenterContract {
    override fun getLifecycle(): Lifecycle
    fun showBusinessRegistrationPage(url: String)
    fun onRequestPINSuccessful(data: VerifyPinData)
    fun showDialog(data: MessageDialogData)
    fun showLoader()
    fun hideLoader()
}
