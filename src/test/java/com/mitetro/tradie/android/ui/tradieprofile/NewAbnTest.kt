package com.mitetro.tradie.android.ui.tradieprofile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn.NewAbnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.StandInBackend

/**
 * A new ABN is checked on the phone (the check-digit rule), then sent to
 * user/existing-abns/{abn}; the server's refusal is shown in its own words.
 */
@RunWith(RobolectricTestRunner::class)
class NewAbnTest {

    private lateinit var activity: NewAbnActivity

    /**
     * Each test starts logged in on a freshly built screen, so text typed in one test never
     * reaches the next.
     */
    @Before
    fun open() {
        startWithSamLoggedIn()
        activity = Robolectric.buildActivity(NewAbnActivity::class.java).setup().get()
    }

    private fun add(abn: String) {
        activity.findViewById<EditText>(R.id.newAbn_txtAbn).setText(abn)
        activity.findViewById<View>(R.id.newAbn_btnAdd).performClick()
    }

    /**
     * Looks one level down, in the child fragments of each top-level fragment, and gives null
     * until a dialog with its description view is there, which lets the test wait on it.
     */
    private fun dialogText(): String? = activity.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<HipagesDialog>()
        .firstOrNull()?.view?.findViewById<TextView>(R.id.hiDialog_lblDesc)?.text?.toString()

    @Test
    fun aMistypedAbnIsCaughtOnThePhoneAndNothingIsSent() {
        val requests = StandInBackend.start().requestCount()
        // Differs from the number accepted later only in its last digit.
        add("51824753557")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.newAbn_lblError).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.newAbn_lblLookup).visibility)
        // An unchanged count shows that the add button sent nothing.
        assertEquals(requests, StandInBackend.start().requestCount())

        // Clearing the number brings the look-up link back.
        activity.findViewById<EditText>(R.id.newAbn_txtAbn).setText("")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.newAbn_lblError).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.newAbn_lblLookup).visibility)
    }

    @Test
    fun theServersRefusalIsShownAndAnAcceptedAbnClosesTheScreen() {
        // Sam's own ABN again: well formed, but already on the account.
        add("53 004 085 616")
        waitFor("the refusal") { dialogText() != null }
        assertEquals("This ABN is already on your account.", dialogText())
        assertFalse(activity.isFinishing)

        add("51824753556")
        waitFor("the ABN to be added") { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
