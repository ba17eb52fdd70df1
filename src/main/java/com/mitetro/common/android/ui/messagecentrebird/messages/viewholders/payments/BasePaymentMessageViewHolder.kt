/*
 * Binds a payment message in the chat list to a card whose look comes from a style resource. bind
 * reads the message's UUID from its metadata and calls the subclass's update only when it changes.
 * refreshUi then asks the subclass for a PaymentUiMapping: with none it shows a loader, otherwise
 * it applies that mapping's style through a retained TypedArray. That array is read again later by
 * showApiLoader and hideApiLoader. Company name and ABN come from the presenter and are refreshed
 * whenever its live data emits.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import android.animation.Animator
import android.content.Context
import android.content.res.TypedArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.airbnb.lottie.LottieAnimationView
import com.mitetro.common.android.R
import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.ui.messagecentrebird.getMetaData
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.BaseMessageCentreViewHolder
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.uikit.consts.MessageGroupType

/**
 * Subclasses supply the mapping, the style and the data loading; this class owns the visibility
 * switching and the styling of the shared views.
 */
abstract class BasePaymentMessageViewHolder(
    view: View,
    messagePresenter: MessagesPresenter
) : BaseMessageCentreViewHolder(view, messagePresenter),
    PaymentMessageCentreThemer,
    PaymentApiLoaderInteractor,
    PaymentDataRetriever {

    /**
     * Null until the first bind; becomes an empty string when the message has no metadata under
     * the UUID key.
     */
    protected var myUuid: String? = null
    /**
     * Styled attributes from the last refreshUi that found a mapping; null before that, so the API
     * loader methods do nothing until then.
     */
    private var myStyledAttributesArray: TypedArray? = null

    /**
     * Every use of these views goes through ?., so a layout lacking one of these ids just skips
     * that view.
     */
    protected val myImgTitleState: ImageView? = view.findViewById(R.id.invoice_imgState)
    protected val myViewImageState: View? = view.findViewById(R.id.invoice_vgState)
    protected val myTxbTitle: TextView? = view.findViewById(R.id.messageList_txbTitle)
    protected val myTxbCompany: TextView? = view.findViewById(R.id.messageList_txbCompany)
    protected val myTxbAbn: TextView? = view.findViewById(R.id.messageList_txbAbn)
    protected val myTxbPayableTitle: TextView? = view.findViewById(R.id.messageList_txbPayableTitle)
    protected val myTxbPayableAmount: TextView? = view.findViewById(R.id.messageList_txbPayableAmount)
    protected val myTxbStatus: TextView? = view.findViewById(R.id.messageList_txbStatus)
    protected val myTxbAction: TextView? = view.findViewById(R.id.invoice_txbAction)
    protected val myBtnAction: LottieAnimationView? = view.findViewById(R.id.invoice_btnAction)
    protected val myLoaderView: View? = view.findViewById(R.id.messageList_txbPaymentLoader)
    protected val myFailedLoadView: View? = view.findViewById(R.id.messageList_txbPaymentLoadFailed)
    protected val myContentView: View? = view.findViewById(R.id.messageList_txbContent)
    protected val myProgressLoader: View? = view.findViewById(R.id.payment_progress)

    override val currentUuid: String?
        get() = myUuid

    /**
     * A null return makes refreshUi show the loading pane instead of content.
     */
    abstract fun getUiMapper(uuid: String): PaymentUiMapping?

    abstract fun getStyleForUuid(mapping: PaymentUiMapping): Int
    /**
     * Called at the end of refreshUi, only after the style has been applied.
     */
    abstract fun updatePaymentData(uuid: String)

    /**
     * Called from bind only when the bound UUID differs from the current one.
     */
    abstract fun update()

    abstract fun onActionButtonClicked(uuid: String, mapper: PaymentUiMapping)

    init {
        // The !! means a click is only expected after bind and a refreshUi that found a mapping.
        myBtnAction?.setOnClickListener { onActionButtonClicked(myUuid!!, getCurrentPaymentUiMapper()!!) }

        // Runs at construction, so the item view's context must already resolve to a lifecycle
        // owner; the observation follows that owner, not each bind.
        observeTradieCompanyDetails()
    }

    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {
        message.getMetaData(getUuidMetadataKey()).let {
            val messageUuid: String = it ?: ""
            // Example: holder shows "a", bound to "b" → myUuid becomes "b" and update runs; bound
            // to "b" again → nothing reloads.
            if (myUuid != messageUuid) {
                myUuid = messageUuid
                update()
            }
            // The base bind runs after update in both cases.
            super.bind(channel, message, type)
        }
    }

    fun refreshUi() {
        // Needs myUuid set by bind first; the mapper is stored so the click handler and later
        // calls read the same one.
        setCurrentPaymentUiMapper(getUiMapper(myUuid!!))
        if (getCurrentPaymentUiMapper() == null) {
            showContentAsLoading()
        } else {
            showContent()
            val attrs = itemView.context.obtainStyledAttributes(
                getStyleForUuid(getCurrentPaymentUiMapper()!!),
                R.styleable.payment_messages
            )
            // The previous array is recycled only once its replacement exists; the new one stays
            // open because the loader methods read it later.
            myStyledAttributesArray?.recycle()
            myStyledAttributesArray = attrs
            updatePaymentDetails(attrs)
            updateActionButton(myStyledAttributesArray!!)
            updatePaymentData(myUuid!!)
        }
        // Runs in both branches, so loading state is refreshed even while the card itself is still
        // loading.
        updateApiLoadingState()
    }

    fun showFailedLoad() {
        myFailedLoadView?.visibility = View.VISIBLE
        myLoaderView?.visibility = View.GONE
        myContentView?.visibility = View.GONE
        myTxbAction?.visibility = View.GONE
        myBtnAction?.visibility = View.GONE
    }

    private fun showContentAsLoading() {
        myFailedLoadView?.visibility = View.GONE
        myLoaderView?.visibility = View.VISIBLE
        myContentView?.visibility = View.GONE
        myTxbAction?.visibility = View.GONE
        myBtnAction?.visibility = View.GONE
    }

    /**
     * Leaves the action text and button as they are; updateActionButton decides those.
     */
    fun showContent() {
        myFailedLoadView?.visibility = View.GONE
        myLoaderView?.visibility = View.GONE
        myContentView?.visibility = View.VISIBLE

    }

    /**
     * The progress view only appears when the current style enables the action button; the button
     * itself is not hidden here.
     */
    override fun showApiLoader() {
        if (myStyledAttributesArray?.getBoolean(R.styleable.payment_messages_payment_show_action_button, false) == true) {
            myProgressLoader?.visibility = View.VISIBLE
        }
    }

    /**
     * Puts the button's visibility back to what the style says and hides the progress view.
     */
    override fun hideApiLoader() {
        myStyledAttributesArray?.also {
            val showButton = it.getBoolean(R.styleable.payment_messages_payment_show_action_button, false)
            myBtnAction?.visibility = if (showButton) View.VISIBLE else View.GONE
            myProgressLoader?.visibility = View.GONE
        }

    }

    /**
     * The listener is attached after playAnimation starts; it detaches on end or cancel, so
     * repeated calls do not pile up forwarding listeners.
     */
    fun animateApiLoaderComplete(listener: Animator.AnimatorListener? = null) {
        myBtnAction?.playAnimation()

        // Forwards the events to the caller's listener and detaches itself once the animation is over
        myBtnAction?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
                listener?.onAnimationRepeat(animator)
            }

            override fun onAnimationEnd(animator: Animator) {
                listener?.onAnimationEnd(animator)
                myBtnAction?.removeAnimatorListener(this)
            }

            override fun onAnimationCancel(animator: Animator) {
                listener?.onAnimationCancel(animator)
                myBtnAction?.removeAnimatorListener(this)
            }

            override fun onAnimationStart(animator: Animator) {
                listener?.onAnimationStart(animator)
            }
        })

    }

    private fun setActionButtonAnimation(typedArray: TypedArray) {

        val animationRes = typedArray.getResourceId(
            R.styleable.payment_messages_payment_action_button_anim_res,
            0
        )
        // A resource id of 0 means the style sets no animation, which hides the button even though
        // updateActionButton just showed it.
        if (animationRes > 0) myBtnAction?.setAnimation(animationRes)
        else {
            myBtnAction?.visibility = View.GONE
        }

        // Reads the retained array, not the parameter; both are the same object when reached
        // through refreshUi.
        myTxbAction?.text = myStyledAttributesArray
            ?.getString(R.styleable.payment_messages_payment_action_button_description_text).orEmpty()
    }

    private fun updateActionButton(typedArray: TypedArray) {
        if (typedArray.getBoolean(
                R.styleable.payment_messages_payment_show_action_button,
                false
            )
        ) {
            myTxbAction?.visibility = View.VISIBLE
            myBtnAction?.visibility = View.VISIBLE
            setActionButtonAnimation(typedArray)
        } else {
            myTxbAction?.visibility = View.GONE
            myBtnAction?.visibility = View.GONE
        }
    }

    fun initUI() {
        updateTextColour()
    }

    /**
     * The status icon is tinted with the same colour resource as the text.
     */
    private fun updateTextColour() {
        @ColorRes val color = getTextColorRes()
        val textColor = ContextCompat.getColor(itemView.context, color)

        myTxbTitle?.setTextColor(textColor)
        myTxbCompany?.setTextColor(textColor)
        myTxbAbn?.setTextColor(textColor)
        myTxbPayableTitle?.setTextColor(textColor)
        myTxbPayableAmount?.setTextColor(textColor)
        myTxbStatus?.also {
            it.setTextColor(textColor)

            TextViewCompat.setCompoundDrawableTintList(
                it,
                ContextCompat.getColorStateList(itemView.context, color)
            )
        }
    }

    private fun updatePaymentDetails(attrs: TypedArray) {

        val context = itemView.context
        myTxbPayableTitle?.text = attrs.getString(R.styleable.payment_messages_payment_payable_text).orEmpty()

        val titleIcon = attrs.getDrawable(R.styleable.payment_messages_payment_title_icon)
        myImgTitleState?.setImageDrawable(titleIcon)

        @ColorRes val titleColorRes: Int = attrs.getResourceId(
            R.styleable.payment_messages_payment_title_icon_tint_color,
            0
        )
        val titleTintList = ContextCompat.getColorStateList(context, titleColorRes)
        myImgTitleState?.imageTintList = titleTintList

        // Each style used must define a title icon background, as the !! throws otherwise.
        val titleBackground = attrs.getDrawable(
            R.styleable.payment_messages_payment_title_icon_background
        )!!
        myViewImageState?.background = titleBackground

        // getString may return null here, which leaves the title empty.
        myTxbTitle?.text = attrs.getString(R.styleable.payment_messages_payment_title_text)

        updateCompanyDetails(context)

        //Style driven details

        myTxbStatus?.apply {

            text = attrs.getString(R.styleable.payment_messages_payment_status_text)

            @ColorRes var textColorRef: Int = attrs.getResourceId(
                R.styleable.payment_messages_payment_status_text_color,
                0
            )

            setCompoundDrawablesWithIntrinsicBounds(
                attrs.getDrawable(R.styleable.payment_messages_payment_status_icon),
                null, null, null
            )

            // Fallback order: the status text colour comes from the style, else from
            // getTextColorRes. The icon tint comes from its own attribute, else matches the text.
            // Example: style sets only a red text colour → text and icon are both red.
            if (textColorRef == 0) textColorRef = getTextColorRes()
            setTextColor(ContextCompat.getColor(context, textColorRef))

            @ColorRes val iconTintColor: Int = attrs.getResourceId(
                R.styleable.payment_messages_payment_status_icon_tint_color,
                0
            )

            TextViewCompat.setCompoundDrawableTintList(
                this,
                ContextCompat.getColorStateList(
                    context,
                    if (iconTintColor != 0) iconTintColor else textColorRef
                )
            )
        }

        // Reset on every refresh so a recycled card never keeps another style's background.
        myContentView?.setBackgroundResource(getDefaultBackgroundRes())

    }

    private fun observeTradieCompanyDetails() {
        val context = itemView.context
        // The !! requires the context to resolve to a lifecycle owner.
        context.getLifecycleOwner()!!.also {

            // The emitted value is ignored; updateCompanyDetails rereads the presenter's current
            // details.
            messagePresenter.tradieCompanyDetailsLiveData.observe(it) { _ ->
                updateCompanyDetails(context)
            }
        }
    }

    private fun updateCompanyDetails(context: Context) {

        val companyDetails = messagePresenter.tradieCompanyDetails
        // With no details, the company name is blank and the ABN string is formatted with an empty
        // value.
        myTxbCompany?.text = companyDetails?.companyName ?: ""
        myTxbAbn?.text = context.getString(R.string.abn, companyDetails?.abn.orEmpty())
    }
}
