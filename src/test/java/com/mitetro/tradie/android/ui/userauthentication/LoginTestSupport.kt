package com.mitetro.tradie.android.ui.userauthentication

import android.os.Looper
import com.mitetro.common.android.accounts.UserAccountMgr
import org.robolectric.Shadows.shadowOf

/** Lets the server's answers (taken on I/O threads) reach the main thread, until [done]. */
fun waitUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    shadowOf(Looper.getMainLooper()).idle()
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Robolectric gives each test a new AccountManager but keeps the app's singletons: the user
 * manager is made again, so it reads the (empty) accounts as on a fresh install. The device has
 * its push token, as the app's start gets it from Firebase (which gives none under Robolectric).
 */
fun freshInstall() {
    val instance = UserAccountMgr::class.java.getDeclaredField("theInstance")
    instance.isAccessible = true
    instance.set(null, null)
    UserAccountMgr.getInstance().setGcmToken("robolectric-push-token")
}
