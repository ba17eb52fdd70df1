package com.mitetro.tradie.android.ui.userauthentication.loginpassword

import com.mitetro.common.android.pojo.AuthenticatedUser

/**
 * An interface to aid communication between the login view and a hosting component.
 */
interface ILoginWithPasswordListener {

    /**
     * Invoked when the user has tapped the back button
     */
    fun onLoginWithPasswordBackBtnClicked()

    /**
     * Invoked when the user is successfully authenticated
     */
    fun onLoginSuccessful(authenticatedUser: AuthenticatedUser)

}
