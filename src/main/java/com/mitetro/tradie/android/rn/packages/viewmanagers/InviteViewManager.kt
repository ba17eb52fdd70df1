/*
 * Hosts the invites list in a React Native view. On the create command it adds
 * InvitesFragment.newInstance() to the view with the sent id, but only once per id.
 */
package com.mitetro.tradie.android.rn.packages.viewmanagers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment

class InviteViewManager(reactContext: ReactApplicationContext) :
    ReactViewManager(reactContext) {

    override fun getName() = "InviteViewManager"

    override fun createFragment(root: FrameLayout, viewId: Int) {
        if (canAddFragment(viewId)) {
            setupLayout(root.findViewById<View>(viewId) as ViewGroup)
            replaceView(viewId, InvitesFragment.newInstance())
        }
    }

}
