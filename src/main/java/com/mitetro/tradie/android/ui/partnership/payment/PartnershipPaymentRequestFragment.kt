/*
 * Shows a form for requesting payment on a job assignment, passing every edit, focus change,
 * checkbox toggle and send tap to PartnershipPaymentRequestPresenter. The presenter's results come
 * back through the Contract methods: GST, total, variance, profile, field errors and dialogs. The
 * assignment arrives in the fragment arguments and is handed to the presenter's load in
 * onViewCreated. The same assignment is reused for sending and for retrying. While the user types,
 * AmountFormatter reformats the amount with grouping commas and at most two decimals, and on focus
 * loss it is padded to two fixed decimals. The send item's enabled state is recomputed from
 * canSendInvoice whenever the presenter calls updateOptionsMenu, and a created invoice goes to the
 * host activity through OnCallback.
 */
package com.mitetro.tradie.android.ui.partnership.payment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.widgets.EditTextWithCustomError
import com.mitetro.common.android.widgets.ProfileView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import java.util.Locale

/**
 * Acts as the view for the presenter. The presenter is created in onCreate, so it exists before
 * onViewCreated wires the listeners that call it. Dialog button clicks come back through
 * DialogInteraction.
 */
class PartnershipPaymentRequestFragment : HipFragment<PartnershipPaymentRequestPresenter>(),
    PartnershipPaymentRequestPresenter.Contract, DialogInteraction {

    /**
     * The host activity, set in onAttach and cleared in onDetach. It is null outside that window,
     * and onInvoiceCreated then drops the message.
     */
    private var myListener: OnCallback? = null
    /**
     * Read from the arguments in onViewCreated. It is reused by the send action and by the retry
     * dialog's positive button to call the presenter again.
     */
    private var myJobAssignment: TradieJobAssignment? = null


    companion object {
        private const val PARAM_ARG_JOB_ASSIGNMENT = "PARAM_ARG_JOB_ASSIGNMENT"
        /**
         * Routes the retry dialog's button clicks into onPositiveClick and onNegativeClick.
         * Dialogs shown with any other tag are ignored there.
         */
        private const val DIALOG_TAG_RETRY = "DIALOG_TAG_RETRY"

        /**
         * Create an instance of PartnershipPaymentRequestFragment.
         *
         * @return A new instance of the fragment holding the given job assignment.
         */
        @JvmStatic
        fun newInstance(jobAssignment: TradieJobAssignment) : PartnershipPaymentRequestFragment {
            // Stores the assignment as a Parcelable argument, so it is still available when the
            // system recreates the fragment.
            return PartnershipPaymentRequestFragment().apply {
                arguments = bundleOf(
                    PARAM_ARG_JOB_ASSIGNMENT to jobAssignment
                )
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory runs only when this fragment's ViewModelStore has no
        // PartnershipPaymentRequestViewModel yet. The Dagger-built instance therefore survives
        // configuration changes, while the presenter wrapping it is rebuilt on every onCreate.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return DaggerPartnershipPaymentRequestComponent.builder()
                    .build()
                    .getPartnershipPaymentRequestViewModel() as T
            }
        }).get(
            PartnershipPaymentRequestViewModel::class.java
        )
        myPresenter = PartnershipPaymentRequestPresenter(this, viewModel)

        // Without this the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu on
        // this fragment, so the send item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflateWithProgressBar(
            R.layout.fragment_partnership_payment_request, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Every lookup below uses requireView, which is valid here because the view has just been
        // created.
        registerListeners()
        // Both multi-line fields scroll their own text inside the scrolling parent; see
        // setupScrolling.
        setupScrolling(view.findViewById(R.id.payment_request_editTextDescriptionOfWork))
        setupScrolling(view.findViewById(R.id.payment_request_editTextVarianceReason))
        setupTermsAndConditions()

        // The also block calls load only when the argument is present. A missing argument leaves
        // the field null, and the next statement throws, so the screen cannot run without an
        // assignment.
        myJobAssignment =
            this.arguments?.getParcelable<TradieJobAssignment>(PARAM_ARG_JOB_ASSIGNMENT)?.also {
                myPresenter.load(it)
            }

        myJobAssignment ?: throw IllegalStateException("Job assignment cannot be null. Use PaymentsActivity.newIntent() " +
                "to ensure jobAssignment has been set in Activity intent extras.")
    }

    //region Fragment Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host must implement OnCallback. Attaching to one that does not crashes at once,
        // rather than losing the invoice-created event later.
        if (context is OnCallback) {
            myListener = context
        } else {
            throw RuntimeException("$context must implement OnCallback")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the detached fragment does not keep it alive.
        myListener = null
    }
    //endregion

    //region Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_send, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs after every invalidateOptionsMenu, so the item follows canSendInvoice as fields
        // change. The title colour is set in both branches, so enabling after a disable restores
        // white.
        val sendItem = menu.findItem(R.id.action_send)
        sendItem?.let {
            if (myPresenter.canSendInvoice()) {
                it.isEnabled = true
                setTitleColor(it, Color.WHITE)
            } else {
                it.isEnabled = false
                setTitleColor(it, ContextCompat.getColor(requireContext(), R.color.hipages_charcoal_tint_20))

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_send -> {
                // The keyboard is hidden before sending. The item counts as handled even when no
                // assignment is held, and in that case nothing is sent.
                hideSoftKeyboard()
                myJobAssignment?.let {
                    myPresenter.onSendClick(it)
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    //endregion
    interface OnCallback {
        /**
         * Implemented by the host activity, which onAttach enforces. It receives whatever message
         * the presenter reports through onInvoiceCreated.
         */
        fun onInvoiceCreated(message: Message)
    }

    //region Presenter Contract Methods

    override fun updateGst(gst: String) {
        requireView().findViewById<TextView>(R.id.payment_request_lblGstDesc).text = gst
    }

    override fun updateTotalPayable(payable: String) {
        requireView().findViewById<TextView>(R.id.payment_request_lblPayableDesc).text = payable
    }

    /**
     * colorRes is a colour resource id, resolved against the current context before it is applied.
     */
    override fun updateVariance(variance: String, colorRes: Int) {
        requireView().findViewById<TextView>(R.id.payment_request_lblVariance).text = variance
        requireView().findViewById<TextView>(R.id.payment_request_lblVariance)
            .setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    /**
     * Hiding clears the text first. That setText fires the variance reason watcher, so the
     * presenter is told the reason is now empty. INVISIBLE keeps the field's space in the layout.
     */
    override fun enableVarianceReason(visible: Boolean) {
        if (!visible) {
            requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextVarianceReason)
                .setText("")
        }

        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextVarianceReason)
            .visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The same name feeds both the ProfileView, through its own setText, and the title label.
     */
    override fun updateProfile(name: String) {
        requireView().findViewById<ProfileView>(R.id.payment_request_imgProfile).setText(name)
        requireView().findViewById<TextView>(R.id.payment_request_txtProfileTitle).text = name
    }

    override fun updateAcceptedQuote(acceptedQuote: String) {
        requireView().findViewById<TextView>(R.id.payment_request_txtProfileDesc).text =
            acceptedQuote
    }

    /**
     * Dismissing by an outside touch is turned off, so the user must pick retry or cancel. The tag
     * makes that choice arrive in onPositiveClick or onNegativeClick.
     */
    override fun showRetryDialog(message: String) {
        HipagesDialog.Builder()
            .setTitle("")
            .setDesc(message)
            .setPositiveBtnText(R.string.error_retry)
            .setNegativeBtnText(android.R.string.cancel)
            .setMyCanCanceledOnTouchOutside(false)
            .showAllowingStateLoss(
                this,
                DIALOG_TAG_RETRY
            )
    }

    /**
     * An informational dialog with only an OK button. Its tag is not DIALOG_TAG_RETRY, so its
     * click does nothing in onPositiveClick.
     */
    override fun showDialog(message: String) {
        HipagesDialog.Builder()
            .setTitle("")
            .setDesc(message)
            .setPositiveBtnText(R.string.okay)
            .showAllowingStateLoss(
                this,
                ""
            )

    }

    override fun onInvoiceCreated(message: Message) {
        // Passes the presenter's result on to the host. It is dropped if the fragment is detached.
        myListener?.onInvoiceCreated(message)
    }

    /**
     * The amount and agree checkbox only toggle an error icon and ignore message. Text fields show
     * message as their inline error, and error false clears it by setting null; for example,
     * showErrorField(BSB, false, anything) removes the BSB error.
     */
    override fun showErrorField(field: PaymentRequestField.FieldType, error: Boolean, message: String) {
        when (field) {
            PaymentRequestField.FieldType.AMOUNT -> {
                requireView().findViewById<ImageView>(R.id.payment_request_imgAmountError)
                    .visibility = if (error) View.VISIBLE else View.GONE
            }

            PaymentRequestField.FieldType.VARIANCE_REASON -> {
                requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextVarianceReason)
                    .error = if (error) message else null
            }

            PaymentRequestField.FieldType.INVOICE_ID -> {
                requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextInvoiceId)
                    .error = if (error) message else null
            }

            PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS -> {
                requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextDescriptionOfWork)
                    .error = if (error) message else null
            }

            PaymentRequestField.FieldType.BSB -> {
                requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextBSB)
                    .error = if (error) message else null
            }

            PaymentRequestField.FieldType.ACCOUNT_NUMBER -> {
                requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextAccountNumber)
                    .error = if (error) message else null
            }

            PaymentRequestField.FieldType.ACCOUNT_NAME -> {
                requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextAccountName)
                    .error = if (error) message else null
            }

            PaymentRequestField.FieldType.CHECKBOX_AGREE -> {
                requireView().findViewById<ImageView>(R.id.payment_request_imgAgreeError)
                    .visibility = if (error) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Makes onPrepareOptionsMenu run again, which re-evaluates canSendInvoice for the send item.
     */
    override fun updateOptionsMenu() {
        // force to refresh the menu
        requireActivity().invalidateOptionsMenu()
    }

    //endregion

    //region DialogInteraction Methods

    override fun onPositiveClick(dialogTag: String, data: Parcelable?) {
        // Retry reloads the same assignment through the presenter.
        if (dialogTag == DIALOG_TAG_RETRY) {
            myJobAssignment?.let {
                myPresenter.load(it)
            }
        }
    }

    override fun onNegativeClick(dialogTag: String, data: Parcelable?) {
        if (dialogTag == DIALOG_TAG_RETRY) {
            // Cancel on the retry dialog closes the host activity, rather than leaving the form
            // unloaded.
            activity?.finish()
        }
    }
    //endregion



    //region Custom Methods
    private fun registerListeners() {
        registerFieldFocusChangeListener()
        registerFieldTextChangeListener()

        // Clearing focus when the soft keyboard closes fires the focus listeners from
        // registerFieldFocusChangeListener with hasFocus false. Closing the keyboard therefore
        // also triggers amount formatting and the presenter's focus-loss handling.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), this,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    // If keyboard is closed clear focus
                    if (!isOpen) {
                        activity?.apply {
                            currentFocus?.apply {
                                // clear focus at the edit text
                                this.clearFocus()
                            }
                        }
                    }
                }
            })
    }

    /**
     * An inner class, so it can reach requireView and myPresenter. It keeps the amount as grouped
     * digits with at most two decimals; for example, typing 1234.567 leaves 1,234.56.
     */
    inner class AmountFormatter : TextWatcher {
        /**
         * Guards against re-entry. Each delete and insert on the Editable calls afterTextChanged
         * again, and this flag makes those nested calls do nothing.
         */
        private var isFormatting: Boolean = false

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        /**
         * Reads the field itself rather than p0. The hint shows only while the field is empty.
         */
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val amount = requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAmount).text
            if (amount.isNullOrEmpty()) {
                requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAmount)
                    .setHint(R.string.request_payment_amount_hint)
            } else {
                requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAmount)
                    .setHint("")
            }
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null && !isFormatting) {
                isFormatting = true
                //Add comma and limit decimal places
                val indexBeforeDecimal =
                    findBeforeDecimalPointSeparatorIndex(s, ".")
                // Trims everything after the first decimal point: stray points and commas are
                // deleted and only two digits are kept. This runs before formatComma because
                // inserting commas would shift the indexes.
                removeExtraDecimalPointsAndComma(
                    s,
                    indexBeforeDecimal,
                    s.length - 1
                )
                // Regroups the integer part once the decimals are trimmed.
                formatComma(s)

                // notify amount change
                myPresenter.onFieldTextChange(PaymentRequestField.FieldType.AMOUNT, s.toString())
                isFormatting = false
            }
        }

        /**
         * Returns the index of the last integer-part character. For example, 123 gives 2, 12.5
         * gives 1, and .5 or empty text gives -1.
         */
        private fun findBeforeDecimalPointSeparatorIndex(s: Editable, decimalPoint: String): Int {
            val indexDecimal = s.indexOf(decimalPoint)
            return if (indexDecimal == -1) {
                s.length - 1
            } else {
                (indexDecimal) - 1
            }
        }

        /**
         * Walks from the end down to just after the decimal point and deletes from the right, so
         * lower indexes stay valid. With s = 1234.567 and digitLimitIndex 3, index 7 is past 6 and
         * is deleted, indexes 6 and 5 are kept, and the loop stops at the point at index 4, giving
         * 1234.56. Without a point the limit is the last index, so nothing is removed.
         */
        private fun removeExtraDecimalPointsAndComma(
            s: Editable,
            digitLimitIndex: Int,
            originalLength: Int
        ) {
            var i = originalLength
            while (i > (digitLimitIndex) + 1) {
                val char = s[i]
                if (char == '.' || char == ',') {
                    s.delete(i, i + 1)
                } else if (i > digitLimitIndex + 3) {
                    s.delete(i, i + 1)
                }
                i--
            }
        }

        /**
         * Walks the integer part from right to left, dropping old commas and inserting new ones.
         * Edits happen at or after i, so lower indexes stay valid. For example, 1,2345 first
         * becomes 1,2,345, then the old comma at index 1 is removed, giving 12,345.
         */
        private fun formatComma(s: Editable) {
            val digitLimitIndex =
                findBeforeDecimalPointSeparatorIndex(s, ".")
            var n = 0
            for (i in digitLimitIndex downTo 0) {
                if (s[i] == ',') {
                    s.delete(i, i + 1)
                } else {
                    // n counts the digits already passed. A comma goes right after the current
                    // digit once three, six and so on digits lie to its right.
                    if ((n % 3) == 0 && n != 0) {
                        s.insert(i + 1, ",")
                    }
                    n++
                }
            }
        }
    }

    private fun registerFieldFocusChangeListener() {
        requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAmount)
            .setOnFocusChangeListener (object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // The prefix and suffix labels show while the field is focused or holds text.
                    // They are hidden only when it is both empty and unfocused.
                    val lblAmountPrefix = requireView().findViewById<TextView>(R.id.payment_request_lblAmountPrefix)
                    val editTextAmount = requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAmount)
                    lblAmountPrefix.visibility =
                        if (hasFocus || !editTextAmount.text.isNullOrEmpty()) View.VISIBLE else View.GONE

                    val lblAmountSuffix = requireView().findViewById<TextView>(R.id.payment_request_lblAmountSuffix)
                    lblAmountSuffix.visibility =
                        if (hasFocus || !editTextAmount.text.isNullOrEmpty()) View.VISIBLE else View.GONE

                    if (!hasFocus) {
                        when {
                            // A lone point cannot be parsed as a number, so it is replaced with
                            // the zero string. The presenter is then notified and the method
                            // returns, skipping the parse below.
                            editTextAmount.text.toString() == "." -> {
                                editTextAmount.setText(R.string.request_payment_zero)
                                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.AMOUNT, hasFocus)
                                return
                            }
                            !editTextAmount.text.isNullOrEmpty() -> {
                                // format the amount to two decimals when not in focus
                                val formattedAmount = String.format(
                                    Locale.US,
                                    "%,.2f",
                                    editTextAmount.text.toString().replace(",","").toDouble() // remove any comma and convert to double to properly format to two decimals
                                )
                                editTextAmount.setText(formattedAmount)
                            }
                        }
                    }
                    // Reached on focus gain and on every focus loss except the lone-point case,
                    // which has already notified the presenter.
                    myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.AMOUNT, hasFocus)
                }
            })

        // The remaining fields only report focus changes to the presenter, tagged with their field
        // type.
        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextVarianceReason)
            .setOnFocusChangeListener { _, hasFocus ->
                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.VARIANCE_REASON, hasFocus)
            }

        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextDescriptionOfWork)
            .setOnFocusChangeListener { _, hasFocus ->
                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS, hasFocus)
            }

        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextInvoiceId)
            .setOnFocusChangeListener { _, hasFocus ->
                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.INVOICE_ID, hasFocus)
            }

        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextBSB)
            .setOnFocusChangeListener { _, hasFocus ->
                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.BSB, hasFocus)
            }

        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextAccountNumber)
            .setOnFocusChangeListener { _, hasFocus ->
                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.ACCOUNT_NUMBER, hasFocus)
            }

        requireView().findViewById<EditTextWithCustomError>(R.id.payment_request_editTextAccountName)
            .setOnFocusChangeListener { _, hasFocus ->
                myPresenter.onFieldFocusChange(PaymentRequestField.FieldType.ACCOUNT_NAME, hasFocus)
            }
    }

    private fun registerFieldTextChangeListener() {
        // To provide filtering and allowing only 2 decimal places
        requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAmount)
            .addTextChangedListener(AmountFormatter())
        setupTextChangeListener(requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextVarianceReason)) { message ->
            myPresenter.onFieldTextChange(PaymentRequestField.FieldType.VARIANCE_REASON, message)
        }

        setupTextChangeListener(requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextDescriptionOfWork)) { message ->
            myPresenter.onFieldTextChange(PaymentRequestField.FieldType.DESCRIPTION_OF_WORKS, message)
        }

        setupTextChangeListener(requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextInvoiceId)) { message ->
            myPresenter.onFieldTextChange(PaymentRequestField.FieldType.INVOICE_ID, message)
        }

        setupTextChangeListener(requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextBSB)) { message ->
            myPresenter.onFieldTextChange(PaymentRequestField.FieldType.BSB, message)
        }

        setupTextChangeListener(requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAccountNumber)) { message ->
            myPresenter.onFieldTextChange(PaymentRequestField.FieldType.ACCOUNT_NUMBER, message)
        }

        setupTextChangeListener(requireView().findViewById<TextInputEditText>(R.id.payment_request_editTextAccountName)) { message ->
            myPresenter.onFieldTextChange(PaymentRequestField.FieldType.ACCOUNT_NAME, message)
        }

        // The agreement checkbox state goes straight to the presenter, which decides the
        // CHECKBOX_AGREE error shown through showErrorField.
        requireView().findViewById<CheckBox>(R.id.payment_request_btnAgree)
            .setOnCheckedChangeListener { _, isChecked ->
                myPresenter.onCheckboxAgreeChange(isChecked)
            }
    }

    /**
     * Wraps the callback in a TextWatcher that reports the whole text after each change, not just
     * the changed range.
     */
    private fun setupTextChangeListener(etText: TextInputEditText, textChanged: (String) -> Unit) {
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // pass the current text to the caller
                textChanged(s.toString())
            }
        })
    }

    /**
     * The listener never calls performClick. It returns false, so the view's own touch handling
     * continues.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrolling(editText: TextInputEditText) {
        editText.setOnTouchListener { view, motionEvent ->
            // Disallow the touch request for parent scroll on touch of child view
            view.parent.requestDisallowInterceptTouchEvent(true)
            // While a finger is down the parent may not intercept, so a drag scrolls the field's
            // text instead of the page. Lifting the finger hands interception back to the parent.
            if ((motionEvent.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false //Let textview processes other touch events for editing mechanism
        }
    }

    private fun setupTermsAndConditions() {
        // Builds the start text, a link, the middle text, a second link and the end text,
        // separated by single spaces. getText keeps any styling in the string resources.
        val spannable = SpannableStringBuilder()

        // Terms and conditions text with two clickable links
        spannable.append(getText(R.string.request_payment_terms_and_conditions_start))
        spannable.append( " ")

        val termsAndConditions = SpannableString(getText(R.string.request_payment_terms_and_conditions_link))
        // The span covers the whole link text. A tap opens the address from the string resource in
        // whichever app handles ACTION_VIEW.
        termsAndConditions.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webview_terms_and_conditions)))
                startActivity(intent)
            }
        }, 0, termsAndConditions.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.append(termsAndConditions)
        spannable.append( " ")

        spannable.append(getText(R.string.request_payment_terms_and_conditions_middle))
        spannable.append( " ")

        val termsOfEngagement = SpannableString(getText(R.string.request_payment_terms_and_conditions_link))
        // Same pattern as the first link, but opening the second address resource.
        termsOfEngagement.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webview_doe_terms_and_conditions)))
                startActivity(intent)
            }
        }, 0, termsOfEngagement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.append(termsOfEngagement)
        spannable.append( " ")

        spannable.append(getText(R.string.request_payment_terms_and_conditions_end))

        requireView().findViewById<TextView>(R.id.payment_request_terms_and_conditions).text = spannable
        // LinkMovementMethod is needed for taps on ClickableSpan ranges to reach onClick. Without
        // it the text renders but the links do nothing.
        requireView().findViewById<TextView>(R.id.payment_request_terms_and_conditions)
            .movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showErrorIcon(textInputLayout: TextInputLayout, showError: Boolean) {
        textInputLayout.errorIconDrawable = if (showError)
            textInputLayout.context?.getDrawable(R.drawable.ic_pr_error) else null
    }

    private fun setTitleColor(item: MenuItem, color: Int) {
        // Replaces the title with a colour span over its whole length. onPrepareOptionsMenu calls
        // this on every menu refresh, so the colour follows the enabled state.
        val spannableString = SpannableString(item.title.toString())
        spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, 0)
        item.title = spannableString
    }

    //endregion

}
