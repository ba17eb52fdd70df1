package com.mitetro.tradie.android

import android.content.pm.ProviderInfo
import com.google.firebase.FirebaseApp
import com.mitetro.common.android.accounts.UserAccountMgr
import com.squareup.picasso.PicassoProvider
import me.pushy.sdk.Pushy

/**
 * The app's Application as Robolectric runs it (named in robolectric.properties). Robolectric
 * installs no <provider> from the manifest, so Firebase's init provider and Picasso's context provider
 * never run: this does their work, as a device would before any Application.onCreate, then the app's
 * own onCreate runs whole.
 * Pushy has no key or manifest setting, so its endpoints are pointed at the stand-in server here.
 * FCM can't issue a token on this machine, and Robolectric's AccountManager refuses the null push
 * token a device's would keep in the account: the app is given a device token as FCM would give it.
 */
class RobolectricTradieApplication : TradieApplication() {
    override fun onCreate() {
        // Retrofit picks its platform by the VM's name: on a device (Dalvik) enqueued calls answer on
        // the main thread. It is given that name while it chooses, so the app's callbacks run there here too.
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vmName)
        FirebaseApp.initializeApp(this)
        PicassoProvider().attachInfo(this, ProviderInfo())
        Pushy.setEnterpriseConfig("http://localhost:18080/pushy", "tcp://localhost:18080", this)
        super.onCreate()
        if (UserAccountMgr.getInstance().gcmToken.isNullOrEmpty()) UserAccountMgr.getInstance().setGcmToken("robolectric-device")
    }
}
