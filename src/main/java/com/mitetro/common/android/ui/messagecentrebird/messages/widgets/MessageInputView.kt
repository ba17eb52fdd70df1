package com.mitetro.common.android.ui.messagecentrebird.messages.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import com.mitetro.common.android.R
import com.mitetro.common.android.databinding.MessageInputViewBinding
import com.mitetro.common.android.utils.ViewUtils

class MessageInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr) {

	val binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.message_input_view,
		this, true) as MessageInputViewBinding

	private var myMaxLines = 5

	init {

		val ta = context.obtainStyledAttributes(attrs, R.styleable.MessageInputView)
		val leftViewRes = ta.getResourceId(R.styleable.MessageInputView_leftView, 0)
		if (leftViewRes != 0) {
			setLeftView(leftViewRes)
		} else {
			binding.messageInputVgLeft.visibility = GONE
		}
		myMaxLines = ta.getInt(R.styleable.MessageInputView_maxLines, 5)
		binding.messageInputTxbMessage.maxLines = myMaxLines
		ta.recycle()

		binding.messageInputTxbMessage.addTextChangedListener(object : TextWatcher {

			override fun afterTextChanged(editable: Editable?) {
			}

			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				if (text == null || text.isEmpty()) {
					binding.messageInputBtnSend.visibility = View.INVISIBLE
					binding.messageInputBtnAttachment.visibility = View.VISIBLE
				} else {
					binding.messageInputBtnSend.visibility = View.VISIBLE
					binding.messageInputBtnAttachment.visibility = View.INVISIBLE
				}
			}
		})

        binding.messageInputTxbMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                collapseInputView(collapsed = false)
                showLeftView(leftViewItemCount == 1)
            } else {
                showLeftView(true)
            }
        }

		binding.messageInputImgChevron.setOnClickListener {
			binding.messageInputTxbMessage.clearFocus()
			collapseInputView(collapsed = true)
			showLeftView(true)
		}
	}

	fun setLeftView(view: View) {
		binding.messageInputVgLeft.visibility = View.VISIBLE
		binding.messageInputVgLeft.removeAllViews()
		binding.messageInputVgLeft.addView(view)
	}

	fun setLeftView(@LayoutRes resId: Int) {
		binding.messageInputVgLeft.visibility = View.VISIBLE
		binding.messageInputVgLeft.removeAllViews()
		val view = LayoutInflater.from(context).inflate(resId, this, false)
		binding.messageInputVgLeft.addView(view)
	}

    fun openSoftKeyboard() {
        binding.messageInputTxbMessage.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (!imm.showSoftInput(binding.messageInputTxbMessage, InputMethodManager.SHOW_FORCED)) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

	private fun collapseInputView(collapsed: Boolean) {
		binding.messageInputTxbMessage.maxLines = if (collapsed) 1 else myMaxLines
	}

	private fun showLeftView(show: Boolean) {
		// Not init
		if (!ViewUtils.hasVisibleDescendantView(binding.messageInputVgLeft)) return

		if (show) {
			binding.messageInputImgChevron.visibility = View.GONE
			binding.messageInputVgLeft.visibility = View.VISIBLE
		} else {
			binding.messageInputImgChevron.visibility = View.VISIBLE
			binding.messageInputVgLeft.visibility = View.GONE
		}
	}

	private val leftViewItemCount: Int
		get() {
			var count = 0
			if (binding.messageInputVgLeft.childCount > 0) {
				val child = binding.messageInputVgLeft.getChildAt(0)
				count = if (child is ViewGroup) child.childCount else 1
			}
			return count
		}
}
