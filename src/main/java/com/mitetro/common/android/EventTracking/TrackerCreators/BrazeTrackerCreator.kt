/*
 * Builds tracking adapters that all share one Braze instance, fetched from the application context
 * when this creator is constructed, and pushes the user and push token into that instance when
 * global event data changes. The init block sets the instance before any other method can run.
 * handleNewGlobalEventData uses the setter only to decide which steps run; the user and token it
 * sends come from UserAccountMgr.
 */
package com.mitetro.common.android.EventTracking.TrackerCreators

import android.text.TextUtils

import com.braze.Braze
import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.BrazeAdapterImpl
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.utils.StringUtils

class BrazeTrackerCreator : TrackerCreator {
    /**
     * Assigned in init, so every later method can read it without a check.
     */
    private lateinit var braze: Braze

    init {
        setUpTracker()
    }

    // setup and configure braze tracker
    private fun setUpTracker() {
        braze = Braze.getInstance(HipApplication.getAppContext())
    }

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        val adapter = BrazeAdapterImpl(braze)

        // Add Global Parameters and Customer Attributes to patch into Braze.
        addGlobalEventDataToAdapter(adapter, globalEventData)

        return adapter
    }

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
        // A non-empty id on the setter only triggers the update; the id actually sent is the one
        // UserAccountMgr holds.
        if (!StringUtils.isEmpty(globalEventSetter.myUserId)) {
            sendUserDataToBraze()
        }

        if (!StringUtils.isEmpty(globalEventSetter.myGcmToken)) {
            registerNotificationTokenWithBraze()
        }
    }

    /**
     * Registers the push token with Braze if it is not a fake one and Braze has no registration id yet.
     */
    private fun registerNotificationTokenWithBraze() {
        val instance: UserAccountMgr = UserAccountMgr.getInstance()
        if (!instance.hasFakeToken()) {
            // An already registered token is kept, so a later token from the setter does not
            // replace it here.
            if (TextUtils.isEmpty(this.braze.registeredPushToken)) {
                this.braze.registeredPushToken = instance.gcmToken
            }
        }
    }

    /**
     * Sets the User id and Email for Braze.
     */
    private fun sendUserDataToBraze() {
        val user: AuthenticatedUser.User? = UserAccountMgr.getInstance().user
        if (user != null) {
            // Switching the user first means the email below is set on the profile for this id.
            this.braze.changeUser(user.id.toString())
            // If Braze reports no current user, no email is set.
            this.braze.currentUser?.setEmail(user.email)
        }
    }

    private fun addGlobalEventDataToAdapter(adapter: TrackingAdapter, data: GlobalEventData) {
    }
}
