package com.mitetro.tradie.android

import com.mitetro.common.android.AppRole
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.AppBinder
import com.mitetro.tradie.android.services.TradieMessageUpdaterCreator
import com.stonecraft.datastore.Datastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * TradieApplication fills the registry before HipApplication.onCreate; the common library reads
 * these values back (accounts, sync, chat roles, api calls, user agents).
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationRegistryTest {

    @Test
    fun valuesSetAtStartReadBackWhereTheAppUsesThem() {
        val app = RuntimeEnvironment.getApplication() as TradieApplication

        assertSame(app, ApplicationRegistry.getAppContext())
        assertEquals(AppRole.TRADIE, ApplicationRegistry.getTheAppRole())
        // The account type names the account the authenticator (res/xml/authenticator.xml) manages,
        // and the sync authority the provider the sync adapter syncs.
        assertEquals("com.mitetro.tradie.android", ApplicationRegistry.getAccountType())
        assertEquals("com.mitetro.tradie.android.provider.accounts", ApplicationRegistry.getSyncContentAuthority())
        assertEquals(ApiCall.APP_ID_TRADIE, ApplicationRegistry.getApiAppId())
        assertTrue(ApplicationRegistry.getAppBinder() is AppBinder)
        assertSame(Datastore.getDataStore("HIPTRADIE"), ApplicationRegistry.getAppBinder().mainDatastore)
        assertTrue(ApplicationRegistry.getMessageUpdaterCreator() is TradieMessageUpdaterCreator)
        // Both base APIs are set (stored values kept, string resources as defaults).
        assertTrue(ApplicationRegistry.getApiSetter().areApisSet())
        assertTrue(ApplicationRegistry.nativeUserAgent().startsWith("Tradie/5.4.4 (Android "))
        assertTrue(ApplicationRegistry.webUserAgent().endsWith(" Tradie/5.4.4"))
    }
}
