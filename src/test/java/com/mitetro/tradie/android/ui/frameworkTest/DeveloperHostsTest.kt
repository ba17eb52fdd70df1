/*
 * Starts the developer and test hosts under Robolectric and checks what each shows or does. The
 * first test logs in against the backend from StandInBackend and checks that both test activities
 * host InvitesFragment in their containers. It then registers a one-row media store provider, so
 * the gallery's adapter lists that picture's path. The other tests check the React Native
 * storybook root and its splash dialog, and that ChangeConfigurationService stops itself while the
 * tradie API base stays as the resource gives it.
 */
package com.mitetro.tradie.android.ui.frameworkTest

import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.ListView
import org.robolectric.RuntimeEnvironment
import com.facebook.react.ReactRootView
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.services.ChangeConfigurationService
import com.mitetro.common.android.ui.messagecentre.TestGalleryActivity
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.rn.ui.StorybookActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.EspressoTestActivity
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.StandInBackend

/** The developer and test hosts start and do what their code says. */
@RunWith(RobolectricTestRunner::class)
class DeveloperHostsTest {

    /** The device's media store, holding one picture. */
    class OnePictureMediaStore : ContentProvider() {
        /**
         * Returns true so the provider counts as loaded.
         */
        override fun onCreate() = true
        /**
         * Ignores every argument and returns the same single row, id 7 with one DATA path, so any
         * query the gallery makes sees exactly one picture.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)).apply {
                addRow(arrayOf<Any>(7, "/sdcard/DCIM/roof.jpg"))
            }
        /**
         * This and the remaining operations do nothing: no type, no inserted URI and zero rows
         * changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun testHostsShowTheInvitesAndTheGallery() {
        // This test logs in on its own; the class has no @Before step.
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        // The existing UserAccountMgr instance is used as it stands, with no push token set first.
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)

        val framework = Robolectric.buildActivity(FrameworkTestActivity::class.java).setup().get()
        // After setup, FrameworkTestActivity's main container must hold InvitesFragment.
        assertTrue(framework.supportFragmentManager.findFragmentById(R.id.fragmentActivity_vgMain) is InvitesFragment)

        val espresso = Robolectric.buildActivity(EspressoTestActivity::class.java).setup().get()
        assertTrue(espresso.supportFragmentManager.findFragmentById(R.id.espresso_fragInvites) is InvitesFragment)

        // Registers the provider under MediaStore.AUTHORITY, so the gallery's media queries reach
        // OnePictureMediaStore.
        Robolectric.setupContentProvider(OnePictureMediaStore::class.java, MediaStore.AUTHORITY)
        // Created only: its rows' thumbnails are Picasso's to draw.
        val gallery = Robolectric.buildActivity(TestGalleryActivity::class.java).create().get()
        // The adapter's first item is the DATA path of the provider's single row.
        assertEquals("/sdcard/DCIM/roof.jpg", gallery.findViewById<ListView>(R.id.activity_gallery).adapter.getItem(0))
    }

    @Test
    fun storybookRunsItsComponentBehindTheSplash() {
        // This test runs with no login or backend.
        val storybook = Robolectric.buildActivity(StorybookActivity::class.java).setup().get()
        // The first child of the content view must be a ReactRootView, and its module name gives
        // the component it runs.
        val root = storybook.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        assertEquals("StorybookScreen", root.jsModuleName)
        // The latest dialog is the splash, still showing after setup.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun changeConfigurationLeavesTheTradieApisAndStops() {
        // Only created; onStartCommand is called directly below so its return value can be
        // checked.
        val service = Robolectric.buildService(ChangeConfigurationService::class.java).create().get()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeConfigurationService::class.java)
            .putExtra("API_TYPE_BASE", "http://localhost:18081/api/")

        // START_NOT_STICKY tells the system not to recreate the service after it is killed without
        // pending starts.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1))
        // The service must stop itself after handling the single command.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // TradieApiSetter's hosts come from the URL resources; setting one does nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_api),
            ApplicationRegistry.getApiSetter().getApi(0))
    }
}
