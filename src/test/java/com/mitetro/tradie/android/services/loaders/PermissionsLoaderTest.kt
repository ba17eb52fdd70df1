/*
 * Tests two services of the HipApplication Robolectric starts: feature permissions, which start
 * from a JSON flags file and are then overridden by what PermissionsLoader fetches, and
 * screen-view tracking through the app's event builder into the default Snowplow tracker. The
 * flags file is named by a system property that tearDown clears along with the file. The
 * permission test logs in first so the loader works for a known account.
 */
package com.mitetro.tradie.android.services.loaders

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.launchdarkly.sdk.android.LDClient
import com.mitetro.client.tracking.EventTracking.trackScreenView
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.event.ScreenView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/** Feature access from the server's extra tabs over the flags file, and events reaching the trackers. */
@RunWith(RobolectricTestRunner::class)
class PermissionsLoaderTest {
    private val flags = File.createTempFile("flags", ".json")
    /**
     * A getter, so the application is fetched on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication() as HipApplication

    @After
    fun tearDown() {
        System.clearProperty(LDClient.FLAGS_FILE_PROPERTY)
        flags.delete()
    }

    @Test
    fun serverExtraTabsOverrideTheFlagsFile() {
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        UserAccountMgr.getInstance().createAccount(app)
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)
        // Both features start off in the file, so any later 1 for them came from the loader.
        flags.writeText("""{"TAB_USAGE": false, "TRADIE_BILLING": false}""")
        // The same permissions object is polled below, so the loader's update must land on it.
        val permissions = app.permissions
        assertEquals(0, permissions.checkPermission(TradiePermissions.TAB_USAGE))

        // The loader's result is not awaited here; the loop below waits up to ten seconds for
        // TAB_USAGE to turn 1.
        PermissionsLoader(0).initialiseLoad(app)
        val deadline = System.currentTimeMillis() + 10_000
        while (permissions.checkPermission(TradiePermissions.TAB_USAGE) != 1 && System.currentTimeMillis() < deadline) {
            // Idles the main looper so results posted there can be applied.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // Sam's extra tabs hold usage; billing is granted to every logged-in tradie.
        assertEquals(1, permissions.checkPermission(TradiePermissions.TAB_USAGE))
        // The file says false for billing too, so this 1 also came from the loader.
        assertEquals(1, permissions.checkPermission(TradiePermissions.TRADIE_BILLING))
        // What the loader doesn't set still follows the flags file.
        assertEquals(0, permissions.checkPermission(TradiePermissions.CALL_NOW))
    }

    @Test
    fun screenViewReachesSnowplow() {
        // trackScreenView is an extension on the app's event builder.
        app.appServicesComponent.eventBuilder.trackScreenView("Invites")

        // The non-null assertion fails if no default tracker exists.
        val tracked = Snowplow.getDefaultTracker()!!.trackedEvents
        assertTrue(tracked.any { it is ScreenView && it.name == "Invites" })
    }
}
