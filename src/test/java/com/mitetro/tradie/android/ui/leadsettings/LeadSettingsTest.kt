/*
 * Drives the lead settings flows end to end under Robolectric. Each test resets StandInBackend and
 * logs in through the real auth call and UserAccountMgr. It then works either the categories view
 * model or the screens themselves, and checks the outcome on widgets or by reading the data back
 * from the server. Results that arrive asynchronously are collected by await, which keeps idling
 * the main looper and polling a reader until the reader returns a non-null value or ten seconds
 * pass. Screen tests catch each intent an activity starts through its shadow, then build the next
 * activity from that intent.
 */
package com.mitetro.tradie.android.ui.leadsettings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsCategoryComponent
import com.mitetro.tradie.android.injection.components.DaggerSearchableCategoriesModuleComponent
import com.mitetro.tradie.android.pojo.LicencingAuthority
import com.mitetro.tradie.android.services.loaders.LicenceAuthoritiesLoader
import com.mitetro.tradie.android.services.loaders.RegionsLoader
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadsettings.advanced.view.SimilarCategoriesSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.advanced.view.SurroundingPostcodesSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsItem
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.UpdateRadiusSource
import com.mitetro.tradie.android.ui.leadsettings.area.view.LeadLocationSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.area.view.LeadLocationSettingsFragment
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesActivity
import com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences.DisplayLicencesActivity
import com.mitetro.tradie.android.ui.leadsettings.categories.views.SelectedCategoriesActivity
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsFragment
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.backend.StandInBackend

/**
 * Lead settings through the app's own screens and view models against the stand-in server:
 * categories edited, licences listed and added, the area covered saved.
 */
@RunWith(RobolectricTestRunner::class)
class LeadSettingsTest {
    /**
     * A getter, so RuntimeEnvironment is asked again on every access instead of a value being held
     * in a field of the test instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Runs before every test, and reset() is called on the instance start() returns, so each
        // test begins from the server's reset state instead of inheriting saves made by an earlier
        // test.
        StandInBackend.start().reset()
    }

    /** Logs in the way the app keeps a login, with the push token the start registers. */
    private fun login(email: String, password: String): AuthenticatedUser {
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        // No user is logged in yet, so the login request itself goes out marked as not
        // authenticated.
        call.setAuthenticatedCall(false)
        // execute() runs synchronously on the test thread, so the returned user can be stored
        // straight away.
        val answer: ModelBase<AuthenticatedUser> = ApiService(call, VoidResponse()).execute()
        // The account is created before the user and token are set on UserAccountMgr, which later
        // calls read from.
        UserAccountMgr.getInstance().createAccount(app)
        UserAccountMgr.getInstance().setAuthenticatedUser(answer.data)
        UserAccountMgr.getInstance().setGcmToken("robolectric-device")
        return answer.data
    }

    /** Runs the main looper (where the app's Rx chains deliver) until read gives a value. */
    private fun <T> await(read: () -> T?): T {
        // The deadline is wall-clock time, so background threads get up to ten seconds in real
        // time.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs every task already queued on the main looper, so observers that deliver on the
            // main thread get their chance before read is called.
            shadowOf(Looper.getMainLooper()).idle()
            // The first non-null value ends the wait. Because null means "not yet", callers
            // wanting a condition write "if (cond) true else null".
            read()?.let { return it }
            // Checked after read, so a value that appears on the final pass still counts. Past the
            // deadline, check throws IllegalStateException with this message.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // A 20 ms pause between passes lets background work move on without a busy spin.
            Thread.sleep(20)
        }
    }

    /**
     * Builds a fresh SelectedCategoriesViewModel from Dagger on every call, with the searchable
     * categories component passed in, so edits never carry over between tests.
     */
    private fun categoriesViewModel() = DaggerLeadSettingsCategoryComponent.builder()
        .searcherComponent(DaggerSearchableCategoriesModuleComponent.create()).build().selectedCategoriesViewModel

    /**
     * A lifecycle owner already in STARTED that nothing ever moves on, so an observer tied to it
     * counts as active for the whole test.
     */
    private fun started() = object : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.STARTED }
        override fun getLifecycle(): Lifecycle = registry
    }

    /** Saves the edit and waits for its result, which the categories screens' presenters receive. */
    private fun saveAndAwait(viewModel: SelectedCategoriesViewModel): CategoriesUpdateResult {
        var result: CategoriesUpdateResult? = null
        // Subscribed before saveCategoriesEdit is called, so the result of the save cannot be
        // emitted before anyone is listening.
        viewModel.editCategoriesObservable.setNextObserver(started())
            .subscribe(object : ApiProgressObserver<CategoriesUpdateResult, Void>() {
                override fun onCallComplete(data: CategoriesUpdateResult) {
                    // Captured into the local variable, which await polls.
                    result = data
                }

                // A failure is ignored, so a failed save shows up only as await timing out after
                // ten seconds.
                override fun onCallFailed(throwable: Throwable) {}
            })
        viewModel.saveCategoriesEdit()
        // Returns the captured result once the looper has delivered it.
        return await { result }
    }

    @Test
    fun aCategoryAddedReachesTheServerAndComesBackSelected() {
        login("sam@example.com", "Plumb3r!")
        val viewModel = categoriesViewModel()

        // Only marks subcategory 301 as selected in the view model; nothing reaches the server
        // until the save.
        viewModel.selectCategory(SubCategory(301, "Cabinet making"))
        saveAndAwait(viewModel)

        // Loaded again from the server once the save completes, as the selected categories screen does.
        viewModel.load()
        // Passes once any section holds an item whose category lists subcategory 301. A null
        // subcategory list counts as empty, so it cannot match.
        await {
            viewModel.categoriesSectionObservable.value?.flatMap { it.categories }
                ?.firstOrNull { item -> item.category.subCategories.orEmpty().any { it.id == 301 } }
        }
    }

    @Test
    fun aCategoryNeedingALicenceIsHeldBackForTheLicenceScreen() {
        login("alex@example.com", "Deck1ng!")
        val viewModel = categoriesViewModel()

        // Subcategory 201 is one the server reports as needing a licence.
        viewModel.selectCategory(SubCategory(201, "Lighting"))
        val update = saveAndAwait(viewModel)
        // The save returns 201 under licenceNeeded and adds nothing, yet hasChanges() is false
        // afterwards: the edit counts as handled even though the category was held back.
        assertEquals(listOf(201), update.licenceNeeded.map { it.id })
        assertEquals(0, update.added)
        assertFalse(viewModel.hasChanges())
    }

    @Test
    fun aLicenceAddedShowsAmongTheExistingLicences() {
        login("alex@example.com", "Deck1ng!")
        // Starts loading licensing authorities in the background; the await below waits for its
        // rows.
        LicenceAuthoritiesLoader(0).initialiseLoad(app)
        // The loader writes in the background; the licence form reads the table once, when it opens.
        await {
            // Polls the LICENSING_AUTHORITIES table of the HIPTRADIE datastore. takeIf turns an
            // empty result into null, so the wait goes on until at least one row exists.
            Datastore.getDataStore("HIPTRADIE").executeQuery(Query("LICENSING_AUTHORITIES"), LicencingAuthority::class.java)
                .takeIf { it.isNotEmpty() }
        }
        // The display screen is opened for the Lighting subcategory, the one that needed a licence
        // above.
        val display = Robolectric.buildActivity(DisplayLicencesActivity::class.java,
            DisplayLicencesActivity.getStartActivityIntent(app, arrayListOf(SubCategory(201, "Lighting")))).setup().get()
        display.findViewById<Button>(R.id.displayLicences_btnAdd).performClick()
        // The intent the add button started is kept: it builds the add screen and is later used to
        // hand that screen's result back.
        val addIntent = shadowOf(display).nextStartedActivityForResult
        assertEquals(AddLicencesActivity::class.java.name, addIntent.intent.component!!.className)

        val add = Robolectric.buildActivity(AddLicencesActivity::class.java, addIntent.intent).setup().get()
        // Lets start-up work posted to the main looper finish before the empty form is submitted.
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing chosen: each field says what it lacks and nothing is sent.
        add.findViewById<Button>(R.id.addLicence_btnAdd).performClick()
        // All three error labels must be visible after a single click, so the form checks every
        // field rather than stopping at the first one missing.
        for (error in listOf(R.id.addLicence_lblStateError, R.id.addLicence_lblAuthorityError, R.id.addLicence_lblNumberError)) {
            assertEquals(View.VISIBLE, add.findViewById<TextView>(error).visibility)
        }
        // Still open, so the empty form was not accepted.
        assertFalse(add.isFinishing)

        // Waits until the state spinner holds more than one entry, meaning its list has loaded.
        val states = await { add.findViewById<Spinner>(R.id.addLicence_spnState).takeIf { it.count > 1 } }
        // first() throws NoSuchElementException if no entry equals "NSW", which fails the test at
        // this line.
        states.setSelection((0 until states.count).first { states.getItemAtPosition(it) == "NSW" })
        // Lets the state selection's handler run so the authority spinner is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val authorities = add.findViewById<Spinner>(R.id.addLicence_spnAuthority)
        // Authority entries are LicencingAuthority objects, so they are cast and matched by name.
        authorities.setSelection((0 until authorities.count)
            .first { (authorities.getItemAtPosition(it) as LicencingAuthority).name == "NSW Fair Trading" })
        add.findViewById<EditText>(R.id.addLicence_txtNumber).setText("EL998877")
        add.findViewById<Button>(R.id.addLicence_btnAdd).performClick()
        // The add screen finishes once the server has accepted the licence.
        await { if (add.isFinishing) true else null }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // Back on the licences screen, the new licence is fetched for the account and listed.
        shadowOf(display).receiveResult(addIntent.intent, Activity.RESULT_OK, null)
        val rows = display.findViewById<LinearLayout>(R.id.displayLicences_vgLicences)
        // Waits for the refetch triggered by that result to fill the licence rows.
        await { if (rows.childCount > 0) true else null }
        val first = rows.getChildAt(0).findViewById<TextView>(R.id.title_desc_txbTitle).text.toString()
        // The row text is also the failure message, so a mismatch shows what was listed.
        assertTrue(first, first.startsWith("EL998877"))
    }

    @Test
    fun theAreaCoveredOpensFromLeadSettingsAndIsSavedOnlyWithAPostcode() {
        login("sam@example.com", "Plumb3r!")
        // Loads regions in the background so the area screen has postcodes it can reach.
        RegionsLoader(0).initialiseLoad(app)
        // Account -> Lead settings -> the area row, as its click reports it.
        val main = Robolectric.buildActivity(LeadSettingsActivity::class.java).setup().get()
        // The fragment sits in the lead_settings_main container of the activity.
        val settings = main.supportFragmentManager.findFragmentById(R.id.lead_settings_main) as LeadSettingsFragment
        // The server's settings (the copy on disk starts blank and not editable).
        await { settings.viewModel.leadSettingsDataObservable.value?.takeIf { it.areaSettings.settings.canEditSettings } }
        // The row click is sent straight to the presenter with the area item, just as the row
        // reports it.
        settings.presenter!!.onSettingsItemClicked(LeadSettingsItem.ITEM_AREA_SETTINGS)
        // The intent the presenter started is used to build the area screen below.
        val areaIntent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(LeadLocationSettingsActivity::class.java.name, areaIntent.component!!.className)

        val activity = Robolectric.buildActivity(LeadLocationSettingsActivity::class.java, areaIntent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.lead_location_settings_main) as LeadLocationSettingsFragment
        // Radius 20 is the value held on the server, so this waits until the server's settings
        // have loaded.
        await { fragment.viewModel.leadSettingsObservable.value?.takeIf { it.radius == 20 } }
        // The list of reachable postcodes that have loaded, which are unticked one by one below.
        val regions = await { fragment.viewModel.reachablePostcodesObservable.value?.takeIf { it.isNotEmpty() } }

        // Picking save opens a confirmation dialog; the save itself runs only when the dialog's
        // negative button is clicked.
        fun saveAndContinue() {
            activity.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
            // Lets the confirmation dialog be added before it is looked up by its tag.
            shadowOf(Looper.getMainLooper()).idle()
            val confirm = fragment.childFragmentManager.findFragmentByTag("DIALOG_TAG_SAVE_CONFIRMATION") as HipagesDialog
            // The continue button, which the presenter handles as its save.
            confirm.requireDialog().findViewById<View>(R.id.hiDialog_btnNegative).performClick()
        }

        // Every region unticked: refused before anything is sent.
        regions.forEach { fragment.presenter!!.deselectRegion(it) }
        // With no region selected, the general error dialog appears instead of a save.
        saveAndContinue()
        assertNotNull(await { fragment.childFragmentManager.findFragmentByTag("DIALOG_TAG_GENERAL_ERROR") })

        // A 5 km radius keeps home (Bondi) and Randwick, and that is what the server now holds.
        fragment.presenter!!.updateRadius(5, UpdateRadiusSource.SLIDER)
        saveAndContinue()
        assertNotNull(await { fragment.childFragmentManager.findFragmentByTag("DIALOG_TAG_SAVE_SUCCESSFUL") })
        // Reads the settings back from the server, blocking, so the check does not rely on what
        // the screen shows.
        val saved = ApiService(GetLeadLocationSettingsCall(), VoidResponse())
            .executeWithModelbaseObservable(LeadLocationSettingsData::class.java).blockingGet().data
        assertEquals(5, saved.radius)
        // Compared as sets, so the order the server returns them in does not matter.
        assertEquals(setOf(2026, 2031), saved.selectedPostcodes.toSet())
    }

    @Test
    fun theSixRowsShowAndEachSettingRowOpensItsScreen() {
        login("sam@example.com", "Plumb3r!")
        val main = Robolectric.buildActivity(LeadSettingsActivity::class.java).setup().get()
        val settings = main.supportFragmentManager.findFragmentById(R.id.lead_settings_main) as LeadSettingsFragment
        await { settings.viewModel.leadSettingsDataObservable.value?.takeIf { it.areaSettings.settings.canEditSettings } }
        // Robolectric does not lay out the list by itself; measuring and laying it out at 1080 by
        // 1920 attaches the rows, so childCount is 6.
        val list = main.findViewById<RecyclerView>(R.id.recLeadSettings)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(6, list.childCount)

        // Only rows with a lead_settings_item_title view are clicked. Each click's started intent
        // is read at once, so the list of class names follows row order.
        val opened = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.lead_settings_item_title) != null }
            .map { it.performClick(); shadowOf(main).nextStartedActivityForResult.intent.component!!.className }
        // Four of the six rows open screens, in this order.
        assertEquals(listOf(SelectedCategoriesActivity::class.java, LeadLocationSettingsActivity::class.java,
            SimilarCategoriesSettingsActivity::class.java, SurroundingPostcodesSettingsActivity::class.java).map { it.name }, opened)
    }
}
