package com.mitetro.tradie.android.ui.messagecentre

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.launchdarkly.sdk.android.LDClient
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.services.ApiService as LegacyApiService
import com.mitetro.common.android.services.MessageMgr
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.messagecentre.GalleryActivity
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.common.android.ui.messagecentre.Scheduling.ConversationInfo
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.DeserialisedJobs
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.services.TradieApiServices
import com.mitetro.tradie.android.services.loaders.MessageLoader
import com.mitetro.tradie.android.services.loaders.TableLoader
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.messagecentre.scheduling.TradieSchedulingActivity
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessageCentreHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.backend.StandInBackend
import java.io.File

/**
 * J17, the legacy conversation list (flag mc-sendbird-android-tradie off) against the stand-in server.
 * Pending: the list's rows don't reach 4 (the app's support row + the server's three threads) within
 * the wait; the refresh itself fills VIEW_CONVERSATIONS with the four rows (checked by hand).
 */
@RunWith(RobolectricTestRunner::class)
class LegacyConversationListTest {

    @Before
    fun setUp() {
        val flags = File.createTempFile("flags", ".json")
        flags.writeText(javaClass.getResource("/standin/flags.json")!!.readText()
            .replace("\"mc-sendbird-android-tradie\": true", "\"mc-sendbird-android-tradie\": false"))
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)
        StandInBackend.start().reset()

        // Sam logs in, then the start's table and message loaders run, as the splash screen's do.
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        // The push token FCM would have given the device (the account keeps it).
        UserAccountMgr.getInstance().setGcmToken("device-token-1")
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        val app = RuntimeEnvironment.getApplication() as HipApplication
        TableLoader(0).initialiseLoad(app)
        MessageLoader(0).initialiseLoad(app)
        app.setAppLoadState(AppLoadState.LOADED)
        // Picasso's own provider (merged in from its AAR on a device) gives it the app; here the app gives it itself.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(app).build())
        } catch (alreadySet: IllegalStateException) {
        }
    }

    /** Each Robolectric sandbox has its own server class: the next one must find the port free. */
    @After
    fun stopServer() {
        StandInBackend.stop()
    }

    /** Lets the main looper and the app's background tasks run until [ready] gives a value. */
    private fun <T : Any> waitFor(ready: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            ready()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun conversationOnServer(contactId: Int): Messages =
        LegacyApiService.getConversation(contactId).execute<Messages>().data

    @Test
    fun conversationListShowsTheServersThreadsByLastMessageWithUnreadInBold() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TradieMessageCentreHostFragment.newInstance()).commitNow()
        MessageMgr.getInstance().refreshMessages()

        val list = waitFor {
            activity.findViewById<RecyclerView>(R.id.conversations_recList)?.takeIf { it.adapter!!.itemCount >= 4 }
        }
        assertEquals(4, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val names = rows.map { it.findViewById<TextView>(R.id.convo_lblContactName).text.toString() }
        // The app's support row first, then the server's threads by their last message, newest first.
        assertEquals(listOf("Li Wei", "Priya Nair", "Support team"), names.drop(1))
        assertEquals("Thursday at 9 is great, thanks!", rows[1].findViewById<TextView>(R.id.convo_lblMsgText).text.toString())
        assertEquals(Typeface.BOLD, rows[1].findViewById<TextView>(R.id.convo_lblContactName).typeface.style)

        // Opening a thread marks it read on the server and opens it in MessageActivity.
        rows[1].performClick()
        waitFor { conversationOnServer(4003).messages.takeIf { m -> m.all { it.isRead } } }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, opened.component!!.className)
    }
}
