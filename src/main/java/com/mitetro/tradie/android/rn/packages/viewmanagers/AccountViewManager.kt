/*
 * Exposes the account screen to React Native. On the create command it hosts a new AccountFragment
 * in the view with the sent id, unless a fragment already holds that id's tag.
 */
package com.mitetro.tradie.android.rn.packages.viewmanagers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.mitetro.tradie.android.ui.account.AccountFragment

class AccountViewManager(reactContext: ReactApplicationContext) :
    ReactViewManager(reactContext) {

    override fun getName() = "AccountViewManager"

    override fun createFragment(root: FrameLayout, viewId: Int) {
        if (canAddFragment(viewId)) {
            setupLayout(root.findViewById<View>(viewId) as ViewGroup)
            replaceView(viewId, AccountFragment())
        }
    }

}
