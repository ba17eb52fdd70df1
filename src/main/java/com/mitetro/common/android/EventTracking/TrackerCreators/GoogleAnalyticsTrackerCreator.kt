package com.mitetro.common.android.EventTracking.TrackerCreators

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Logger
import com.google.android.gms.analytics.Tracker
import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.GoogleAnalyticsTrackingAdapterImpl
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.R
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.utils.StringUtils

/**
 * Wraps a single Google Analytics tracker, configured from global_tracker, that every adapter from
 * this creator shares.
 */
class GoogleAnalyticsTrackerCreator : TrackerCreator {
    private lateinit var myGoogleAnalyticsTracker: Tracker

    init {
        setUpGATracker()
    }

    // setup and configure GA tracker
    private fun setUpGATracker() {
        val analytics = GoogleAnalytics.getInstance(HipApplication.getAppContext())

        // Level of logging
        analytics.logger.logLevel = Logger.LogLevel.VERBOSE
        myGoogleAnalyticsTracker = analytics.newTracker(R.xml.global_tracker)

        // A failure here is logged as non-fatal and swallowed, so construction still finishes with
        // a usable tracker.
        try {
            // This value is used by Google Display & Video 360 to build remarketing audiences.
            // This value is used to determine whether a user has enabled ad tracking and if
            // so it can allow Tracker objects to fetch the Android advertising identifier.
            myGoogleAnalyticsTracker.enableAdvertisingIdCollection(true)
        } catch (e: Exception) {
            ErrorReportingMgr.logNonFatalError("Failed to enable Advertising Id Collection: ${e.message}", e)
        }
    }

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        val adapter = GoogleAnalyticsTrackingAdapterImpl(myGoogleAnalyticsTracker)

        // Add Global Parameters and Customer Attributes to patch into Google Analytics.
        addGlobalEventDataToAdapter(adapter, globalEventData)

        return adapter
    }

    /**
     * Copies the current event contexts and user attributes into each new adapter.
     */
    private fun addGlobalEventDataToAdapter(adapter: TrackingAdapter, data: GlobalEventData) {
        adapter.addContexts(data.getEventContexts())
        adapter.addUserAttributes(data.getUserAttributes())
    }

    /**
     * Measurement Protocol user id field; the leading ampersand marks it as a raw parameter name
     * on the Tracker.
     */
    private val USERID_KEY = "&uid"

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
        // An empty id leaves any previously set uid in place rather than clearing it.
        if (!StringUtils.isEmpty(globalEventSetter.myUserId)) {
            // Set the User Id
            myGoogleAnalyticsTracker[USERID_KEY] = globalEventSetter.myUserId!!
        }
    }
}
