/*
 * Binds a TradieJobAssignment for an accepted job into a list item view, adding contact details,
 * hire state, notes, favourite flag, payment rows and an unread-message badge on top of
 * JobViewHolder. The companion factory inflates the layout and builds the holder. Each update call
 * first picks a themer from the assignment's partner, then lets the base class bind, then fills in
 * this class's views. ButterKnife click annotations route button taps to the presenter as plugin
 * interactions on the current assignment. showMoreContent and showLessContent switch between
 * expanded and collapsed states, and the holder starts collapsed.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.OnClick
import butterknife.Optional

import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.utils.DateUtils
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.JobContactVerification
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType

/**
 * The constructor is protected, so outside code builds instances through getInstance, which
 * inflates the matching layout first.
 */
open class AcceptedJobViewHolder protected
constructor(
        itemView: View,
        private val myPresenter: JobViewHolderPresenter
) : JobViewHolder(itemView, myPresenter) {

    // Each view is looked up lazily and may be null because a layout need not contain it, so every
    // use below is null-safe or checks first.
    internal val myTitle: View? by lazy { itemView.findViewById<View>(R.id.job_vgTitle)  }
    internal val myBtnOverflow: ImageButton?  by lazy { itemView.findViewById<ImageButton>(R.id.job_btnTopOverflow)  }
    internal val myBtnCall: ImageButton?  by lazy { itemView.findViewById<ImageButton>(R.id.job_btnCall)  }
    internal val myBtnFavourite: CheckBox?  by lazy { itemView.findViewById<CheckBox>(R.id.job_btnFavorite)  }
    internal val myLblPhone: TextView?  by lazy { itemView.findViewById<TextView>(R.id.job_lblPhone)  }
    internal val myLblEmail: TextView?  by lazy { itemView.findViewById<TextView>(R.id.job_lblEmail)  }
    internal val myLblMoreLess: TextView?  by lazy { itemView.findViewById<TextView>(R.id.job_lblShowMoreLess)  }
    internal val myLblJobId: TextView?  by lazy { itemView.findViewById<TextView>(R.id.job_lblJobId)  }
    val myVgNotes: ViewGroup?  by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgNotes)  }
    internal val myLblNotes: TextView?  by lazy { itemView.findViewById<TextView>(R.id.job_lblNotes)  }
    val myDividerNotes: ImageView?  by lazy { itemView.findViewById<ImageView>(R.id.job_btmDividerNotes)  }
    internal val myActionContainer: ViewGroup?  by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgActions)  }
    internal val myBtnMessage: ImageButton?  by lazy { itemView.findViewById<ImageButton>(R.id.job_btnMessage)  }
    internal val myBtnJobAction: TextView?  by lazy { itemView.findViewById<TextView>(R.id.job_btnAction) }
    internal val myMainContent: ViewGroup?  by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgMainContent)  }
    internal val myVgPayments: ViewGroup? by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgPayments)  }
    internal val jobPaymentDescText: TextView? by lazy { itemView.findViewById<TextView>(R.id.job_PaymentDescText)  }
    internal val myContactDetailsTitle: TextView? by lazy { itemView.findViewById<TextView>(R.id.job_lblContactDetailsTitle)  }
    internal val myPhoneCheck: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.job_imgPhoneCheck)  }
    internal val myEmailCheck: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.job_imgEmailCheck)  }
    internal val myMessageCentreCheck: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.job_imgMessageCentreCheck)  }
    internal val myLblMessageCentre: TextView? by lazy { itemView.findViewById<TextView>(R.id.job_lblMessageCentre)  }
    internal val myVgContactDetails: ViewGroup? by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgContactDetails)  }
    internal val myVgPhone: ViewGroup? by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgPhone)  }
    internal val myVgEmail: ViewGroup? by lazy { itemView.findViewById<ViewGroup>(R.id.job_vgEmail)  }

    // Holds the themer for the assignment most recently passed to update; setTheme replaces it on
    // every bind.
    internal var myUiThemer: AcceptedJobUiThemer

    // Gates both the action container visibility and the hire action button setup in update; it
    // defaults to true in init.
    private var isHasActions: Boolean

    companion object {
        /**
         * One shared default themer instance, used whenever the partner is null or has an
         * unmatched id.
         */
        internal val myBaseTheme: AcceptedJobUiThemer = HipagesAcceptedJobTheme()

        fun getInstance(presenter: JobViewHolderPresenter, parent: ViewGroup): AcceptedJobViewHolder {
            val view = JobViewHolder.buildView(parent, R.layout.lsv_item_job_accepted)
            return AcceptedJobViewHolder(view, presenter)
        }
    }

    // The holder starts collapsed: showLessContent hides contact details, job id, start-by and
    // questions, and sets the more/less label.
    init {
        myUiThemer = myBaseTheme
        isHasActions = true
        showLessContent()
    }

    // When isHasActions is false the container is left exactly as it was, neither shown nor
    // hidden.
    internal override fun setActionContainerVisibility(visible: Boolean) {
        if (isHasActions) {
            if (visible) {
                myActionContainer?.visibility = View.VISIBLE
            } else {
                myActionContainer?.visibility = View.GONE
            }
        }
    }

    // Showing the overflow hides both call and favourite. Otherwise a hidden phone number makes
    // the call button INVISIBLE rather than GONE, so it keeps its space in the layout.
    internal override fun setTopOverflowIconVisibility(visible: Boolean) {
        if (visible) {
            myBtnCall?.visibility = View.GONE
            myBtnFavourite?.visibility = View.GONE
        } else {
            if (myCurrentJobAssignment.hideContactPhoneNumber) {
                myBtnCall?.visibility = View.INVISIBLE
            } else {
                myBtnCall?.visibility = View.VISIBLE
            }
            myBtnFavourite?.visibility = View.VISIBLE
        }
    }

    // The flag only takes effect on the next update or setActionContainerVisibility call; changing
    // it does not touch views already bound.
    fun isHasActions(): Boolean {
        return isHasActions
    }

    fun setHasActions(hasActions: Boolean) {
        isHasActions = hasActions
    }

    @OnClick(R.id.job_btnFavorite)
    @Optional
    fun onFavClick() {
        myPresenter.startPluginInteraction(myCurrentJobAssignment, LeadFunctionPluginType.MARK_AS_FAVOURITE)
    }

    @OnClick(R.id.job_btnMessage)
    @Optional
    fun onBtnLeftClick() {
        myPresenter.startPluginInteraction(myCurrentJobAssignment, LeadFunctionPluginType.OPEN_MESSAGE_CENTRE)
    }

    // The plugin type comes from the view's tag, which updateStateActionButtonText sets, so the
    // button must have been labelled before it can be clicked.
    @OnClick(R.id.job_btnAction)
    @Optional
    open fun onBtnRightClick(view: View) {
        val type = view.tag as LeadFunctionPluginType
        myPresenter.startPluginInteraction(myCurrentJobAssignment, type)
    }

    @OnClick(R.id.job_btnTopOverflow)
    @Optional
    fun onOverflowClick() {
        myPresenter.startPluginInteraction(myCurrentJobAssignment, LeadFunctionPluginType.LEAD_OVERFLOW)
    }

    @OnClick(R.id.job_vgNotes)
    @Optional
    fun onNotesClick() {
        myPresenter.startPluginInteraction(myCurrentJobAssignment, LeadFunctionPluginType.EDIT_NOTE)
    }


    // The theme is chosen before super.update so myUiThemer already matches this assignment for
    // the rest of the bind and for updateTheme.
    override fun update(position: Int, assignment: TradieJobAssignment) {
        setTheme(assignment)
        super.update(position, assignment)

        myLblPhone?.text = StringUtils.formatToMobileNumber(assignment.consumerPhone)
        myLblEmail?.text = assignment.consumerEmail
        // The job id label is the job_id string, one space, then assignment.jobId.
        myLblJobId?.text = context.getString(R.string.job_id) + " " + assignment.jobId
        // This runs after the labels are filled, and hides the phone and email rows when those
        // values are empty.
        updateContactLabelsView()

        if (assignment.isShowMoreContent) {
            setNewContactDetailsView(assignment.contactVerification)
        }

        // Only accepted assignments get the hire action, and only when the layout has the button.
        // The label comes from the MARKED_AS_HIRED plugin, so a later tap starts that plugin.
        if (isHasActions && assignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED) {
            if (hasButtons()) {
                updateStateActionButtonText(LeadFunctionPluginType.MARKED_AS_HIRED, assignment)
                myBtnJobAction?.isEnabled = true
            }
        }

        // If the job is hired and this assignment is the hired one, a green tag shows the client's
        // first name in the hired string. If the job is hired but this assignment is not, a grey
        // tag is used instead. Any other job status falls through to updateExclusiveState.
        if (assignment.jobStatus == TradieJobAssignment.JobStatus.HIRED && assignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.HIRED) {
            val hiredString = myLblHireState!!.context.getString(R.string.job_state_hired)
            showStateTag(assignment, String.format(hiredString, assignment.clientFirstName), R.drawable.rounded_green_bg, false)
        } else if (assignment.jobStatus == TradieJobAssignment.JobStatus.HIRED && assignment.assignmentStatus != TradieJobAssignment.AssignmentStatus.HIRED) {
            val anotherTradieHired = myLblHireState!!.context.getString(R.string.job_state_another_tradie_hired)
            showStateTag(assignment, String.format(anotherTradieHired, assignment.clientFirstName), R.drawable.rounded_grey_bg, false)
        } else {
            updateExclusiveState(assignment)
        }

        setNote(assignment)
        myBtnFavourite?.isChecked = assignment.containAttribute(TradieJobAssignment.Attribute.STARRED)

        showPaymentsIfExists(assignment)
        updateUnreadMessageBadge(assignment)
    }

    override fun updateTheme() {
        myUiThemer.setTheme(myCurrentJobAssignment, this)
    }

    // Writes the note text without any visibility change, so an empty note still leaves the notes
    // group in its current state.
    protected fun setNote(assignment: TradieJobAssignment) {
        myLblNotes?.text = assignment.notes
    }

    private fun hasButtons(): Boolean {
        return myBtnJobAction != null
    }

    // A partner id of 3 or 6 gets its own newly created themer on each bind; any other id, or a
    // null partner, gets the shared base themer.
    private fun setTheme(assignment: TradieJobAssignment) {
        val partner = assignment.partner
        partner?.let {
            when (it.id) {
                3 -> {
                    myUiThemer = BunningsAcceptedJobTheme()
                }
                6 -> {
                    myUiThemer = DOEAcceptedJobTheme()
                }
                else -> {
                    myUiThemer = myBaseTheme
                }
            }
        } ?: let { myUiThemer = myBaseTheme }
    }

    // Reverses showMoreContent; the parent hides its own views first.
    override fun showLessContent() {
        super.showLessContent()
        myVgContactDetails?.visibility = View.GONE
        myLblJobId?.visibility = View.GONE

        if (myLblStartByTitle != null) myLblStartByTitle.visibility = View.GONE
        if (myLblStartBy != null) myLblStartBy.visibility = View.GONE
        if (myVgQuestions != null) myVgQuestions?.visibility = View.GONE

        myLblMoreLess?.text = myLblMoreLess?.context!!.getString(R.string.job_view_more)
    }

    // Contact label visibility is recomputed before the group is shown, so empty phone or email
    // rows stay hidden. The verification ticks are applied last, after the group becomes visible.
    override fun showMoreContent() {
        super.showMoreContent()
        updateContactLabelsView()
        myLblJobId?.visibility = View.VISIBLE
        showAttachmentsIfExists()

        if (myLblStartByTitle != null) myLblStartByTitle.visibility = View.VISIBLE
        if (myLblStartBy != null) myLblStartBy.visibility = View.VISIBLE
        if (myVgQuestions != null) myVgQuestions?.visibility = View.VISIBLE

        myLblMoreLess?.text = myLblMoreLess?.context!!.getString(R.string.job_view_less)

        myVgContactDetails?.visibility = View.VISIBLE
        setNewContactDetailsView(myCurrentJobAssignment.contactVerification)
    }

    // If the presenter has no plugin for the type, the button keeps its old text, enabled state
    // and tag. Otherwise the tag records the type so onBtnRightClick starts the same plugin that
    // supplied the label.
    fun updateStateActionButtonText(functionType: LeadFunctionPluginType, assignment: TradieJobAssignment, enabled: Boolean = true) {
        val plugin = myPresenter.getPlugin(functionType)
        if (plugin != null) {
            myBtnJobAction?.text = plugin.getDisplayString(assignment)
            myBtnJobAction!!.isEnabled = enabled
            myBtnJobAction!!.tag = functionType
        }
    }

    // Theming in this class goes through myUiThemer in updateTheme, so the base class hook returns
    // null.
    override fun getUiTheme(): JobUiThemer? {
        return null
    }

    // Rows are cleared first because a recycled holder would otherwise keep the previous
    // assignment's payment rows. The container is hidden only when the list is empty.
    private fun showPaymentsIfExists(assignment: TradieJobAssignment) {
        myVgPayments?.removeAllViews()
        val transactions = assignment.transactions
        if (transactions.isEmpty()){
            myVgPayments?.visibility = View.GONE
        }else{
            myVgPayments?.visibility = View.VISIBLE
        }

        if(transactions.isNotEmpty()){
            // The summary text uses only the first transaction in list order, with its date
            // formatted as "MMM dd, yyyy, hh:mma".
            val transaction = assignment.transactions[0]
            val jobPaymentDesc = context.getString(R.string.payment_made_desc,transaction.messageText,DateUtils.formatDate(transaction.createdAt,"MMM dd, yyyy, hh:mma"))
            setJobPaymentDescText(jobPaymentDesc)
        }
        // A row is inflated for every transaction, with attachToRoot false, but only RECEIPT and
        // INVOICE rows are added to the container. Other types are dropped.
        transactions.forEach { transaction ->
            val paymentView = LayoutInflater.from(context).inflate(R.layout.job_payment, myVgPayments, false)
            val lblAmount = paymentView.findViewById<TextView>(R.id.job_lblAmount)
            val lblPaymentDesc = paymentView.findViewById<TextView>(R.id.job_lblPaymentDesc)
            val imgIcon = paymentView.findViewById<ImageView>(R.id.job_imgIcon)
            lblAmount.text = "$" + transaction.amount

            when (transaction.transactionType) {
                Transaction.TransactionType.RECEIPT -> {
                    imgIcon.visibility = View.GONE
                    // Receipt rows hide the icon and take their text from the receipt status type
                    // looked up by the transaction status.
                    lblPaymentDesc.text = Transaction.ReceiptStatusType.get(transaction.status).description
                    myVgPayments?.addView(paymentView)
                }
                Transaction.TransactionType.INVOICE -> {
                    // The invoice status type supplies the description resource, the colour, the
                    // icon and the background. One colour is applied to the amount, the
                    // description and the icon tint.
                    val invoiceStatusType = Transaction.InvoiceStatusType.get(transaction.status)

                    lblPaymentDesc.text = StringUtils.toPascalCase(context.getString(invoiceStatusType.description))

                    val color = context.resources.getColor(invoiceStatusType.color)
                    lblAmount.setTextColor(color)
                    lblPaymentDesc.setTextColor(color)
                    imgIcon.setColorFilter(color)
                    imgIcon.setImageDrawable(context.getDrawable(invoiceStatusType.icon))
                    imgIcon.visibility = View.VISIBLE
                    paymentView.setBackgroundResource(invoiceStatusType.background)
                    myVgPayments?.addView(paymentView)
                }
                else -> {}
            }
        }
    }

    private fun updateUnreadMessageBadge(tradieJobAssignment: TradieJobAssignment) {
        // The icon is set inside the presenter's callback. A count above zero selects the unread
        // icon, and zero selects the plain message icon.
        myPresenter.getUnreadMessagesCount(tradieJobAssignment) { unreadMessageCount ->
            val icon = getIconForMessage(unreadMessageCount > 0)
            myBtnMessage?.setImageDrawable(icon)
        }
    }

    private fun getIconForMessage(unread: Boolean): Drawable? {
        return if (unread) {
            ContextCompat.getDrawable(context, R.drawable.ic_messages_unread)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_business_message)
        }
    }

    // A null verification leaves the title and ticks unchanged. A status equal to exactly "Not
    // supplied" picks the not-supplied title, and any other status, including null, picks the
    // status title.
    private fun setNewContactDetailsView(contactVerification: JobContactVerification?) {
        if (contactVerification == null) return
        if (myContactDetailsTitle != null) {
           if(contactVerification.status != null && contactVerification.status == "Not supplied")
           {
               myContactDetailsTitle?.setText(R.string.job_contact_details_not_supplied)
           }
            else{
               myContactDetailsTitle?.setText(R.string.job_contact_details_status)
           }
            myContactDetailsTitle?.visibility = View.VISIBLE
        }
        if (myPhoneCheck != null) {
            // Each tick shows only when its flag is true; a false or null flag hides it.
            myPhoneCheck?.visibility = if (contactVerification.hasMobile == true) View.VISIBLE else View.GONE
        }
        if (myEmailCheck != null) {
            myEmailCheck?.visibility = if (contactVerification.hasEmail == true) View.VISIBLE else View.GONE
        }
        if (myMessageCentreCheck != null) {
            myMessageCentreCheck?.visibility = if (contactVerification.hasApp == true) View.VISIBLE else View.GONE
        }

        // The message centre label is shown whenever the view exists, whatever hasApp is.
        if (myLblMessageCentre != null){
            myLblMessageCentre?.visibility = View.VISIBLE
        }
    }

    // Reads the base class's current assignment rather than a parameter, so it reflects whatever
    // was last bound. TextUtils.isEmpty treats null and "" alike, hiding both the row and the
    // label.
    private fun updateContactLabelsView() {
        if (TextUtils.isEmpty(this.jobAssignment.consumerPhone)) {
            if (myVgPhone != null) myVgPhone?.visibility = View.GONE
            myLblPhone?.visibility = View.GONE
        } else {
            if (myVgPhone != null) myVgPhone?.visibility = View.VISIBLE
            myLblPhone?.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(this.jobAssignment.consumerEmail)) {
            if (myVgEmail != null) myVgEmail?.visibility = View.GONE
            myLblEmail?.visibility = View.GONE
        } else {
            if (myVgEmail != null) myVgEmail?.visibility = View.VISIBLE
            myLblEmail?.visibility = View.VISIBLE
        }
    }

    // The text is written only when the layout has the payment description view; otherwise the
    // call does nothing.
    fun setJobPaymentDescText(paymentDescText :String){
        if(jobPaymentDescText != null){
            jobPaymentDescText?.text = paymentDescText
        }
    }


    enum class ReportLeadColour {
        RED,
        GREY,
        GREEN
    }

}
