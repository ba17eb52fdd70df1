/*
 * Exercises the Sendbird-based message centre under Robolectric. Before each test, StandInBackend
 * is reset and the seeded tradie is logged in through loggedIn, which also starts the message
 * centre syncer. Screens are opened and driven through AppHost, whose runUntil runs the main
 * looper, network answers and opened activities; waitFor wraps it and fails with a description on
 * timeout. rowOf finds a message in a thread's adapter by predicate, scrolls to it and returns its
 * bound holder, or null while nothing matches yet. Each test checks both the screen and what the
 * chat or payments side then holds.
 */
package com.mitetro.tradie.android.ui.messagecentrebird

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.exceptions.ChannelNotFoundException
import com.mitetro.common.android.getAppServices
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.messagecentrebird.base.BaseMessagesViewModel
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.messages.widgets.MessageInputView
import com.mitetro.common.android.ui.messagecentrebird.messages.widgets.MessageStatusView
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.messagecentrebird.channels.TradieConversationsAdapter
import com.mitetro.tradie.android.ui.messagecentrebird.channels.TradieConversationsFragment
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesFragment
import com.mitetro.tradie.android.ui.messagecentrebird.viewholders.MyInvoiceMessageViewHolder
import com.sendbird.android.BaseMessage
import com.sendbird.android.UserMessage
import com.sendbird.uikit.model.ReadyStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend
import standin.chat.ChatService

/**
 * The new message centre (flag mc-sendbird-android-tradie on) on the chat stand-in, seeded from
 * stubs/standin/seed.json: Sam's conversation list and a thread with a customer.
 */
@RunWith(RobolectricTestRunner::class)
class NewMessageCentreTest {

    /**
     * A getter, so each use reads the application Robolectric provides for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for every test, so each test gets its own host and its current
     * activity does not carry over.
     */
    private val host = AppHost()

    /** Logs the user in the way the app keeps a login, and starts chat as the start's loader does. */
    private fun loggedIn(email: String, password: String) {
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        call.setAuthenticatedCall(false)
        // The login is made unauthenticated because no user is stored yet.
        val login: ModelBase<AuthenticatedUser> = ApiService(call, VoidResponse()).execute()
        UserAccountMgr.getInstance().createAccount(app)
        UserAccountMgr.getInstance().setAuthenticatedUser(login.data)
        // The syncer is initialised only after the user is stored, and is handed the user manager
        // that now holds the login.
        app.getAppServices().messageCentreSyncer.init(app, UserAccountMgr.getInstance())
    }

    @Before
    fun start() {
        StandInBackend.start().reset()
        loggedIn("sam@example.com", "Plumb3r!")
        // Where the splash screen leaves the app once its loaders have run.
        (app as HipApplication).setAppLoadState(AppLoadState.LOADED)
    }

    /** Runs the app (main looper, network answers, activities it opens) until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // runUntil returns false when the condition never held, and that becomes a failure naming
        // what was awaited.
        if (!host.runUntil(done = condition)) fail("Timed out waiting for $what")
    }

    private fun openThread(channelUrl: String): TradieMessagesFragment {
        // The cast fails if the intent for this channel url opened anything other than
        // TradieMessagesActivity.
        val activity = host.open(TradieMessagesActivity.getStartActivityIntent(app, channelUrl)) as TradieMessagesActivity
        return activity.supportFragmentManager.findFragmentById(R.id.messages_main) as TradieMessagesFragment
    }

    private fun TradieMessagesFragment.rowOf(predicate: (BaseMessage) -> Boolean): RecyclerView.ViewHolder? {
        // Returns null rather than failing while the fragment has no adapter yet, so callers can
        // poll it inside waitFor.
        val adapter = messagesAdapter ?: return null
        val list = requireView().findViewById<View>(R.id.messages_recyclerView)
            .let { (it as com.sendbird.uikit.widgets.MessageRecyclerView).recyclerView }
        for (position in 0 until adapter.itemCount) {
            if (predicate(adapter.getItem(position))) {
                list.scrollToPosition(position)
                // Idling after the scroll lets the list lay out the row. The result can still be
                // null, which callers treat as not ready.
                shadowOf(Looper.getMainLooper()).idle()
                return list.findViewHolderForAdapterPosition(position)
            }
        }
        return null
    }

    @Test
    fun messagesTabListsTheChannelsSupportFirstAndARowOpensItsThread() {
        val messagesTab = TradieMessageCentreHostFragment.newInstance()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the tab at once, so its child conversations fragment can be looked up
        // on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, messagesTab).commitNow()

        val conversations = messagesTab.childFragmentManager.findFragmentById(R.id.message_centre_host)
        assertTrue(conversations is TradieConversationsFragment)
        val list = conversations as TradieConversationsFragment
        // Each customer's row is named from the ui-config answer for its channel's members.
        val named = mutableMapOf<String, String?>()
        (list.adapter as TradieConversationsAdapter).channelNameObservable.observeForever { named[it.channelUrl] = it.name }
        // The seed gives eight channels, and the first must be the support channel.
        waitFor("Sam's eight channels: support and one a lead") { list.adapter.itemCount == 8 }
        assertTrue(list.adapter.getItem(0).isSupportChannel())
        waitFor("Li Wei's row named") { named["2003"] != null }
        assertEquals("Li Wei", named["2003"])
        // Equal sizes mean no two channels were given the same name.
        assertEquals(named.size, named.values.toSet().size)

        val rows = list.requireView() as RecyclerView
        // first fails if channel 2003 is not among the eight rows.
        val position = (0 until 8).first { list.adapter.getItem(it).url == "2003" }
        waitFor("the row laid out") { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        waitFor("the thread opened") { host.current is TradieMessagesActivity }
        // The opened thread must have been started with 2003 in its CHANNEL_URL extra.
        assertEquals("2003", host.current!!.intent.getStringExtra("CHANNEL_URL"))
    }

    @Test
    fun aTypedMessageIsSentShowsWithItsStatusAndIsInTheChannel() {
        val thread = openThread("2003")
        // At least three seeded messages must be listed, so the thread has loaded before anything
        // is typed.
        waitFor("the seeded messages") { (thread.messagesAdapter?.itemCount ?: 0) >= 3 }

        // The nanoTime suffix makes the text unique, so matching it cannot pick up any other
        // message.
        val text = "See you Thursday at 9 (${System.nanoTime()})"
        val input = thread.requireView().findViewById<MessageInputView>(R.id.messages_inputView)
        assertEquals(View.VISIBLE, input.visibility)
        input.binding.messageInputTxbMessage.setText(text)
        input.binding.messageInputBtnSend.performClick()

        waitFor("the sent message") {
            val row = thread.rowOf { it is UserMessage && it.message == text }
            // The row counts only once its message reports SUCCEEDED, not while it is still being
            // sent.
            row != null && (thread.messagesAdapter!!.getItem(row.bindingAdapterPosition).sendingStatus ==
                    BaseMessage.SendingStatus.SUCCEEDED)
        }
        val row = thread.rowOf { it is UserMessage && it.message == text }!!
        assertEquals(View.VISIBLE, row.itemView.findViewById<MessageStatusView>(R.id.messageList_ivStatus).visibility)
        // A successful send also empties the input.
        assertEquals("", input.binding.messageInputTxbMessage.text.toString())

        // Reads channel 2003's stored messages straight from ChatService. One must carry this text
        // with a sender whose user_id is 1001.
        val stored = ChatService.get().messages("2003", "1001", Long.MAX_VALUE, 50, 0, true, false)
        assertTrue(stored.any { it.get("message").asString == text && it.getAsJsonObject("user").get("user_id").asString == "1001" })
    }

    @Test
    fun anInvoiceMessageShowsItsCardWithTheAmountFromThePaymentsCall() {
        val thread = openThread("2004")
        // The card's amount comes from a separate payments call, so the test waits until the card
        // shows 500.0 as StringUtils.formatToCurrency writes it.
        waitFor("the invoice card with its amount") {
            val row = thread.rowOf { it.message == "Payment requested: $500.00" } as? MyInvoiceMessageViewHolder
            row?.itemView?.findViewById<TextView>(R.id.messageList_txbPayableAmount)?.text?.toString() ==
                    StringUtils.formatToCurrency(500.0)
        }
        val row = thread.rowOf { it.message == "Payment requested: $500.00" }!!
        // The seeded invoice in channel 2004 is already paid.
        assertEquals("Paid", row.itemView.findViewById<TextView>(R.id.messageList_txbStatus).text.toString())
    }

    @Test
    fun aRecordedPaymentIsConfirmedFromItsCard() {
        // The jobs and the thread's latest job must be loaded before the receipt card's confirm
        // button is awaited.
        JobsMgr.getInstance().refreshJobs()
        waitFor("the jobs refreshed") { !JobsMgr.getInstance().isJobsLoading }
        val thread = openThread("2004")
        waitFor("the thread's job") { thread.myTradiePresenter.viewModel.getLatestJob() != null }

        // A lambda, so each call finds the row again instead of keeping a view that the list may
        // rebind.
        val card = { thread.rowOf { it.message == "I paid $200.00 in cash" }!!.itemView }
        waitFor("the pending receipt's confirm button") {
            card().findViewById<View>(R.id.invoice_btnAction).visibility == View.VISIBLE
        }
        assertEquals("Waiting for confirmation", card().findViewById<TextView>(R.id.messageList_txbStatus).text.toString())
        card().findViewById<View>(R.id.invoice_btnAction).performClick()
        waitFor("the confirmation dialog") {
            thread.childFragmentManager.findFragmentByTag("DIALOG_TAG_CONFIRM_RECEIPT") != null
        }
        (thread.childFragmentManager.findFragmentByTag("DIALOG_TAG_CONFIRM_RECEIPT") as HipagesDialog)
            .requireDialog().findViewById<View>(R.id.hiDialog_btnPositive).performClick()

        waitFor("the card showing the payment received") {
            card().findViewById<TextView>(R.id.messageList_txbStatus).text.toString() == "Payment received"
        }
        var stored: PaymentReceipt? = null
        // Reads receipt rec-4004-1 back through the view model. Errors are ignored, so a failure
        // shows up as the wait below timing out.
        thread.myTradiePresenter.viewModel.getSinglePaymentReceiptObserver("rec-4004-1").subscribe({ stored = it }, {})
        waitFor("the receipt read back") { stored != null }
        assertEquals("confirmed", stored!!.status)
    }

    @Test
    fun aChannelTheServerDoesNotKnowFailsToLoadAndAMissingSupportChannelIsChannelNotFound() {
        // Channel 9999 is unknown to the chat service, so opening it must end in the
        // failed-to-load dialog.
        val thread = openThread("9999")
        waitFor("the failed-to-load dialog") {
            thread.childFragmentManager.findFragmentByTag("DIALOG_TAG_FAILED_TO_LOAD") != null
        }

        // Alex has no support channel on the chat service. He connects the way a thread does.
        loggedIn("alex@example.com", "Deck1ng!")
        // After the second login has replaced the stored user and re-initialised the syncer, a
        // fresh view model connects as that user.
        val connection = BaseMessagesViewModel()
        connection.connect()
        waitFor("Alex's chat connection") { connection.connectionStatusLiveData.value?.status == ReadyStatus.READY }
        var error: Throwable? = null
        // The lookup must end in an error rather than a value; any value fails the test at once,
        // and the error must be ChannelNotFoundException.
        app.getAppServices().messageCentreSyncer.supportChannelObserverable
            .subscribe({ fail("found a support channel") }, { error = it })
        waitFor("the support channel lookup") { error != null }
        assertTrue(error is ChannelNotFoundException)
    }
}
