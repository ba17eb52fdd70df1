/*
 * Hosts the message centre in a React Native view. On the create command it adds a
 * TradieMessageCentreHostFragment to the view with the sent id, and skips this when a fragment
 * already carries that id's tag.
 */
package com.mitetro.tradie.android.rn.packages.viewmanagers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessageCentreHostFragment

class MessagesViewManager(reactContext: ReactApplicationContext) :
    ReactViewManager(reactContext) {

    override fun getName() = "MessagesViewManager"

    override fun createFragment(root: FrameLayout, viewId: Int) {
        if (canAddFragment(viewId)) {
            setupLayout(root.findViewById<View>(viewId) as ViewGroup)
            replaceView(viewId, TradieMessageCentreHostFragment.newInstance())
        }
    }

}
