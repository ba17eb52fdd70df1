/*
 * Callbacks the host activity must implement so the PIN screen can report login and navigation.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

import com.mitetro.common.android.pojo.AuthenticatedUser

interface IVerifyPINListener {

    fun onLoginSuccessful(user : AuthenticatedUser)
    fun onLoginWithPasswordClicked(email : String)
    fun onVerifyPINBackBtnClicked()

}
