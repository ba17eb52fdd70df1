/*
 * Shows a bottom sheet that offers resend, delete or cancel for one chat message and reports the
 * choice to its host. newInstance serializes the message and a caller-chosen source number into
 * the arguments, and onCreate rebuilds them. onAttach picks the host activity, or else the parent
 * fragment, as the listener. Each button passes the message and source to the matching
 * UserMessageClick method, then dismisses the sheet.
 */
package com.mitetro.common.android.ui.messagecentrebird

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitetro.common.android.R
import com.sendbird.android.BaseMessage

class MessageClickBottomSheet : BottomSheetDialogFragment() {
    private var myListener: UserMessageClick? = null

    private var myBaseMessage: BaseMessage? = null

    /**
     * The source number is passed back to the listener unchanged, and it stays -1 when the
     * arguments do not contain it.
     */
    private var mySource = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Rebuilds the message from the bytes written by newInstance; the click handlers assert it
        // is non-null, so the sheet must be created through newInstance.
        myBaseMessage = BaseMessage.buildFromSerializedData(arguments?.getByteArray(ARG_BASE_MESSAGE))
        mySource = arguments?.getInt(ARG_SOURCE, -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_click_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.messageClick_lblResend).setOnClickListener { onResendClick() }
        view.findViewById<TextView>(R.id.messageClick_lblDelete).setOnClickListener { onDeleteClick() }
        view.findViewById<TextView>(R.id.messageClick_lblCancel).setOnClickListener { onCancelClick() }
    }

    private fun onCancelClick() {
        myListener?.cancelDialog(myBaseMessage!!, mySource)
        dismiss()
    }

    private fun onDeleteClick() {
        myListener?.deleteMessage(myBaseMessage!!, mySource)
        dismiss()
    }

    private fun onResendClick() {
        myListener?.resendMessage(myBaseMessage!!, mySource)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity takes precedence over the parent fragment. If neither implements the
        // interface, the previous listener is kept, and the check below throws when there is none.
        myListener = if (context is UserMessageClick) context
        else if (parentFragment is UserMessageClick) parentFragment as UserMessageClick
        else myListener

        if (myListener == null) {
            throw RuntimeException("$context or a target fragment must implement MessagesFragment.OnCallback")
        }
    }

    /**
     * Each callback receives the values given to newInstance: for example, newInstance(msg, 2)
     * followed by a tap on Delete calls deleteMessage(msg, 2).
     */
    interface UserMessageClick {
        fun deleteMessage(baseMessage: BaseMessage, source: Int)
        fun resendMessage(baseMessage: BaseMessage, source: Int)
        fun cancelDialog(baseMessage: BaseMessage, source: Int)
    }

    companion object {
        private const val ARG_BASE_MESSAGE = "ARG_BASE_MESSAGE"
        private const val ARG_SOURCE = "ARG_SOURCE"

        fun newInstance(baseMessage: BaseMessage, source: Int): MessageClickBottomSheet {
            val bs = baseMessage.serialize()
            return MessageClickBottomSheet().apply {
                arguments = Bundle().apply {
                    putByteArray(ARG_BASE_MESSAGE, bs)
                    putInt(ARG_SOURCE, source)
                }
            }
        }
    }
}
