/*
 * Defines what the PIN verification screen offers its presenter: reporting a successful login,
 * exposing its lifecycle, toggling a loader and showing a message dialog.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogData

interface IVerifyPINContract : PresenterContract{
    fun onLoginSuccessful(user: AuthenticatedUser)
    override fun getLifecycle(): Lifecycle
    fun showLoader()
    fun hideLoader()
    fun showDialog(data : MessageDialogData)
}
