/*
 * Shows the form for writing a schedule request: a message, a date and time picked through chained
 * date and time dialogs, and an optional request for the customer's address. The host activity or
 * parent fragment must implement OnCallBack; it supplies the presenter and receives the submitted
 * values. Most user actions are also reported through the tracking calls, using contexts read from
 * that presenter. Send stays disabled until the date field holds text, which the picker fills in
 * after a future time is chosen.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.mitetro.common.android.R
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.utils.ViewUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScheduleDetailsFragment : HipFragment<SchedulePresenter>() {

    /**
     * The activity is checked first, then the parent fragment; if neither implements OnCallBack,
     * attaching fails with a RuntimeException, so later uses of the listener can expect it to be
     * set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            context is OnCallBack -> myCallBackListener = context
            parentFragment != null && parentFragment is OnCallBack -> myCallBackListener = parentFragment as OnCallBack
        }

        if (myCallBackListener == null) {
            throw RuntimeException("$context or a target fragment must implement ScheduleDetailsFragment.OnCallback")
        }
    }

    /**
     * These lookups need the fragment's view, so touching them before onCreateView or after
     * the view is gone throws.
     */
    private val myDatePickerText: EditText get() = view!!.findViewById<EditText>(R.id.schedule_date_text)
    private val myMessageText: EditText get() = view!!.findViewById<EditText>(R.id.schedule_message_text)
    private val mySendButton: Button
        get() = view!!.findViewById<Button>(R.id.schedule_send_Btn)
    private val myRequestAddressCheckbox: CheckBox get() = view!!.findViewById<CheckBox>(R.id.schedule_request_customer_address_checkbox)

    interface OnCallBack: SchedulePresenterContract{
        fun onSubmitClick(
            message: String,
            datetime: String,
            requestAddress: Boolean
        )
    }

    /**
     * Set in onAttach; getPresenter depends on it, so presenter calls made before attach fail.
     */
    private var myCallBackListener: OnCallBack? = null
    /**
     * Rebuilt each time the picker opens and filled in by the dialogs; it keeps the seconds and
     * milliseconds of that moment, because only the date, hour and minute are set.
     */
    var myDate: Calendar? =null

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mySendButton.setOnClickListener(::onSendClick)
        // The field acts as a button: the keyboard is kept from opening, and a touch opens the
        // pickers instead.
        myDatePickerText.showSoftInputOnFocus = false
        myDatePickerText.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                trackPressField(
                    EventCategoryImpl.SCHEDULE_REQUEST,
                    EventActionImpl.SELECT_SCHEDULE_ACTIVITY,
                    " date and time element ",
                    presenter.getJobContext(),
                    presenter.getOptimizelyTestContext(),
                    presenter.getPlatformFeatureContext()
                )
                // Runs on ACTION_DOWN only, so one tap opens one set of dialogs rather than one
                // per touch event in the gesture.
                showDateTimePicker()
            }
            // Let the view handle the touch as usual; without a view it counts as handled
            v?.onTouchEvent(event) ?: true
        }

        // Sends a tracking event on every text change, so typing a word reports once per edit
        // rather than once per message.
        myMessageText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                trackPressField(
                    EventCategoryImpl.SCHEDULE_REQUEST,
                    EventActionImpl.SCHEDULE_INPUT_CUSTOM_MESSAGE,
                    " Message ",
                    presenter.getJobContext(),
                    presenter.getOptimizelyTestContext(),
                    presenter.getPlatformFeatureContext()
                )
            }
        })

        myDatePickerText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Any non-blank text enables Send; clearing the field or leaving only whitespace
                // disables it again.
                mySendButton.isEnabled = !editable.isBlank()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // The address section is shown, and its checkbox tracking wired, only when the arguments
        // carry FRAGMENT_ADDRESS_NEEDED as true; a missing key counts as false.
        arguments!!.let { arg ->

            if (arg.getBoolean(FRAGMENT_ADDRESS_NEEDED, false)) {
                requireView().findViewById<LinearLayout>(R.id.schedule_address_required_view).let {
                    it.visibility = View.VISIBLE
                }

                // Only ticking the box is tracked, not unticking it.
                myRequestAddressCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        trackItem(
                            EventCategoryImpl.SCHEDULE_REQUEST,
                            EventActionImpl.SCHEDULE_REQUEST_CUSTOMER_ADDRESS,
                            "Tick Request customer's Address",
                            presenter.getJobContext(),
                            presenter.getOptimizelyTestContext(),
                            presenter.getPlatformFeatureContext()
                        )
                    }

                }
            }
        }
    }

    /**
     * The presenter is owned by the callback host, not by this fragment.
     */
    override fun getPresenter(): SchedulePresenter {
        return myCallBackListener!!.onGetPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_schedule_submission, container)

    }

    private fun showDateTimePicker() {
        // Holds the moment the picker opened; it seeds both dialogs and is the bound the chosen
        // time must be later than.
        val calendar: Calendar = Calendar.getInstance()
        myDate = Calendar.getInstance()
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                myDate?.set(year, month, dayOfMonth)

                // The time dialog opens only after a date is chosen, so cancelling the date dialog
                // leaves the field unchanged.
                val timeSetListener =
                    TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        myDate?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        myDate?.set(Calendar.MINUTE, minute)
                        // Formats as a two-digit day, short month name, four-digit year and a
                        // 12-hour time with AM or PM, using US month names whatever the device
                        // locale.
                        val datetime =
                            SimpleDateFormat("dd MMM, yyyy hh:mm aa", Locale.US).format(myDate?.time)
                        // Only dates in the future are accepted
                        if (myDate!!.timeInMillis > calendar.timeInMillis) {
                            myDatePickerText.setText(datetime)
                            trackItem(
                                EventCategoryImpl.SCHEDULE_REQUEST,
                                EventActionImpl.SELECT_SCHEDULE_TIME,
                                " Set date and time element ",
                                presenter.getJobContext(),
                                presenter.getOptimizelyTestContext(),
                                presenter.getPlatformFeatureContext()
                            )
                        } else {
                            // For example, if the picker opened at 10:00 and today at 09:30 is
                            // chosen, the time is not later than calendar, so the field keeps its
                            // previous text and Send keeps its state.
                            ViewUtils.showToastIfAdded(
                                this@ScheduleDetailsFragment, "Please add the valid date"
                            )
                        }
                    }
                // Defaults to the hour and minute when the picker opened; false selects the
                // 12-hour clock.
                TimePickerDialog(
                    context!!,
                    R.style.DatePickerDialogTheme,
                    timeSetListener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    false
                ).show()
            }

        // Starts on today's date; the dialog's month is zero-based like Calendar's, so it passes
        // to myDate.set unchanged.
        DatePickerDialog(
            context!!,
            R.style.DatePickerDialogTheme,
            dateSetListener, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Submits the date as the displayed formatted string, not as myDate, along with the message
     * text, which may be empty, and the checkbox state even when the address section is hidden.
     */
    private fun onSendClick(v: View) {
        myCallBackListener?.onSubmitClick(
            myMessageText.text.toString(),
            myDatePickerText.text.toString(),
            myRequestAddressCheckbox.isChecked
        )
        trackPressButton(
            EventCategoryImpl.SCHEDULE_REQUEST,
            EventActionImpl.SCHEDULE_SEND_REQUEST,
            "Send",
            presenter.getJobContext(),
            presenter.getOptimizelyTestContext(),
            presenter.getConversationContext(),
            presenter.getPlatformFeatureContext()
        )
    }

    override fun getScreenViewName(): String {
        return "Schedule Activity"
    }

    companion object {

        fun newInstance(): ScheduleDetailsFragment {
            return ScheduleDetailsFragment()
        }

        /**
         * Boolean arguments key that decides whether the address section is shown.
         */
        val FRAGMENT_ADDRESS_NEEDED = "FRAGMENT ADDRESS NEEDED"
    }
}
