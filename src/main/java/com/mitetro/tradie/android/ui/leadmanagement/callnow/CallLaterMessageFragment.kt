/*
 * Shows the free-text Call Later screen, where the user types a custom message for the consumer
 * named in the job assignment. onCreate reads the job assignment from the arguments, gets a
 * SchedulePhoneCallViewModel and wires a SchedulePhoneCallPresenter to it. onViewCreated then
 * binds the title, the message field and the send button. Each user action and tracking event goes
 * to that presenter, which gets the typed text with ScheduleOption.CALL_LATER_OTHER when send is
 * tapped.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputEditText
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.EventValues
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.FontableButton
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventAction

/**
 * The fragment displays the Call Later "other" option, which provides
 * a free text box for a custom message.
 */
class CallLaterMessageFragment : SchedulePhoneCallFragment() {

    companion object {
        fun newInstance() = CallLaterMessageFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view model lookup below, because the factory dereferences
        // myJobAssignment with !! and would throw if it were still null.
        myJobAssignment = arguments!!.getParcelable("INTENT EXTRA JOB ASSIGNMENT")
        // The factory runs only when no SchedulePhoneCallViewModel is stored for this fragment
        // yet; after a configuration change the existing instance, built with the earlier job
        // assignment, is returned.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                SchedulePhoneCallRequestMgr().let {
                    return SchedulePhoneCallViewModel(
                        it,
                        myJobAssignment!!
                    ) as T
                }
            }
        }).get(SchedulePhoneCallViewModel::class.java)
        myPresenter =
            SchedulePhoneCallPresenter(
                this,
                viewModel
            )
        myPresenter.registerObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ViewUtils.inflateWithProgressBar(
            activity,
            R.layout.fragment_schedule_phone_call_with_free_text,
            container
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontableTextView>(R.id.phonecall_free_text_title).run {
            text = getString(R.string.call_later_other_title, myJobAssignment!!.consumerName)
        }

        requireView().findViewById<TextInputEditText>(R.id.phonecall_free_text_messageEditText).run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val sendBtn =
                        requireView().findViewById<FontableButton>(R.id.phonecall_free_text_sendBtn)
                    // Send stays disabled for empty or whitespace-only text, so "   " cannot be
                    // sent but " hi " can.
                    sendBtn.isEnabled = !s.isBlank()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                // Called on every keystroke, not only the first, so the presenter hears of each
                // edit.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    myPresenter.onMessageFieldClick()
                }
            })
        }

        requireView().findViewById<FontableButton>(R.id.phonecall_free_text_sendBtn)
            .setOnClickListener {
                // The field is read at tap time and not trimmed, so leading and trailing spaces
                // reach the presenter as typed.
                val userInput =
                    requireView().findViewById<TextInputEditText>(R.id.phonecall_free_text_messageEditText).text.toString()
                myPresenter.onSendClick(userInput, ScheduleOption.CALL_LATER_OTHER)
            }
    }

    override fun onBackPressed(): Boolean {
        // Reports the back press to the presenter under this screen's name and the
        // specific-call-time action; true is returned on every press.
        myPresenter.onBackButtonClick(getScreenViewName(), TradieEventAction.SCHEDULE_SPECIFIC_CALL_TIME)
        return true
    }

    override fun getScreenViewName(): String = EventScreenNames.CALL_LATER_FREE_TEXT_SCREEN.toString()

    override fun trackScreenView() {
        // Base tracking runs first, then the presenter records the free-text viewed event.
        super.trackScreenView()
        myPresenter.onViewPage(EventValues.VIEWED_CALL_LATER_FREE_TEXT_BRAZE_EVENT.eventValue)
    }
}
