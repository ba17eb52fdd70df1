/*
 * Points the feature-flag client at a temporary JSON file through a system property, then rewrites
 * that file between checks. checkPermission for the read-receipt permission returns 1 when the
 * flag is true. It returns 0 when the flag is false or its key is absent.
 */
package com.mitetro.tradie.android.permissions

import com.launchdarkly.sdk.android.LDClient
import com.mitetro.common.android.HipApplication
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A feature's access follows its flag in the flags file the feature-flag service reads. */
@RunWith(RobolectricTestRunner::class)
class TradiePermissionsFlagsTest {
    /**
     * Created with the test instance, so each test method gets its own file.
     */
    private val flags = File.createTempFile("flags", ".json")

    @After
    fun tearDown() {
        // Cleared so that later tests do not read a path whose file is deleted next.
        System.clearProperty(LDClient.FLAGS_FILE_PROPERTY)
        flags.delete()
    }

    @Test
    fun flagValueDecidesAccess() {
        val permissions = (RuntimeEnvironment.getApplication() as HipApplication).permissions
        // Set before any flag is written; every check below reads this path.
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)

        flags.writeText("""{"readreceipt-mc-sendbird-android-tradie": true}""")
        assertEquals(1, permissions.checkPermission(TradiePermissions.MC_READ_RECEIPTS))

        // Only the file changes between checks, so each checkPermission reads the flag anew.
        flags.writeText("""{"readreceipt-mc-sendbird-android-tradie": false}""")
        assertEquals(0, permissions.checkPermission(TradiePermissions.MC_READ_RECEIPTS))

        // A flag missing from the file is off.
        flags.writeText("{}")
        assertEquals(0, permissions.checkPermission(TradiePermissions.MC_READ_RECEIPTS))
    }
}
