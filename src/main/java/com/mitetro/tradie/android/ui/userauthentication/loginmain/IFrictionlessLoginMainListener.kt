/*
 * Callbacks from the main login screen to its hosting activity.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

import com.mitetro.common.android.pojo.VerifyPinData

interface IFrictionlessLoginMainListener {
    fun onShowListBusinessScreen()
    fun onRequestPINSuccessful(data: VerifyPinData, email: String)
}
