package com.mitetro.tradie.android

import com.google.firebase.FirebaseApp
import com.mitetro.common.android.accounts.UserAccountMgr
import me.pushy.sdk.Pushy

/**
 * The app's Application as Robolectric runs it (named in robolectric.properties). Robolectric
 * installs no <provider> from the manifest, so Firebase's init provider never runs: this does its
 * work, as a device would before any Application.onCreate, then the app's own onCreate runs whole.
 * Pushy has no key or manifest setting, so its endpoints are pointed at the stand-in server here.
 * FCM can't issue a token on this machine, and Robolectric's AccountManager refuses the null push
 * token a device's would keep in the account: the app is given a device token as FCM would give it.
 */
class RobolectricTradieApplication : TradieApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        Pushy.setEnterpriseConfig("http://localhost:18080/pushy", "tcp://localhost:18080", this)
        super.onCreate()
        if (UserAccountMgr.getInstance().gcmToken.isNullOrEmpty()) UserAccountMgr.getInstance().setGcmToken("robolectric-device")
    }
}
