/*
 * Presenter actions for the PIN screen: load, log in with a PIN, resend.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

interface IVerifyPINPresenter {

    fun load()
    fun login(userId: String, piNcode: String)
    fun onResendPIN(mobile : String )
}
