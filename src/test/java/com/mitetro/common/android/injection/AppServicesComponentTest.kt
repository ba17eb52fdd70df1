/*
 * Builds the application's services component under Robolectric, using an Application that does
 * nothing else, and exercises the tracking graph through globalEventSetter and eventBuilder. The
 * first test sets a role context and a user id as global, then tracks one structured event. It
 * checks the result in three places: the Snowplow tracker's tracked events, and the last log line
 * under the FirebaseAnalytics tag and under the Amplitude tag. The second test checks how global
 * contexts replace and remove one another.
 */
package com.mitetro.common.android.injection

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.EventTracking.trackItem
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.track.context.RoleContext
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.event.Structured
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The app's services as HipApplication builds them: one tracking graph that every event goes through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppServicesComponentTest.ServicesOnlyApplication::class)
class AppServicesComponentTest {

    /** Registers itself and builds HipApplication's component, without the rest of the app's start. */
    class ServicesOnlyApplication : HipApplication() {
        /**
         * HipApplication's own onCreate is not run. The context is registered first, and then the
         * component is built.
         */
        override fun onCreate() {
            ApplicationRegistry.registerAppContext(this)
            createAppServicesComponent()
        }
    }

    private val services = (RuntimeEnvironment.getApplication() as HipApplication).appServicesComponent

    @Test
    fun behaviouralEventReachesItsAdaptersWithTheGlobalContexts() {
        // Without buildAndSet, neither the contexts nor the user id take effect. The id "42" is
        // what the Firebase and Amplitude checks below look for.
        services.globalEventSetter.addGlobalContext(RoleContext.createTradieContext()).setUserId("42").buildAndSet()

        services.eventBuilder.trackItem(EventCategoryImpl.NAVIGATION, EventActionImpl.MAIN_NAVIGATION, "Enter App",
                PlatformFeatureContext().addValues("App", "Access or Leave"))

        // last() takes the event that was just tracked. It must be a Structured event for its
        // label to be read.
        val event = Snowplow.getDefaultTracker()!!.trackedEvents.last() as Structured
        assertEquals("Enter App", event.label)
        val schemas = event.customContexts.map { it.schema }
        // Schemas are matched by a path fragment, not by the full URI. The whole list is used as
        // the failure message.
        assertTrue(schemas.toString(), schemas.any { it.contains("/role/") } && schemas.any { it.contains("/platform_feature/") })

        // Each adapter is checked through its log line. The Firebase line carries role, the first
        // platform-feature level and user_id as parameters. The Amplitude line carries them as
        // JSON, which is why its keys are quoted.
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg
        assertTrue(firebase, firebase.startsWith("logEvent main_navigation") && "role=tradie" in firebase
                && "pf_level_1=App" in firebase && "user_id=42" in firebase)
        val amplitude = ShadowLog.getLogsForTag("Amplitude").last().msg
        assertTrue(amplitude, amplitude.startsWith("logEvent Enter App") && "\"role\":\"tradie\"" in amplitude
                && "\"user_id\":\"42\"" in amplitude)
    }

    @Test
    fun aGlobalContextReplacesTheOneOfItsClassAndIsRemovedOnlyAsItself() {
        val setter = services.globalEventSetter
        val first = RoleContext.createTradieContext()
        val second = RoleContext.createTradieContext()
        // These are two separate RoleContext instances. Adding the second replaces the first
        // because they share a class, so removing the first afterwards changes nothing and only
        // the second remains.
        setter.addGlobalContext(first).addGlobalContext(second).removeGlobalContext(first).buildAndSet()
        assertEquals(listOf<EventContext>(second), setter.getGlobalContexts())

        // Removing the instance that is actually held leaves the list empty.
        setter.removeGlobalContext(second).buildAndSet()
        assertTrue(setter.getGlobalContexts().isEmpty())
    }
}
