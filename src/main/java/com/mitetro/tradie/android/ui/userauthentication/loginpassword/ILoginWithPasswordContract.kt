package com.mitetro.tradie.android.ui.userauthentication.loginpassword

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogData

/**
 * Allows the login view to be abstracted as an "interface", from the POV of the
 * [LoginWithPasswordPresenter]
 */
interface ILoginWithPasswordContract : PresenterContract {

    /**
     * Redeclared from PresenterContract so the login view must supply the lifecycle that the
     * presenter's observers are bound to.
     */
    override fun getLifecycle(): Lifecycle

    /**
     * Invoked when a user is successfully authenticated
     */
    fun onLoginSuccessful(authenticatedUser: AuthenticatedUser)

    /**
     * Shows the loading indicator
     */
    fun showLoader()

    /**
     * Hides the loading indicator
     */
    fun hideLoader()

    /**
     * Displays a dialog with the message from the specified [data]
     */
    fun showDialog(data: MessageDialogData)

}
