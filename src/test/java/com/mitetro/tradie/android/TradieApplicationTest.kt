package com.mitetro.tradie.android

import com.stonecraft.datastore.Datastore
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app starts from its own Application, with the outside SDKs kept on this machine. */
@RunWith(RobolectricTestRunner::class)
class TradieApplicationTest {
    @Test
    fun onCreateRunsToItsLastStep() {
        val app = RuntimeEnvironment.getApplication() as TradieApplication
        assertNotNull(app.appServicesComponent)
        assertNotNull(Datastore.getDataStore("HIPTRADIE"))
        // The React instance is built by the last step of onCreate.
        assertTrue(app.reactNativeHost.hasInstance())
    }
}
