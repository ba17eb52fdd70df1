package com.mitetro.tradie.android.ui.messagecentrebird

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.exceptions.ChannelNotFoundException
import com.mitetro.common.android.getAppServices
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.messages.widgets.MessageInputView
import com.mitetro.common.android.ui.messagecentrebird.messages.widgets.MessageStatusView
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.messagecentrebird.channels.TradieConversationsFragment
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesFragment
import com.mitetro.tradie.android.ui.messagecentrebird.viewholders.MyInvoiceMessageViewHolder
import com.sendbird.android.BaseMessage
import com.sendbird.android.UserMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend
import standin.chat.ChatService
import java.util.concurrent.TimeUnit

/**
 * The new message centre (flag mc-sendbird-android-tradie on) on the chat stand-in, seeded from
 * stubs/standin/seed.json: Sam's conversation list (J17) and a thread with a customer (J18).
 */
@RunWith(RobolectricTestRunner::class)
class NewMessageCentreTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Logs the user in the way the app keeps a login, and starts chat as the start's loader does. */
    private fun loggedIn(email: String, password: String) {
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        call.setAuthenticatedCall(false)
        val login: ModelBase<AuthenticatedUser> = ApiService(call, VoidResponse()).execute()
        UserAccountMgr.getInstance().createAccount(app)
        UserAccountMgr.getInstance().setAuthenticatedUser(login.data)
        app.getAppServices().messageCentreSyncer.init(app, UserAccountMgr.getInstance())
    }

    @Before
    fun start() {
        StandInBackend.start().reset()
        loggedIn("sam@example.com", "Plumb3r!")
    }

    /** Runs the main looper (where chat and API results land) until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }

    private fun openThread(channelUrl: String): TradieMessagesFragment {
        val activity = Robolectric.buildActivity(
            TradieMessagesActivity::class.java,
            TradieMessagesActivity.getStartActivityIntent(app, channelUrl)
        ).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.messages_main) as TradieMessagesFragment
    }

    private fun TradieMessagesFragment.rowOf(predicate: (BaseMessage) -> Boolean): RecyclerView.ViewHolder? {
        val adapter = messagesAdapter ?: return null
        val list = requireView().findViewById<View>(R.id.messages_recyclerView)
            .let { (it as com.sendbird.uikit.widgets.MessageRecyclerView).recyclerView }
        for (position in 0 until adapter.itemCount) {
            if (predicate(adapter.getItem(position))) {
                list.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                return list.findViewHolderForAdapterPosition(position)
            }
        }
        return null
    }

    @Test
    fun messagesTabListsTheChannelsSupportFirstAndARowOpensItsThread() {
        val host = TradieMessageCentreHostFragment.newInstance()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        val conversations = host.childFragmentManager.findFragmentById(R.id.message_centre_host)
        assertTrue(conversations is TradieConversationsFragment)
        val list = conversations as TradieConversationsFragment
        waitFor("Sam's three channels") { list.adapter.itemCount == 3 }
        assertTrue(list.adapter.getItem(0).isSupportChannel())

        val rows = list.requireView() as RecyclerView
        val position = (0 until 3).first { list.adapter.getItem(it).url == "2003" }
        waitFor("the row laid out") { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(TradieMessagesActivity::class.java.name, opened.component!!.className)
        assertEquals("2003", opened.getStringExtra("CHANNEL_URL"))
    }

    @Test
    fun aTypedMessageIsSentShowsWithItsStatusAndIsInTheChannel() {
        val thread = openThread("2003")
        waitFor("the seeded messages") { (thread.messagesAdapter?.itemCount ?: 0) >= 3 }

        val text = "See you Thursday at 9 (${System.nanoTime()})"
        val input = thread.requireView().findViewById<MessageInputView>(R.id.messages_inputView)
        assertEquals(View.VISIBLE, input.visibility)
        input.binding.messageInputTxbMessage.setText(text)
        input.binding.messageInputBtnSend.performClick()

        waitFor("the sent message") {
            val row = thread.rowOf { it is UserMessage && it.message == text }
            row != null && (thread.messagesAdapter!!.getItem(row.bindingAdapterPosition).sendingStatus ==
                    BaseMessage.SendingStatus.SUCCEEDED)
        }
        val row = thread.rowOf { it is UserMessage && it.message == text }!!
        assertEquals(View.VISIBLE, row.itemView.findViewById<MessageStatusView>(R.id.messageList_ivStatus).visibility)
        assertEquals("", input.binding.messageInputTxbMessage.text.toString())

        val stored = ChatService.get().messages("2003", "1001", Long.MAX_VALUE, 50, 0, true, false)
        assertTrue(stored.any { it.get("message").asString == text && it.getAsJsonObject("user").get("user_id").asString == "1001" })
    }

    @Test
    fun anInvoiceMessageShowsItsCardWithTheAmountFromThePaymentsCall() {
        val thread = openThread("2004")
        waitFor("the invoice card with its amount") {
            val row = thread.rowOf { it.message == "Payment requested: $500.00" } as? MyInvoiceMessageViewHolder
            row?.itemView?.findViewById<TextView>(R.id.messageList_txbPayableAmount)?.text?.toString() ==
                    StringUtils.formatToCurrency(500.0)
        }
        val row = thread.rowOf { it.message == "Payment requested: $500.00" }!!
        assertEquals("Paid", row.itemView.findViewById<TextView>(R.id.messageList_txbStatus).text.toString())
    }

    @Test
    fun aChannelTheServerDoesNotKnowFailsToLoadAndAMissingSupportChannelIsChannelNotFound() {
        val thread = openThread("9999")
        waitFor("the failed-to-load dialog") {
            thread.childFragmentManager.findFragmentByTag("DIALOG_TAG_FAILED_TO_LOAD") != null
        }

        // Alex has no support channel on the chat service.
        loggedIn("alex@example.com", "Deck1ng!")
        val syncer = app.getAppServices().messageCentreSyncer
        var error: Throwable? = null
        syncer.connect()
        waitFor("the chat connection") { com.sendbird.android.SendBird.getCurrentUser()?.userId == UserAccountMgr.getInstance().user.id.toString() }
        syncer.supportChannelObserverable.subscribe({ fail("found a support channel") }, { error = it })
        waitFor("the support channel lookup") { error != null }
        assertTrue(error is ChannelNotFoundException)
    }
}
