/*
 * Actions the main login screen forwards to its presenter.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

interface IFrictionlessLoginMainPresenter {
    fun load()
    fun onListBusinessClicked()
    fun onRequestPIN(email: String)
}
