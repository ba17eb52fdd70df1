/*
 * Hosts a new HelpFragment inside the React Native view named by the create command. It adds one
 * only when that view exists and no fragment carries its id as a tag yet.
 */
package com.mitetro.tradie.android.rn.packages.viewmanagers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.mitetro.tradie.android.ui.help.HelpFragment

class HelpViewManager(reactContext: ReactApplicationContext) :
    ReactViewManager(reactContext) {

    override fun getName() = "HelpViewManager"

    override fun createFragment(root: FrameLayout, viewId: Int) {
        if (canAddFragment(viewId)) {
            setupLayout(root.findViewById<View>(viewId) as ViewGroup)
            replaceView(viewId, HelpFragment())
        }
    }

}
