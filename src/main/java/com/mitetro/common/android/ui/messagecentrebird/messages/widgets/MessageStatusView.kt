package com.mitetro.common.android.ui.messagecentrebird.messages.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import com.mitetro.common.android.R
import com.mitetro.common.android.databinding.MessageStatusViewBinding

class MessageStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.message_status_view,
            this, true) as MessageStatusViewBinding

    @DrawableRes
    private var myIconError = 0

    @DrawableRes
    private var myIconRead = 0

    @DrawableRes
    private var myIconSent = 0

    @DrawableRes
    private var myIconDelivered = 0

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.MessageStatusView)
        myIconError = ta.getResourceId(R.styleable.MessageStatusView_iconError, 0)
        myIconRead = ta.getResourceId(R.styleable.MessageStatusView_iconRead, 0)
        myIconSent = ta.getResourceId(R.styleable.MessageStatusView_iconSent, 0)
        myIconDelivered = ta.getResourceId(R.styleable.MessageStatusView_iconDelivered, 0)

        val sendingAnim = ta.getResourceId(R.styleable.MessageStatusView_animSending, 0)
        binding.messageStatusAvSending.setAnimation(sendingAnim)
        ta.recycle()
    }

    fun drawError() {
        setStatusIcon(myIconError)
    }

    fun drawRead() {
        setStatusIcon(myIconRead)
    }

    fun drawSent() {
        setStatusIcon(myIconSent)
    }

    fun drawDelivered() {
        setStatusIcon(myIconDelivered)
    }

    fun drawSending() {
        setProgress(true)
    }

    private fun setProgress(show: Boolean) {

        if (show) {
            binding.messageStatusLayoutSending.visibility = VISIBLE
            binding.messageStatusIvStatus.visibility = GONE
        } else {
            binding.messageStatusLayoutSending.visibility = GONE
        }
    }

    private fun setStatusIcon(@DrawableRes drawableRes: Int) {
        if (drawableRes != 0) {
            binding.messageStatusIvStatus.visibility = VISIBLE
            binding.messageStatusIvStatus.setImageDrawable(context.getDrawable(drawableRes))
        } else {
            binding.messageStatusIvStatus.visibility = GONE
        }
        setProgress(false)
    }
}
