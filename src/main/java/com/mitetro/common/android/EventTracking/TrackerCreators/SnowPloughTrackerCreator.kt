/*
 * Sets up a Snowplow tracker under a fixed namespace, makes it the default tracker, and gives it
 * to each tracking adapter along with the global contexts and user attributes. Construction builds
 * the tracker without a user id. When global event data brings a non-empty user id that differs
 * from the stored one, the whole tracker is built again with that id. One SubjectConfiguration is
 * kept across rebuilds, so a user id set earlier stays in place. createTrackingAdapter reads the
 * current tracker at call time, so adapters created after a rebuild get the newest one.
 */
package com.mitetro.common.android.EventTracking.TrackerCreators

import com.mitetro.client.tracking.EventTracking.GlobalEventData
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter
import com.mitetro.client.tracking.EventTracking.TrackerCreator
import com.mitetro.client.tracking.EventTracking.TrackingAdapter
import com.mitetro.client.tracking.EventTracking.TrackingAdaptors.SnowPlowTrackingAdapterImpl
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.R
import com.mitetro.common.android.utils.StringUtils
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.SubjectConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.util.TimeMeasure

import java.util.concurrent.TimeUnit

class SnowPloughTrackerCreator : TrackerCreator {
    /**
     * Nullable only until init runs; after that every setup call assigns it.
     */
    private var mySnowplowTracker: TrackerController? = null
    /**
     * Shared by every rebuild; its userId is the value handleNewGlobalEventData compares against.
     */
    private val mySubjectConfiguration = SubjectConfiguration()

    companion object {
        private val SNOWPLOW_NAMESPACE = "hip"
    }

    init {
        setUpSnowPlowTracker()
    }

    override fun handleNewGlobalEventData(globalEventSetter: GlobalEventSetter) {
        // Example: with "42" stored, a setter id of "42" does nothing and "43" rebuilds with "43".
        // A null or empty id never rebuilds.
        if (!StringUtils.isEmpty(globalEventSetter.myUserId)
            && mySubjectConfiguration.userId != globalEventSetter.myUserId) {

            setUpSnowPlowTracker(userId = globalEventSetter.myUserId)
        }
    }

    private fun setUpSnowPlowTracker(userId: String? = null) {
        val appContext = ApplicationRegistry.getAppContext()
        // The collector URL and app id are read from string resources again on every setup call.
        val networkConfiguration = NetworkConfiguration(appContext.getString(R.string.snowplow_url))

        val trackerConfiguration = TrackerConfiguration(appContext.getString(R.string.snowplow_app_id))
            .sessionContext(true)
            .applicationContext(true)
            .screenContext(true)
            .exceptionAutotracking(true)
            .installAutotracking(true)
            .platformContext(true)
            .diagnosticAutotracking(true)

        val sessionConfiguration = SessionConfiguration(
            TimeMeasure(60, TimeUnit.SECONDS), // 1 minute in foreground
            TimeMeasure(30, TimeUnit.SECONDS)  // 30 seconds in background
        )

        // A null id, as passed from init, leaves any stored id untouched instead of clearing it.
        if (userId != null) {
            mySubjectConfiguration.userId = userId
        }

        mySnowplowTracker = Snowplow.createTracker(
            appContext,
            SNOWPLOW_NAMESPACE,
            networkConfiguration,
            trackerConfiguration,
            sessionConfiguration,
            mySubjectConfiguration
        )

        // Each setup call registers the newly created controller as the Snowplow default.
        Snowplow.setTrackerAsDefault(mySnowplowTracker!!)
    }

    override fun createTrackingAdapter(globalEventData: GlobalEventData): TrackingAdapter {
        // The non-null assertion holds because init has already run setup.
        val adapter = SnowPlowTrackingAdapterImpl(mySnowplowTracker!!)

        // Add Global Parameters and Customer Attributes to patch into Snowplow.
        addGlobalEventDataToAdapter(adapter, globalEventData)
        return adapter
    }

    /**
     * Both the event contexts and the user attributes of GlobalEventData go into each new adapter.
     */
    private fun addGlobalEventDataToAdapter(adapter: TrackingAdapter, data: GlobalEventData) {
        adapter.addContexts(data.getEventContexts())
        adapter.addUserAttributes(data.getUserAttributes())
    }
}
