package com.mitetro.tradie.android.ui.messagecentre

import com.mitetro.tradie.android.host.waitFor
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
import com.mitetro.tradie.android.services.loaders.UpgradeLoader
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadmanagement.callnow.SchedulePhoneCallActivity
import com.mitetro.tradie.android.ui.messagecentre.scheduling.TradieSchedulingActivity
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessageCentreHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.android.controller.ActivityController
import standin.backend.StandInBackend
import java.io.File

/**
 * The legacy message centre (flag mc-sendbird-android-tradie off) against the stand-in server:
 * the conversation list, a thread with text and image sends, a thread with no messages to load
 * and a scheduling message.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyMessageCentreTest {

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
        // A fresh install's message manager (Robolectric keeps the app's singletons between tests).
        MessageMgr::class.java.getDeclaredField("theInstance").apply { isAccessible = true }.set(null, null)
        UpgradeLoader(0).initialiseLoad(app)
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

    private fun conversationOnServer(contactId: Int): Messages =
        LegacyApiService.getConversation(contactId).execute<Messages>().data

    private fun openThread(contactId: Int): MessageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageActivity::class.java)
            .putExtra(MessageActivity.ARG_MESSAGE_ARGS, MessagesFragment.MessageArgs(7001, contactId))
        return Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
    }

    @Test
    fun conversationListShowsTheServersThreadsByLastMessageWithUnreadInBold() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TradieMessageCentreHostFragment.newInstance()).commitNow()
        MessageMgr.getInstance().refreshMessages()

        // The rows are laid out as they come: the support thread's contact can reach the screen a moment after its row.
        val list = waitFor {
            activity.findViewById<RecyclerView>(R.id.conversations_recList)?.takeIf { it.adapter!!.itemCount >= 3 }?.takeIf {
                it.measure(0, 0); it.layout(0, 0, 1080, 1920)
                it.getChildAt(0).findViewById<TextView>(R.id.convo_lblContactName).text.isNotEmpty()
            }
        }
        assertEquals(3, list.adapter!!.itemCount)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val names = rows.map { it.findViewById<TextView>(R.id.convo_lblContactName).text.toString() }
        val texts = rows.map { it.findViewById<TextView>(R.id.convo_lblMsgText).text.toString() }
        // The support thread first (its contact abbreviated), then the server's threads by their last message, newest first.
        assertEquals(listOf("Support T.", "Li Wei", "Priya Nair"), names)
        assertEquals(listOf("Welcome! Message us here any time you need help.", "Thursday at 9 is great, thanks!"), texts.take(2))
        // The support team's welcome, which no other test of this class reads, is unread.
        assertEquals(Typeface.BOLD, rows[0].findViewById<TextView>(R.id.convo_lblContactName).typeface.style)

        // Opening it marks it read on the server and opens it in MessageActivity, where a reply reaches the server.
        rows[0].performClick()
        waitFor { conversationOnServer(0).messages.takeIf { m -> m.all { it.isRead } } }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, opened.component!!.className)
        val support = Robolectric.buildActivity(MessageActivity::class.java, opened).setup().get()
        waitFor { support.findViewById<RecyclerView>(R.id.messages_recycler_view).adapter!!.itemCount.takeIf { it >= 1 } }
        support.findViewById<EditText>(R.id.mcsender_txbText).setText("How do I pause my leads?")
        support.findViewById<TextView>(R.id.mcsender_btnSend).performClick()
        waitFor { conversationOnServer(0).messages.firstOrNull { it.body == "How do I pause my leads?" } }
    }

    @Test
    fun messageSentInAThreadShowsThereAndReachesTheServer() {
        val activity = openThread(4003)
        val thread = activity.findViewById<RecyclerView>(R.id.messages_recycler_view)
        waitFor { thread.adapter!!.itemCount.takeIf { it >= 3 } }

        activity.findViewById<EditText>(R.id.mcsender_txbText).setText("See you Thursday at 9")
        activity.findViewById<TextView>(R.id.mcsender_btnSend).performClick()

        waitFor { conversationOnServer(4003).messages.firstOrNull { it.body == "See you Thursday at 9" } }
        thread.measure(0, 0); thread.layout(0, 0, 1080, 1920)
        val shown = (0 until thread.childCount).any {
            (thread.getChildAt(it).findViewById<TextView>(R.id.messageItem_lblText)?.text ?: "").toString() == "See you Thursday at 9"
        }
        assertTrue(shown)
    }

    @Test
    fun aThreadWithNoMessagesToLoadShowsItsEmptyState() {
        // A customer Sam has no thread with: the server finds no messages for it.
        val activity = openThread(4101)
        waitFor { activity.findViewById<View>(R.id.error_overlay).takeIf { it.visibility == View.VISIBLE } }
        assertTrue(activity.findViewById<View>(R.id.mcsender_txbText).isShown)
    }

    @Test
    fun firstMessageToACustomerWithNoMessagesYet() {
        // A lead's customer: the thread is there, with no messages yet.
        waitFor { MessageMgr.getInstance().getConversation(7001, 4001) }
        val activity = openThread(4001)
        waitFor { activity.findViewById<View>(R.id.mcsender_txbText).takeIf { it.isShown } }
        activity.findViewById<EditText>(R.id.mcsender_txbText).setText("Hi, when suits you?")
        activity.findViewById<TextView>(R.id.mcsender_btnSend).performClick()
        waitFor { conversationOnServer(4001).messages.firstOrNull { it.body == "Hi, when suits you?" } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imagePickedFromTheGalleryIsSentAsAMultipartAttachment() {
        val app = RuntimeEnvironment.getApplication() as HipApplication
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // A picture in the device's media store, as the gallery lists it.
        val bytes = java.io.ByteArrayOutputStream()
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val picture = android.net.Uri.parse("content://media/external/images/media/1")
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { java.io.ByteArrayInputStream(bytes.toByteArray()) }

        val activity = openThread(4004)
        waitFor { activity.findViewById<RecyclerView>(R.id.messages_recycler_view).adapter!!.itemCount.takeIf { it >= 4 } }
        fun files() = conversationOnServer(4004).messages.filter { !it.attachments.isNullOrEmpty() }
        val before = files().map { it.id }

        // The sender's gallery button, or its attach button and then "Choose from library".
        val extras = activity.findViewById<ViewGroup>(R.id.mcsender_vgExtras)
        val galleryButton = extras.findViewWithTag<View>(2)
        if (galleryButton != null) {
            galleryButton.performClick()
        } else {
            extras.findViewWithTag<View>(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.messages_fragMessages)!!
            val dialog = fragment.childFragmentManager.findFragmentByTag("TAG_ATTACHMENT") as DialogFragment
            val options = dialog.requireView().findViewById<ListView>(R.id.hiDialogList_lsvItems)
            options.performItemClick(null, 1, 1)
        }
        // The gallery answers with the picked paths, as GalleryActivity does.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GalleryActivity::class.java.name, gallery.intent.component!!.className)
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(GalleryActivity.RESPONSE_IMAGE_PATHS, arrayListOf(picture.toString())))

        // The server stored the upload as a new file message of the thread.
        val sent = waitFor { files().firstOrNull { it.id !in before } }
        assertEquals(1, sent.attachments.size)
        assertTrue(sent.attachments[0].url.startsWith("http://localhost:18080/files/"))
    }

    /** Sam's accepted lead 8003, Li Wei's job, as the server has it. */
    private fun lead8003() = TradieApiServices.getJobsByModifiedTimestamp(0, -1, JobFilter.ACCEPTED)
        .execute<DeserialisedJobs>().data.jobAssignments.first { it.assignmentId == "8003" }

    /** The scheduling screen for Sam's accepted lead 8003, from his thread with Li Wei. */
    private fun openScheduling(): ActivityController<TradieSchedulingActivity> {
        val lead = lead8003()
        val intent = Intent(RuntimeEnvironment.getApplication(), TradieSchedulingActivity::class.java)
            .putExtra(TradieSchedulingActivity.INTENT_EXTRA_CONVERSATION_INFO, ConversationInfo("4003", 7001, "Li Wei", 4003))
            .putExtra(TradieSchedulingActivity.INTENT_EXTRA_JOB_ASSIGNMENT, lead)
        return Robolectric.buildActivity(TradieSchedulingActivity::class.java, intent).setup()
    }

    @Test
    fun scheduledVisitIsSentAsAMessageAndReturnedToTheThread() {
        val controller = openScheduling()
        val activity = controller.get()

        // Pick the first type (a phone call), go on, and send it with a date.
        val types = activity.findViewById<RecyclerView>(R.id.scheduleType_recList)
        types.measure(0, 0); types.layout(0, 0, 1080, 1920)
        types.getChildAt(0).performClick()
        activity.findViewById<TextView>(R.id.schedule_next_Btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.schedule_date_text).setText("20 Jun, 2030 09:00 AM")
        activity.findViewById<TextView>(R.id.schedule_send_Btn).performClick()

        waitFor { activity.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The visit message (its type, then "for" the date picked) is in the customer's thread on the server.
        assertTrue(conversationOnServer(4003).messages.any { it.body.orEmpty().contains(" for 20 Jun, 2030 09:00 AM") })
    }

    @Test
    fun scheduledCallIsStillSentWhenTheDetailsScreenIsRecreated() {
        val controller = openScheduling()
        val types = controller.get().findViewById<RecyclerView>(R.id.scheduleType_recList)
        types.measure(0, 0); types.layout(0, 0, 1080, 1920)
        types.getChildAt(0).performClick()
        controller.get().findViewById<TextView>(R.id.schedule_next_Btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Turned to landscape on the details screen: the screen stays, and the phone call picked is sent.
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        activity.findViewById<EditText>(R.id.schedule_date_text).setText("20 Jun, 2030 09:00 AM")
        activity.findViewById<TextView>(R.id.schedule_send_Btn).performClick()

        waitFor { activity.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(conversationOnServer(4003).messages.any {
            it.body.orEmpty().startsWith("I'd like to book a phone call with you. for 20 Jun, 2030 09:00 AM")
        })
    }

    @Test
    fun backFromCallLaterReturnsToTheCallStatusScreenAndBackThereLeaves() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SchedulePhoneCallActivity::class.java)
            .putExtra(SchedulePhoneCallActivity.INTENT_EXTRA_JOB_ASSIGNMENT, lead8003())
        val activity = Robolectric.buildActivity(SchedulePhoneCallActivity::class.java, intent).setup().get()
        val options = activity.findViewById<RecyclerView>(R.id.call_status_recycle_view)
        options.measure(0, 0); options.layout(0, 0, 1080, 1920)

        // Call later, then back: the call status screen again.
        options.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertFalse(activity.isFinishing)

        // Back on the call status screen leaves the phone call screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
